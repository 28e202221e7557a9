// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic;

/**
 * The IM SDK's settings: feature switches, device and user ids and the server URLs.
 */
public class IMConfig implements Cloneable {
    public boolean mIsDispatchThreadEnable;
    public boolean mIsLogVisible;
    public boolean mIsChatroomEnabled;
    public boolean mIsPrivateEnabled;
    public boolean mIsGroupEnabled;
    public boolean mIsDebugMode;

    public String mAppDeviceID;
    public String mAppXAID;
    public String mIMDeviceID;
    public String mAppUserID;
    public String mAppUserCountry;

    public String mIMQueryConfigURL;
    public String mIMQueryConfigURL_DEBUG;
    public String mIMQueryUnReadMessageURL;
    public String mIMQueryUnReadMessageURL_DEBUG;
    public String mIMQueryUploadTokenURL;
    public String mIMQueryUploadTokenURL_DEBUG;
    public String mIMQuerySessionListURL;
    public String mIMQuerySessionListURL_DEBUG;
    public String mIMQuerySessionMessageURL;
    public String mIMQuerySessionMessageURL_DEBUG;

    public IMConfig copy() {
        try {
            return (IMConfig) clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /** A config is usable once the SDK has given the device its IM id. */
    public boolean invalid() {
        return mIMDeviceID == null || mIMDeviceID.isEmpty();
    }

    public boolean isAppUserLoginSuccessed() {
        return !invalid() && mAppUserID != null && !mAppUserID.isEmpty();
    }
}
