/*
 * Reads and writes single string values in a named private SharedPreferences file. Values are
 * encrypted on write and decrypted on read, both with the key from CryptoUtil.getKey. Both methods
 * lock on the class, do nothing for a null context or an empty name or key, and swallow any
 * failure.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppVersionHelper;
import app.crypto.CryptoUtil;

import java.util.HashMap;

public class EncryptedPrefs {
	public EncryptedPrefs() {
	}

	/**
	 * Returns null for bad arguments, a missing or empty stored value, or any decryption error.
	 */
	public static String readEncryptedValue(Context ctx, String prefName, String key) {
		synchronized (EncryptedPrefs.class) {
			if ((ctx == null) || (AppVersionHelper.isEmpty(prefName)) || (AppVersionHelper.isEmpty(key))) {
				return (null);
			}
			String decrypted = null;
			try {
				SharedPreferences sharedPref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
				// A missing key reads as empty and returns null before any decryption is tried.
				String encrypted = sharedPref.getString(key, "");
				if (AppVersionHelper.isEmpty(encrypted)) {
					return (null);
				}
				decrypted = CryptoUtil.decrypt(CryptoUtil.getKey(), encrypted);
			} catch (Throwable e) {
			}
			return (decrypted);
		}
	}

	public static void writeEncryptedValue(Context ctx, String prefName, String key, String value) {
		synchronized (EncryptedPrefs.class) {
			if ((AppVersionHelper.isEmpty(prefName)) || (AppVersionHelper.isEmpty(key)) || (ctx == null)) {
				return;
			}
			try {
				String v = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
				// The single-entry map is passed to writePrefs together with prefName.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(key, v);
				AppVersionHelper.writePrefs(ctx, prefName, map);
			} catch (Throwable e) {
			}
		}
	}

}
