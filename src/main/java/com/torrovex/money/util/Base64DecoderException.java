package com.torrovex.money.util;

/**
 * Exception thrown when Base64 input cannot be decoded.
 *
 */
public class Base64DecoderException extends Exception {


	public Base64DecoderException() {
	}

	public Base64DecoderException(String s) {
		super(s);
	}

	/**
	 * Kept fixed so serialized instances stay compatible with this class.
	 */
	public static final long serialVersionUID = 1L;
}
