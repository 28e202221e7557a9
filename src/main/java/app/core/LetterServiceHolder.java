package app.core;

import app.common.MessageActionHandler;
import app.social.facebook.NullPushListener;

/**
 * Holds the letter service's push listener, which hears what happened to pushes of the letter
 * channel. With no push channel connected it is a NullPushListener, which drops what it is told.
 */
public class LetterServiceHolder {
    public static MessageActionHandler service = new NullPushListener();

    /** Returns the letter service's push listener. */
    public static MessageActionHandler fetchService() {
        return service;
    }
}
