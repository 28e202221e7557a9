/*
 * A checked exception that carries a message, a cause or both, handing each unchanged to the
 * matching Exception constructor.
 */
package com.ralviria.recordlib.service.exception;

public class KsyRecordException extends Exception {

	public static final long serialVersionUID = -2503345001841814995L;

	public KsyRecordException(String message, Throwable cause) {
		super(message, cause);
	}
	public KsyRecordException(String message) {
		super(message);
	}

    public KsyRecordException(Throwable cause) {
        super(cause);
    }

}
