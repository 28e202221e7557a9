/*
 * Holds a guide line for the chat view: text, a type and, for the three known types, a button
 * label from the app's string resources and an icon drawable id. The constructor calls
 * setMessageContent once, so btnText and startImageResource are fixed from type at creation.
 * Assigning the public type field later does not refresh them.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

import app.context.AppState;

import org.json.JSONObject;

@SuppressLint({"ParcelCreator"})
public class GuideTextMsgContent extends AbsBaseMsgContent {
    public CharSequence text = "";
    public CharSequence btnText = "";
    public int startImageResource = 0;
    public static final int TYPE_NOSCREEN_PK_END = 1;
    public static final int TYPE_LIVE_START_RULES = 2;
    public static final int TYPE_LIVE_VERIFY_FAIELD = 3;
    public int type;
    public JSONObject extra = null;

    public GuideTextMsgContent(CharSequence text, int type) {
        this.text = text;
        this.type = type;
        // This call must come after type is assigned, because the switch reads it.
        this.setMessageContent();
    }

    public CharSequence getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }

    public CharSequence getBtnText() {
        return this.btnText;
    }

    public int getStartImageResource() {
        return this.startImageResource;
    }

    private void setMessageContent() {
        // The cases are the TYPE_ constants. Any other type leaves btnText as "" and
        // startImageResource as 0. TYPE_LIVE_START_RULES and TYPE_LIVE_VERIFY_FAIELD get the same
        // button text and icon.
        switch(this.type) {
            case TYPE_NOSCREEN_PK_END:
                // The label is resolved through AppState.application at construction time, so that
                // application must already be set when the constructor runs.
                this.btnText = AppState.application.getString(R.string.pk_nonsrceen_re_start);
                this.startImageResource = R.drawable.pkgame_chatbutton_again;
                break;
            case TYPE_LIVE_START_RULES:
                this.btnText = AppState.application.getString(R.string.personal_community_rules);
                this.startImageResource = R.drawable.icon_arrow_round;
                break;
            case TYPE_LIVE_VERIFY_FAIELD:
                this.btnText = AppState.application.getString(R.string.personal_community_rules);
                this.startImageResource = R.drawable.icon_arrow_round;
        }

    }
}
