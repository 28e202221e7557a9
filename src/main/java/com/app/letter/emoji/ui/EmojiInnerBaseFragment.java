package com.app.letter.emoji.ui;

import com.app.user.fra.BaseFra;

public class EmojiInnerBaseFragment extends BaseFra {

    public EmojiInputListener listener;
    public interface EmojiInputListener {

    }

    public void setListener(EmojiInputListener listener) {
        this.listener = listener;
    }

    public void onTextInput(String text) {

    }
}
