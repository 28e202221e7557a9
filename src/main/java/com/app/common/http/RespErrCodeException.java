/*
 * HttpException that carries a numeric error code from a response and includes it in the message.
 */
package com.app.common.http;

import app.log2.CommonStrings;

public class RespErrCodeException extends HttpException {

    public static final long serialVersionUID = 5534878268376282140L;
    public int mErrCode;

    public RespErrCodeException(int code,String message) {
        super(message);
        mErrCode = code;
    }

    public int getErrCode() {
        return mErrCode;
    }

    @Override
    public String getMessage() {

        // With message "bad" and code 5 this gives "bad   mErrCode = 5"; with a null message it
        // gives "mErrCode = 5".
        if (super.getMessage() != null) {

            return super.getMessage() + "   mErrCode = " + mErrCode;

        } else {

            return CommonStrings.newBuilder("mErrCode = ").append(getErrCode()).toString();
        }

    }
}
