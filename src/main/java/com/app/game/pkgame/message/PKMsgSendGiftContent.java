/*
 * Holds only a host name. Show and send probabilities are 0 for any argument, and no CREATOR is
 * declared, with the lint check suppressed.
 */
package com.app.game.pkgame.message;

import android.annotation.SuppressLint;

import com.live.immsgmodel.BaseContent;

@SuppressLint("ParcelCreator")
public class PKMsgSendGiftContent extends BaseContent {

    public PKMsgSendGiftContent(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 0.0D;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 0.0D;
    }

    public String hostName = "";

}
