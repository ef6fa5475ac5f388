/*
 * Checked exception with no message that NativeShare throws when its target app is not installed.
 */
package com.eltator.share;

public class AppNotFoundException extends Exception {
	public AppNotFoundException() {
		super();
	}
}
