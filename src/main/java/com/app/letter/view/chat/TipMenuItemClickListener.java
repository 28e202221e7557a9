/*
 * Click listener for one item of a chat tip menu that routes the click, by the item's id, to the
 * matching method of the builder's listener. Ids 1, 2 and 3 go to onPrimaryClick, onSecondaryClick
 * and onTertiaryClick; any other id, or a builder without a listener, does nothing.
 */
package com.app.letter.view.chat;

import android.view.View;

import app.letter.chat.listener.ChatMenuBuilder;
import app.letter.chat.listener.MenuItem2;

public class TipMenuItemClickListener implements View.OnClickListener {

    public final ChatMenuBuilder builder;
    public final MenuItem2 tip;

    public TipMenuItemClickListener(ChatMenuBuilder builder, MenuItem2 menuItem) {
        this.builder = builder;
        this.tip = menuItem;

    }

    @Override
    public void onClick(View view) {
        ChatMenuBuilder menuBuilder = this.builder;
        // The listener and info are read from the builder at click time, so changes made to the
        // builder after construction still apply.
        if(menuBuilder.listener != null) {
            int itemId = this.tip.itemId;
            if(itemId == 1) {
                // The builder's listener must be a LetterChatAct.TipMenuCallback for any of the
                // three ids.
                LetterChatAct.TipMenuCallback callback = (LetterChatAct.TipMenuCallback)this.builder.listener;
                MenuItem2 menuItem = this.tip;
                LetterChatInfo chatInfo = this.builder.info;
                callback.onPrimaryClick(view, menuItem, chatInfo);
            }
            else if(itemId == 2) {
                LetterChatAct.TipMenuCallback callback = (LetterChatAct.TipMenuCallback)this.builder.listener;
                MenuItem2 menuItem = this.tip;
                LetterChatInfo chatInfo = this.builder.info;
                callback.onSecondaryClick(view, menuItem, chatInfo);
            }
            else if(itemId == 3) {
                LetterChatAct.TipMenuCallback callback = (LetterChatAct.TipMenuCallback)this.builder.listener;
                MenuItem2 menuItem = this.tip;
                LetterChatInfo chatInfo = this.builder.info;
                callback.onTertiaryClick(view, menuItem, chatInfo);
            }
        }
    }
}
