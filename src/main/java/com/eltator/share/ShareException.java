/*
 * Unchecked exception handed to ShareCallBack.onError, with or without a message.
 */
package com.eltator.share;

public class ShareException extends RuntimeException {
	public ShareException() {
		super();
	}

	public ShareException(String message) {
		super(message);
	}
}
