/*
 * A custom FrameLayout that draws one day card of the check-in calendar. XML attributes choose the
 * day number and a large or small layout, and setState switches the background, markers and alpha
 * for past, today, tomorrow and later days. Cards for days 3 and 7 load a different image and, on
 * some state changes, run a looping swing-and-enlarge glow made of two light images. The running
 * AnimatorSet is kept in a field, so each new glow cancels the old one, and detaching the view
 * stops it.
 */
package com.app.user.checkin.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

public class CheckCard extends FrameLayout {
    public TypedArray typedArray;
    public Context context;

    public ImageView lightImage,light2Image,okImage;
    public FrameLayout bgLayout, nextLayout;
    public LinearLayout expLayout;
    public TextView expText, numberText;
    public ImageView giftImage;
    public ServerFrescoImage cardImage;


    /**
     * 11 selects the large layout in initViews; any other value selects the small one.
     */
    public int type;//标识卡片是大的还是小的
    public int number;//卡片的数字，第几天的签到
    /**
     * setState reads this as the previous state before overwriting it.
     */
    public int state = 5;//卡片的状态,1表示已经完成，2表示今天，3表示明天，4表示未来,5为默认状态

    public ObjectAnimator lightRotateAnimator;
    public ObjectAnimator light2RotateAnimator;
    public ObjectAnimator lightScaleXAnimator;
    public ObjectAnimator lightScaleYAnimator;
    public ObjectAnimator light2ScaleXAnimator;
    public ObjectAnimator light2ScaleYAnimator;

