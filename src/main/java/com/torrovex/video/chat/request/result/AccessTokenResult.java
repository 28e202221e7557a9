package com.torrovex.video.chat.request.result;

import app.api.SessionManager;

/**
 * Checks the status of a reply for an expired or refused session token.
 */
public class AccessTokenResult {

    /** Hands a reply's status to the session check, which acts on the statuses of a bad token. */
    public static void checkToken(int status) {
        SessionManager.INSTANCE.doSessionCheck("", status, "");
    }
}
