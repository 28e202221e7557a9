/*
 * Tile overlay for an audience member in the call grid: it shows a mute or voice icon, places
 * itself by a clip rect, and reports debounced clicks and touch releases to the model click
 * listener it inherits. The icon state comes from three flags (audioShow, talking, voiceMode) and
 * the tile's uid, and updateAudioIcon recomputes it whenever setAudioShow, setTalking or
 * setHighlight changes one of them. setVoiceMode and setUid only store their values until the next
 * refresh.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.UserSession;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;

public class CheezInformationAudienceGroupView extends BaseSevenInformationGroupView implements View.OnClickListener, View.OnTouchListener {
    public CheezInformationAudienceGroupView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Found in init, so it is set before any of the update methods can run.
     */
    public LowMemImageView audioImage = null;
    public CheezInformationAudienceGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheezInformationAudienceGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void init(Context context) {
        // The layout is inflated into this view itself, so the group view is its own root.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_seven_audience_information_group, this);
        childView = view.findViewById(R.id.vcall_union_root_view);
        // The inherited childView loses its background, and its clicks go to onClick below.
        childView.setBackground(null);
        audioImage = view.findViewById(R.id.audio_image);
        FrameLayout touchView = view.findViewById(R.id.tounch_view);
        childView.setOnClickListener(this);


    }


    /**
     * Written directly by setVoiceMode, and by setHighlight as the inverse of the highlight flag.
     */
    public boolean voiceMode;

    @Override
    public int getPostion() {
        return position;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Time of the last click accepted; only clicks that pass the recent-click check update it.
     */
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        if (v == childView) {
            if (clickListener == null) {
                return;
            }
            // Taps too close to the last accepted one are dropped; the stamp is set only after a
            // tap passes, so a burst of rejected taps does not push the window forward.
            if (CommonsSDK.isRecentClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            clickListener.onModelClick(this, getPostion());
        }
    }

    @Override
    public void setHighlight(boolean isHighlight) {
        // Highlighted means not in voice mode; for example, setHighlight(true) sets voiceMode to
        // false and then refreshes the icon.
        voiceMode = !isHighlight;
        updateAudioIcon();
    }

    /**
     * Starts empty and is compared with the signed-in uid in updateAudioIcon to find the current
     * user's own tile.
     */
    public String uid = "";

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int position = 0;

    @Override
    public void setPostion(int position) {
        this.position = position;
    }

    @Override
    public void setClipBounds(Rect clip, boolean isVisible) {
        // A null clip leaves the layout params as they are, but visibility is still applied.
        if (clip != null) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(clip.width(), clip.height());

            // When the tile sticks out to the left, the overhang is cut from its width: a left of
            // -20 with a width of 200 gives margin 0 and width 180.
            if (clip.left >= 0) {
                param.setMarginStart(clip.left);
            } else {
                param.setMarginStart(0);
                param.width += clip.left;
            }
            // A negative top adds no top margin, and unlike the left edge, the height is not
            // reduced.
            if (clip.top >= 0) {
                param.topMargin = clip.top;
            }
            setLayoutParams(param);
        }
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void initListener(ModelClickListener clickListener, boolean isSelf) {


        // isSelf is not used; only the click listener is stored.
        setOnModelClickListener(clickListener);

    }

    @Override
    public void setVoiceMode(boolean isVoiceMode) {
        // Unlike setHighlight, this does not refresh the icon, so the new mode shows only at the
        // next change of audioShow, talking or highlight.
        this.voiceMode = isVoiceMode;
    }

    public boolean talking;

    @Override
    public void setTalking(boolean talking) {
        // Repeated calls with the same value do nothing; the hasTalking log is written at most
        // once for each view.
        if (this.talking != talking) {
            this.talking = talking;
            updateAudioIcon();
            if (talking && !hasLoggedTalking) {
                KewlLiveLogger.log("SevenGroupView", "hasTalking");
                hasLoggedTalking = true;
            }
        }
    }

    @Override
    public void setVoiceClose(boolean isVoiceClose) {
    }
    public boolean hasLoggedTalking = false;

    public boolean audioShow;

    @Override
    public void setAudioShow(boolean show) {
        audioShow = show;
        updateAudioIcon();
    }

    /**
     * Checked in order: audioShow always shows the mute icon; otherwise a talker in voice mode
     * with VCallUser.sEnabled hides it, the current user talking keeps it as it is, and every
     * other case hides it.
     */
    public final void updateAudioIcon() {
        if (audioShow) {
            audioImage.setImageResource(R.drawable.icon_seven_mute);
            audioImage.setVisibility(View.VISIBLE);
        } else if (talking && voiceMode && VCallUser.sEnabled) {
            audioImage.setVisibility(View.GONE);
        } else if (talking && UserSession.instance.getUid().equals(uid)) {
            // the current user talking keeps the icon as it is
        } else {
            audioImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP goes to the listener; when the listener returns false the touch is
        // reported as not handled, and otherwise the event falls through to this view's own
        // onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                if (!clickListener.onModelTouch(this, event, getPostion())) {
                    return false;
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
