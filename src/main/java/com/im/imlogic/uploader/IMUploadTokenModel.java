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
