// Stand-in for the Tencent COS v4 upload SDK: com.tencent.cos.exception.COSClientException.
package com.tencent.cos.exception;

/**
 * A COS request refused on the client side, for example for an illegal path.
 */
public class COSClientException extends Exception {
    public COSClientException(String message) {
        super(message);
    }
}
