/*
 * Checked exception for HTTP failures, with an optional detail message.
 */
package com.app.common.http;

public class HttpException extends Exception {

    public static final long serialVersionUID = 4619079551592196841L;

    public HttpException() {
        super();
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
