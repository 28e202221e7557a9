package com.torrovex.money.util;

import app.recharge.model.IabResult;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has
 * an associated IabResult (an error). To get the IAB result that caused this exception
 * to be thrown, call {@link #getResult()}.
 */
public class IabException extends Exception {
    public IabResult mResult;

    /**
     * Delegates with a null cause.
     */
    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
        // r must not be null. Its message is read here, so a null result throws
        // NullPointerException before mResult is set.
        super(r.message, cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
}
