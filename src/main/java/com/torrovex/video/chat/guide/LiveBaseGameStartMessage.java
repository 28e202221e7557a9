/*
 * Chat-message payload for a game start, carrying the sender's role, uid, name, avatar and text
 * exactly as given, plus a clicked flag.
 */
package com.torrovex.video.chat.guide;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class LiveBaseGameStartMessage extends AbsBaseMsgContent {
    /**
     * These are the role values stored in role; the constructor does not check that a passed value
     * is one of them.
     */
    public static final int ROLE_HOST = 0;
    public static final int ROLE_AUDIENCE = 1;

    public int role;
    public String uid;
    public String name;
    public String content;
    public String face;

    public boolean isClick = false;

    public LiveBaseGameStartMessage(int role, String uid, String name, String face, String content) {
        this.role = role;
        this.uid = uid;
        this.name = name;
        this.content = content;
        this.face = face;
    }

    public String getContent() {
        return content;
    }

    public String getFace() {
        return face;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public String getUid() {
        return uid;
    }

    public boolean isClick() {
        return isClick;
    }

    /**
     * Only ever sets the flag to true; no method here resets it, so a click stays recorded for the
     * life of the object.
     */
    public void markClick() {
        this.isClick = true;
    }
}
