/*
 * Uploader contract taking a VidInfo; each service constant carries a numeric id that token
 * requests and reports send.
 */
package com.app.shortvideo.presenter;

public abstract class BaseUploader {

    public enum SERVICE{
      SERVICE_CHINA_NET(1),
      SERVICE_TENCENT(2);

      public int num;
      SERVICE(int i){
         num = i;
      }
    }

    public abstract void upload(VidInfo vidInfo);
}
