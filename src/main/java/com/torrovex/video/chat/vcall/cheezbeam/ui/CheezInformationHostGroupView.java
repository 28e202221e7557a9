/*
 * Tile overlay for the host in the call grid: it shows a no-camera image when the tile is not
 * highlighted and VCallUser.sEnabled is on, and it logs the host's first talking event once for
 * each view. Voice mode changes are ignored.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;

public class CheezInformationHostGroupView extends BaseSevenInformationGroupView{
    public CheezInformationHostGroupView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LowMemImageView noCameraImage = null;
    public CheezInformationHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheezInformationHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_seven_host_information_group, this);
        view.findViewById(R.id.vcall_union_root_view);
        // The no-camera image is found here so setHighlight can toggle it.
        noCameraImage = view.findViewById(R.id.nocamera_image);
        FrameLayout touchView = view.findViewById(R.id.tounch_view);
    }

    /**
     * Intentionally empty for the host tile; its image follows the highlight state only.
     */
    @Override
    public void setVoiceMode(boolean isVoiceMode) {
    }

    @Override
    public void setHighlight(boolean isHighlight) {
        // The image is visible only when the tile is not highlighted and sEnabled is true; either
        // of the other conditions hides it.
        if (isHighlight || !VCallUser.sEnabled) {
            noCameraImage.setVisibility(View.GONE);
        } else {
            noCameraImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void setTalking(boolean isTalking) {
        // Only a change is recorded, and hasLoggedTalking limits the log line to the first time
        // the host talks.
        if (this.talking != isTalking) {
            this.talking = isTalking;
            if (isTalking && !hasLoggedTalking) {
                KewlLiveLogger.log("SevenHostGroupView", "hasTalking");
                hasLoggedTalking = true;
            }
        }

    }

    public boolean talking;
    public boolean hasLoggedTalking = false;
}
