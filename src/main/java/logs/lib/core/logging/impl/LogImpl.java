package logs.lib.core.logging.impl;

import android.util.Log;

/**
 * Writes one log line to the system log: priority (android.util.Log levels), tag, an optional
 * throwable whose stack trace follows the message, and the message.
 */
public class LogImpl {

    public void log(int priority, String tag, Throwable t, String message) {
        String text = t == null ? message : message + '\n' + Log.getStackTraceString(t);
        Log.println(priority, tag, text);
    }
}
