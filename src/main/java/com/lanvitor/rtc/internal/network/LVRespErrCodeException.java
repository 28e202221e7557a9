/*
 * An LVHttpException that carries a numeric error code. getMessage appends that code to the
 * message, so "timeout" with code 5 gives "timeout   mErrCode = 5".
 */
package com.lanvitor.rtc.internal.network;

import app.log2.CommonStrings;

public class LVRespErrCodeException extends LVHttpException {
	public static final long serialVersionUID = 5534878268376282140L;

	public int mErrCode;

	public LVRespErrCodeException(int errCode, String errString) {
		super(errString);
		mErrCode = errCode;
	}

	public int getErrCode() {
		return mErrCode;
	}

	@Override
	public String getMessage() {
		// With a null message, it returns only the code part, for example "mErrCode = 5".
		if (super.getMessage() != null) {
			return super.getMessage() + "   mErrCode = " + mErrCode;
		} else {
			return CommonStrings.newBuilder("mErrCode = ").append(getErrCode()).toString();
		}
	}

}
