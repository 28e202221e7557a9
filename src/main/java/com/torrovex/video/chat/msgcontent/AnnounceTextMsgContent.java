/*
 * Holds a CharSequence, so styled text can be carried as is. It defines no Parcel CREATOR, which
 * the lint suppression covers. Both probability hooks return 0 for any level.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class AnnounceTextMsgContent extends AbsBaseMsgContent {
    public CharSequence text;

    public AnnounceTextMsgContent(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public double probabilityOfSend(int user_level) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int user_level) {
        return 0;
    }


}
