package com.torrovex.video.chat.whisper.view;

import com.app.letter.data.UserInfo;
import com.app.live.activity.fragment.BaseDialogFra;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

/**
 * Every hook is a no-op here, so subclasses override only the ones they need.
 */
public class WhisperBaseFra extends BaseDialogFra {

    public void onPeerSelected(WhisperContracts.SOURCE source, UserInfo user) {

    }

    public void onBackPressed() {
    }

    public void closeChat() {

    }

}
