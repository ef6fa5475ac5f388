/*
 * Filters log output through a static level. A message is printed only when the index of the
 * current level is at most the index of the message's own level, and null or empty messages are
 * dropped. The tagged overloads skip both checks and pass straight to AppLog.
 */
package versa.seg.log;

import android.text.TextUtils;
import android.util.Log;

import app.log.AppLog;
import versa.recognize.build.engine.config.LogEnum;

public class Logger {

    /**
     * Starts at LOG_LEVEL_ERROR, so with the index comparison below only error calls print until
     * some caller assigns another level.
     */
    public static LogEnum logLevel = LogEnum.LOG_LEVEL_ERROR;

    public static void debug(String msg) {
        if(TextUtils.isEmpty(msg)){
            return;
        }
        // For example, if logLevel has the same index as LOG_LEVEL_INFO, debug prints only when
        // the debug index is at or above the info index.
        if (logLevel.getIndex() <= LogEnum.LOG_LEVEL_DEBUG.getIndex()) {
            Log.d("versa-seg", msg);
        }
    }


    public static void info(String msg) {
        if(TextUtils.isEmpty(msg)){
            return;
        }
        if (logLevel.getIndex() <= LogEnum.LOG_LEVEL_INFO.getIndex()) {
            Log.i("versa-seg", msg);
        }
    }


    public static void warn(String msg) {
        if(TextUtils.isEmpty(msg)){
            return;
        }
        if (logLevel.getIndex() <= LogEnum.LOG_LEVEL_WARN.getIndex()) {
            Log.w("versa-seg", msg);
        }
    }



    public static void error(String msg) {
        if(TextUtils.isEmpty(msg)){
            return;
        }
        if (logLevel.getIndex() <= LogEnum.LOG_LEVEL_ERROR.getIndex()) {
            Log.e("versa-seg", msg);
        }
    }

    /** A tagged debug line for the app's log (see {@link AppLog}). */
    public static void d(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    /** A tagged error line for the app's log. */
    public static void error(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    /** Tagged info: the messages joined with ", ". */
    public static void infoAll(String tag, String... msg) {
        AppLog.infoAll(tag, msg);
    }
}
