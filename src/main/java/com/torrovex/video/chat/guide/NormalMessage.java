/*
 * Chat-message payload whose content text is picked from string resources by a type code
 * (TYPE_VCALL_JOIN or TYPE_VCALL_APPLY), with an optional uid and name for the user involved. Both
 * constructors resolve content during construction through the application context, and a clicked
 * flag can be set for the UI.
 */
package com.torrovex.video.chat.guide;

import android.annotation.SuppressLint;

import app.context.AppState;
import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class NormalMessage extends AbsBaseMsgContent {
    public static final int TYPE_VCALL_JOIN = 1;
    public static final int TYPE_VCALL_APPLY = 2;

    public int type;
    public String uid;
    public String name;
    public String content;

    public boolean isClick = false;

    /**
     * Leaves uid and name null; only content is filled.
     */
    public NormalMessage(int type) {
        this.type = type;
        buildDataByType();
    }

    public NormalMessage(int type, String uid, String name) {
        this.type = type;
        this.uid = uid;
        this.name = name;
        buildDataByType();
    }

    /**
     * Any type other than the two constants leaves content null, so getContent() returns null for
     * unknown types.
     */
    private void buildDataByType() {
        switch (type) {
            case TYPE_VCALL_JOIN:
                content = AppState.application.getString(R.string.join_beam_success);
                break;
            case TYPE_VCALL_APPLY:
                content = AppState.application.getString(R.string.join_beam_apply);
                break;
            default:
                break;
        }
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isClick() {
        return isClick;
    }

    /**
     * Only sets the flag to true; no method here resets it.
     */
    public void markClick() {
        this.isClick = true;
    }

}
