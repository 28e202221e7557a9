/*
 * An LVHttpException subtype that always takes a message and adds no fields.
 */
package com.lanvitor.rtc.internal.network;

public class LVNetException extends LVHttpException {
	public static final long serialVersionUID = 7647139445058291438L;

	public LVNetException(String message) {
		super(message);
	}

}
