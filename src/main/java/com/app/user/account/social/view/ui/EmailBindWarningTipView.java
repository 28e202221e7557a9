/*
 * Builds a warning banner that slides down from above its own top edge, shows a message and slides
 * back up after a delay. The constructor inflates the register_invalid_tip layout, sets a warning
 * icon and a fixed background, and styles the text from RegisterInvalidTipView attributes. showTip
 * sets the text and calls slideIn. slideIn records showTime and posts a delayed DismissHandler
 * message; that message calls hideTip only if no later show has replaced the recorded time.
 */
package com.app.user.account.social.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joyinme.cheezlive.R;

public class EmailBindWarningTipView extends LinearLayout {
    public enum From {
        EMAIL_BIND,
        OTHER,
    }
    
    public TextView tipTv;
    public ImageView warningIcon;
    public int textColor;
    public float textSize;
    public LinearLayout container;
    /**
     * Milliseconds the tip stays visible before the delayed hide.
     */
    public int displayDuration = 5000;
    /**
     * Time of the most recent slideIn, used as a token so that only the latest delayed message
     * hides the tip.
     */
    public long showTime;
    public TipType tipType = TipType.NORMAL;
    
    public EmailBindWarningTipView(Context context) {
        this(context, null);
    }
    
    public EmailBindWarningTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public EmailBindWarningTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RegisterInvalidTipView);
        // Attribute index 1 gives the text color, default white; index 2 gives the size, default
        // 20.
        textColor = a.getColor(1,
                Color.parseColor("#FFFFFF"));
        textSize = a.getDimension(2, 20);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.register_invalid_tip, this);
        tipTv = (TextView) findViewById(R.id.register_invalid_tip_tv);
        warningIcon = (ImageView) findViewById(R.id.warning_img);
        warningIcon.setImageResource(R.drawable.email_bind_warning);
        container = (LinearLayout) findViewById(R.id.containerLayout);
        tipTv.setTextColor(textColor);
        tipTv.setTextSize(textSize);
        container.setBackgroundColor(Color.parseColor("#FFFF2267"));
    }
    
    public void showTip(String tip) {
        // A non-NORMAL type is reset to NORMAL, which brings back the styled text size and the
        // 5000 ms duration.
        if (tipType != TipType.NORMAL) {
            tipType = TipType.NORMAL;
            switch (tipType) {
                case NORMAL:
                    tipTv.setTextSize(textSize);
                    displayDuration = 5000;
                    break;
                case PHONE_VERTIFY:
                    tipTv.setTextSize(14);
                    displayDuration = 8000;
                    break;
                
            }
        }
        tipTv.setText(tip);
        slideIn();
    }
    
    public void slideIn() {
        clearAnimation();
        setVisibility(VISIBLE);
        // Starts one full height above and moves down into place over 500 ms; getHeight is 0
        // before the first layout pass.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -getHeight(), 0);
        animation.setDuration(500);
        this.setAnimation(animation);
        animation.startNow();
        showTime = System.currentTimeMillis();
        // The handler is built without a Looper argument, so slideIn must run on a thread that has
        // one. Example: shows at 0 and 3000 ms give hide messages at 5000 and 8000 ms. The first
        // is ignored because showTime has changed, so the tip hides at 8000 ms.
        new DismissHandler(showTime).sendEmptyMessageDelayed(1, displayDuration);
    }
    
    public void hideTip() {
        // Hidden or gone tips are left alone, so repeated hides do not replay the animation.
        if (getVisibility() != VISIBLE) {
            return;
        }
        clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -getHeight());
        animation.setDuration(500);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the slide-up ends, so the animation stays visible while
                // it runs.
                setVisibility(GONE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
        });
        this.setAnimation(animation);
        animation.startNow();
        
    }
    
    public TextView getTipTv() {
        return tipTv;
    }
    
    public class DismissHandler extends Handler {
        public long startTime;
        
        public DismissHandler(long startTime) {
            this.startTime = startTime;
        }
        
        @Override
        public void handleMessage(Message msg) {
            // Ignores messages from earlier shows whose start time no longer equals showTime.
            if (msg.what == 1 && showTime == startTime) {
                hideTip();
            }
        }
    }
    
    public enum TipType {
        NORMAL,
        PHONE_VERTIFY,
    }
    
}
