// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic.uploader;

/**
 * Where an uploaded file can be fetched from: fdl, the download link, and when it expires.
 */
public class IMUploadTokenModel {
    public IMUploadTokenDataModel data;

    public static class IMUploadTokenDataModel {
        public String fdl;
        public String fdl_expire;
    }
}
