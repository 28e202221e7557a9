package com.app.letter.emoji.ui;

import app.emoji.model2.EmojiItem;

import com.app.user.fra.BaseFra;

public class EmojiInnerBaseFragment extends BaseFra {

    public EmojiInputListener listener;
    /** Told which emoji or sticker the user picked in the panel. */
    public interface EmojiInputListener {
        void onEmojiSelected(EmojiItem item);
    }

    public void setListener(EmojiInputListener listener) {
        this.listener = listener;
    }

    public void onTextInput(String text) {

    }
}
