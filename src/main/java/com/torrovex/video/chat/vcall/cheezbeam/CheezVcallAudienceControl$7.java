package com.torrovex.video.chat.vcall.cheezbeam;

import android.view.View;

import app.live.vcall.audience.SevenVcallAudienceControl;

/**
 * Click handler that selects the seat of the current call user. It reads vcallData at click time,
 * so it uses whichever user is set at that moment.
 */
public class CheezVcallAudienceControl$7 implements View.OnClickListener {
    public final SevenVcallAudienceControl control;
    public CheezVcallAudienceControl$7(SevenVcallAudienceControl control) {
        this.control = control;
    }
    @Override
    public void onClick(View view) {
        // With no call user the click does nothing.
        if(this.control.hostSeatData.vCallUser == null) {}
        else {
            this.control.sendHeadIcon(this.control.hostSeatData.vCallUser.uid);
        }
    }
}
