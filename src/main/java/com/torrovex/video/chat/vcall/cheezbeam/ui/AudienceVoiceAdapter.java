/*
 * Audience-side voice list adapter that adds nothing to the shared base adapter except returning,
 * as the row layout, the resource id passed to the constructor as uiType.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.ArrayList;

public class AudienceVoiceAdapter extends CheezBeamAudioBaseAdapter {

    public AudienceVoiceAdapter(Context context, ArrayList<VCallUser> users, LinearLayoutManager layoutManager, boolean showNickname, int uiType) {
        super(context, users, layoutManager, showNickname, uiType);
    }

    @Override
    public int getItemLayoutId() {
        return this.itemLayoutId;
    }

}