    /**
     * Starts as an empty set. cancelAnimations nulls it, and setState replaces it with a new set
     * each time the glow starts.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    public CheckCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // type must be read before initViews, which picks the layout from it. number defaults to 1
        // and type to 11, the large layout.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckCard);
        number = typedArray.getInt(R.styleable.CheckCard_number, 1);
        type = typedArray.getInt(R.styleable.CheckCard_type, 11);
        typedArray.recycle();

        initViews();
        numberText.setText(number + "");
        if (number == 3 || number == 7) {
            cardImage.loadImage("checkin_day3.webp");
        }
        //隐藏礼物，显示经验
        giftImage.setVisibility(View.GONE);
        expLayout.setVisibility(View.VISIBLE);

        // Applies the default state 5, which hides both light images and sets the plain future
        // background.
        setState(state);
    }

    /**
     * Cards built in code keep type 0, so they inflate the small layout, and they keep number 0.
     * setState is not called here, so the lights stay as the layout declares them.
     */
    public CheckCard(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    /**
     * Inflates the layout into this view and caches its child views. setState, setExpNumber and
     * cancelAnimations use these references, so this must run first.
     */
    public final void initViews() {
        if (type == 11) {
            LayoutInflater.from(context).inflate(R.layout.layout_check_card, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_check_card_small, this);
        }

        expText = (TextView) findViewById(R.id.check_card_exp);
        giftImage = (ImageView) findViewById(R.id.check_card_gift);
        bgLayout = (FrameLayout) findViewById(R.id.check_card_bg);
        expLayout = (LinearLayout) findViewById(R.id.check_card_exp_ll);
        numberText = (TextView) findViewById(R.id.check_card_number);
        nextLayout = (FrameLayout) findViewById(R.id.check_card_next);

        lightImage = (ImageView) findViewById(R.id.check_card_light);
        light2Image = (ImageView) findViewById(R.id.check_card_light2);

        okImage = (ImageView) findViewById(R.id.check_card_ok);

        cardImage = (ServerFrescoImage) findViewById(R.id.imageView);
    }

    /**
     * A second call does nothing, because animatorSet is null after the first call and the check
     * skips the rest.
     */
    public void cancelAnimations(){
        if(animatorSet != null){
            animatorSet.cancel();

            lightImage.setVisibility(GONE);
            light2Image.setVisibility(GONE);
            animatorSet = null;
        }
    }

    public void setExpNumber(String number){
        expText.setText(number);
    }

    public void setState(int state){
        // The glow starts only for a day 3 or 7 card whose previous state is 3, 4 or 5 and whose
        // new state is anything but 1 or 5. For example, a day 7 card going from 5 to 2 glows, but
        // calling setState(2) again hides the lights, since the previous state is then 2.
        boolean show = false;
        if (state != 1 && state != 5) {
            //第3天和第7天的卡片，根据之前的状态决定是否显示光效
            if ((this.state == 5 || this.state == 4 || this.state == 3) && (number == 3 || number == 7)) {
                show = true;
            }
        }

        if(show){
            lightImage.setVisibility(VISIBLE);
            light2Image.setVisibility(VISIBLE);

            // Each animator is built once and reused by every later set.
            if(lightRotateAnimator == null){
                lightRotateAnimator = ObjectAnimator.ofFloat(lightImage, "rotation", 0.0f, 45.0f, 0.0f, -45.0f, 0.0f);
                lightRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                lightRotateAnimator.setDuration(5000);
            }

            if(light2RotateAnimator == null){
                light2RotateAnimator = ObjectAnimator.ofFloat(light2Image, "rotation", 0.0f, -45.0f, 0.0f, 45.0f, 0.0f);
                light2RotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                light2RotateAnimator.setDuration(5000);
            }

            if(lightScaleYAnimator == null){
                // Start and end values are equal, so these scale animators hold the lights at 1.3
                // by 1.7 for the run rather than changing their size.
                lightScaleYAnimator =
                        ObjectAnimator.ofFloat(lightImage, "scaleY",  1.7f, 1.7f);
            }

            if(lightScaleXAnimator == null){
                lightScaleXAnimator =
                        ObjectAnimator.ofFloat(lightImage, "scaleX",  1.3f, 1.3f);
            }

            if(light2ScaleYAnimator == null){
                light2ScaleYAnimator =
                        ObjectAnimator.ofFloat(light2Image, "scaleY",  1.7f, 1.7f);
            }

            if(light2ScaleXAnimator == null){
                light2ScaleXAnimator =
                        ObjectAnimator.ofFloat(light2Image, "scaleX",  1.3f, 1.3f);
            }

            AnimatorSet data = new AnimatorSet();
            // The old set is cancelled first because the new set drives the same cached animators.
            if(animatorSet != null){
                animatorSet.cancel();
            }
            animatorSet = data;
            animatorSet.playTogether(lightRotateAnimator,light2RotateAnimator,
                    lightScaleYAnimator,lightScaleXAnimator,light2ScaleYAnimator,light2ScaleXAnimator);

            // The set's 5000 ms duration replaces each child's duration, so one swing of 0, 45, 0,
            // -45 and back to 0 degrees takes five seconds and repeats until cancelled.
            animatorSet.setDuration(5000);
            animatorSet.start();
        }else{
            lightImage.setVisibility(GONE);
            light2Image.setVisibility(GONE);

        }

        switch (state) {
            case 1:
                //当前日期之前的日期
                bgLayout.setBackgroundResource(R.drawable.checkin_complete);
                nextLayout.setVisibility(View.INVISIBLE);
                bgLayout.setAlpha(0.6f);
                okImage.setVisibility(View.VISIBLE);

                break;
            // States 2 and 3 get the same look. They differ only as a previous state, where 3 can
            // lead to a glow and 2 cannot.
            case 2:
                //当前日期
                bgLayout.setBackgroundResource(R.drawable.checkin_future);
                nextLayout.setVisibility(View.VISIBLE);
                bgLayout.setAlpha(1.0f);
                okImage.setVisibility(View.GONE);
                break;
            case 3:
                //明日
                bgLayout.setBackgroundResource(R.drawable.checkin_future);
                nextLayout.setVisibility(View.VISIBLE);
                bgLayout.setAlpha(1.0f);
                okImage.setVisibility(View.GONE);
                break;
            case 4:
                //将要到来的其它日期
                bgLayout.setBackgroundResource(R.drawable.checkin_future);

                nextLayout.setVisibility(View.INVISIBLE);

                bgLayout.setAlpha(1.0f);
                okImage.setVisibility(View.GONE);

                break;
            case 5:
                bgLayout.setBackgroundResource(R.drawable.checkin_future);

                nextLayout.setVisibility(View.INVISIBLE);

                bgLayout.setAlpha(1.0f);
                okImage.setVisibility(View.GONE);
                break;
            // Unknown values leave the background untouched but are still stored as the state.
            default:

        }
        // Stored last because the glow check above needs the previous value.
        this.state = state;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless rotations so they do not keep running after the view leaves the
        // window.
        cancelAnimations();
    }
}
