/*
 * Item action listener for the adapter that keeps a reference to the screen that creates it.
 */
package com.app.letter.view.chat;

import com.app.letter.view.adapter.MyFamAdapter;

public class FamItemClickListener implements MyFamAdapter.ActionListener {

    public final MyFamAct activity;

    public FamItemClickListener(MyFamAct activity) {
        this.activity = activity;
    }
}
