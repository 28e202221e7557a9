// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic;

/**
 * The state of the chat room the user is in: which room and whether it is being joined,
 * created, joined, left.
 */
public class IMRoomState {
    public static final int STATE_NONE = 0;
    public static final int STATE_JOINING = 1;
    public static final int STATE_JOINED = 2;
    public static final int STATE_CREATED = 3;
    public static final int STATE_LEAVING = 4;
    public static final int STATE_LEAVED = 5;

    public String mRoomID;
    public int mState = STATE_NONE;

    public IMRoomState copy() {
        IMRoomState s = new IMRoomState();
        s.mRoomID = mRoomID;
        s.mState = mState;
        return s;
    }

    public boolean isInvalid() {
        return mState == STATE_NONE;
    }

    public boolean isJoined() {
        return mState == STATE_JOINED;
    }

    public boolean isCreated() {
        return mState == STATE_CREATED;
    }

    public boolean isLeaving() {
        return mState == STATE_LEAVING;
    }

    public boolean isLeaved() {
        return mState == STATE_LEAVED;
    }
}
