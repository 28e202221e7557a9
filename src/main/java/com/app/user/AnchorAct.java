/*
 * Sets the anchor page layout as content after BaseAnchorAct's onCreate has run.
 */
package com.app.user;

import android.os.Bundle;

import com.joyinme.cheezlive.R;

public class AnchorAct extends BaseAnchorAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_page);
    }
}
