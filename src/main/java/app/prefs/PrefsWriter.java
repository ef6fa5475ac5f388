/*
 * Encrypts one value with CryptoUtil's key and stores it under the given key in a named
 * preferences file. It skips a null context or an empty name or key, and discards any error. It
 * locks on its own class, not on EncryptedPrefs.
 */
package app.prefs;

import android.content.Context;

import app.util.AppVersionHelper;
import app.crypto.CryptoUtil;

import java.util.HashMap;

public final class PrefsWriter {
	public PrefsWriter() {
	}

	public static synchronized void writeEncryptedValue(Context context, String prefName, String key,
														String value) {
		if ((AppVersionHelper.isEmpty(prefName)) || (AppVersionHelper.isEmpty(key)) || (context == null)) {
			return;
		}
		try {
			String v = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(key, v);
			AppVersionHelper.writePrefs(context, prefName, map);
		} catch (Throwable e) {
		}
	}
}
