package com.torrovex.video.chat.whisper.view;

import app.whisper.chat.ChatListView;
import app.whisper.chat.ChatSlotListener;

import com.app.user.fra.BaseFra;

/**
 * Base for conversation list pages. The presenter is injected through setPresenter rather than
 * created here.
 */
public abstract class ConvBaseFra extends BaseFra implements ChatListView {

    abstract public void onItemChanged(int tab);

    public ChatSlotListener presenter;

    public void setPresenter(ChatSlotListener presenter) {
        this.presenter = presenter;
    }

    public abstract void refreshList();
}
