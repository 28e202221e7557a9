package com.app.sdk.loginsdkjar.model;

/**
 * The data of a login gateway answer, read through GraphRawObject.cast: each getter returns the
 * field of the same name in snake case (getSsoToken reads "sso_token").
 */
public interface GraphProxyLogin {

    String getCaptcha();

    String getSsoToken();

    String getAccessToken();

    String getSid();
}
