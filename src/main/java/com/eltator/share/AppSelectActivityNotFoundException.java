/*
 * Checked exception NativeShare throws when no activity of the installed app accepts ACTION_SEND.
 */
package com.eltator.share;

public class AppSelectActivityNotFoundException extends Exception {
	public AppSelectActivityNotFoundException() {
		super();
	}
}
