/*
 * Binds one gift-ranking row on its own: it loads the avatar, shows the host icon instead of the
 * index text for position 1, highlights the row whose uid matches selectedUid, and records a
 * tapped user's uid in its own selectedUid field.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.log2.CommonStrings;
import app.context.AppState;
import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.vcall.host.VCallUser;

public class NineBeamGiftTopViewHolder extends BaseRecyclerViewHolder<SevenVcallData> {

    public View rootView;
    public RoundImageView headImage;
    public TextView indexText;
    public LowMemImageView hostIcon;
    public String selectedUid;
    public HolderClickListener listener;

    public interface HolderClickListener {
    }

    protected NineBeamGiftTopViewHolder() {
        super(null, null);
    }

    @Override
    public void bindPosition(int position) {

        final VCallUser user = getData().vCallUser;
        if (null == user) {
            return;
        }

        // The avatar is reloaded on every bind, with no check against the image already shown.
        headImage.loadImageSized(user.faceUrl, R.drawable.default_icon);

        int index = getData().position;
        if (index == 1) {
            this.indexText.setVisibility(View.GONE);
            hostIcon.setVisibility(View.VISIBLE);
        } else {
            this.indexText.setVisibility(View.VISIBLE);
            hostIcon.setVisibility(View.GONE);
        }
        // Position 0 is passed as 1, so positions 0 and 1 both give setIndexText the value 1.
        if (index == 0) {
            index += 1;
        }
        CommonStrings.setIndexText(index, "", indexText);

        if (TextUtils.equals(user.uid, selectedUid)) {
            headImage.setBorder(1, AppState.context.getResources().getColor(R.color.color_theme_ff));
            rootView.setAlpha(1.0f);
        } else {
            headImage.setBorder(1, Color.parseColor("#FFffffff"));
            rootView.setAlpha(0.3f);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this holder's field changes; no listener is told, and the highlight appears
                // on the next bind.
                selectedUid = user.uid;
            }
        });
    }

    @Override
    public void recycle() {

    }
}
