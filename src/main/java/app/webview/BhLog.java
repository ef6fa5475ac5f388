/*
 * Logs debug and error messages prefixed with the current thread name. When the stored flag is on,
 * each message is also queued as a LogAppendTask on the handler from ThreadHandlers.getHandler(0),
 * which adds it to an on-screen buffer. The static initializer reads that flag from the
 * BiliWebView preferences. AppContext must therefore exist before BhLog is first used, or class
 * loading fails.
 */
package app.webview;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.store.AppContext;
import app.logging.LogFacade;
import app.thread.ThreadHandlers;
import app.util.StringHelpers;
import storage.blkv.BlkvPreferencesKt;

import java.lang.ref.WeakReference;

/**
 * 日志操作类
 */

public class BhLog {
	public static boolean logEnabled = false;
	public static SpannableStringBuilder logBuffer = new SpannableStringBuilder();
	@Nullable
	public static WeakReference<TextView> logView = null;

	public static void debug(String message) {
		if (message == null) {
			return;
		} else {
			String newBuilderString = StringHelpers.newBuilderString("[").append(Thread.currentThread().getName()).append("]").append(message).toString();
			LogFacade.logger.log(3, "BH", null, newBuilderString);
			if (logEnabled) {
				// Color 0 means the message gets no color span.
				ThreadHandlers.getHandler(0).post(new LogAppendTask(message, 0));
			}

		}
	}

	public static void error(String message) {
		if (message == null) {
			return;
		} else {
			LogFacade.warn("BH", StringHelpers.newBuilderString("[").append(Thread.currentThread().getName()).append("]").append(message).toString());
			if (logEnabled) {
				// -65536 is opaque red as an ARGB int (0xFFFF0000).
				ThreadHandlers.getHandler(0).post(new LogAppendTask(message, -65536));
			}

		}
	}

	static {
		AppContext appContext = AppContext.instance;
		if (appContext == null) {
			// Thrown during class initialization, so the first use of BhLog fails with an
			// initializer error.
			throw new IllegalArgumentException("Need Init Foundation".toString());
		} else {
			logEnabled = BlkvPreferencesKt.getBlkvPreferences(appContext.context, "BiliWebView", true, 0).getBoolean("global_bh_log_flag", false);
		}
	}
}
