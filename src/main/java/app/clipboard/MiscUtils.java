/*
 * Gathers small static helpers for the soft keyboard, the clipboard, clock-style duration text and
 * a screen wake lock. The keyboard helpers use the context passed in. The clipboard and wake-lock
 * helpers get their system services from the shared VideoUtils.appContext, so that context must be
 * set before they are called. formatDuration builds each of its fields with twoDigits.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import app.core.VideoUtils;

public class MiscUtils {

    public static final Long ONE_SECOND_MS = 1000L;

    public interface Callback {
        /**
         * Receives the clipboard text read by MusicLinkTask, or null when there is none.
         */
        void onResult(@Nullable String text);
    }

    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input method service is skipped silently; showKeyboard below has no such
        // check.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context ctx, View view) {
        //noinspection ConstantConditions
        ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    @Nullable
    public static String readClipboardText() {
        ClipData clip;
        ClipboardManager clipboardManager = (ClipboardManager) VideoUtils.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read. A missing manager, an empty clip, or an
        // item without text, such as one holding only a URI or intent, gives null.
        if (clipboardManager != null && (clip = clipboardManager.getPrimaryClip()) != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (item != null && item.getText() != null) {
                // toString yields a plain String, so any styling spans on the clip text are
                // dropped.
                return item.getText().toString();
            }
        }
        return null;
    }

    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        // Zero and negative durations both print as "00:00".
        if (duration <= 0) {
            return "00:00";
        }
        // Worked case: 3,725,000 ms gives 3725 s and 62 min, then 1 hour, 2 minutes and 3725 -
        // 3600 - 120 = 5 s, so "01:02:05". 125,000 ms gives "02:05" and 45,000 ms gives "00:45".
        // Hours have no cap, so 100 hours prints "100:00:00".
        int seconds = (int) (duration / ONE_SECOND_MS);
        int minutes = seconds / 60;
        if (seconds < 60) {
            sb.append("00:");
        } else {
            if (minutes >= 60) {
                int hours = minutes / 60;
                minutes %= 60;
                seconds = (seconds - (hours * 3600)) - (minutes * 60);
                sb.append(twoDigits(hours));
                sb.append(":");
            } else {
                seconds %= 60;
            }
            sb.append(twoDigits(minutes));
            sb.append(":");
        }
        sb.append(twoDigits(seconds));
        return sb.toString();
    }

    public static String twoDigits(int value) {
        StringBuilder sb = new StringBuilder();
        // Only 0 to 9 get a leading zero; 10 and above and negatives print as they are, for
        // example -5 gives "-5".
        if (0 <= value && value < 10) {
            sb.append(0);
        }
        sb.append(value);
        return sb.toString();
    }

    public static PowerManager.WakeLock acquireWakeLock(String tag, long timeout) {
        // "power" is the value of Context.POWER_SERVICE. ON_AFTER_RELEASE resets the user-activity
        // timer on release, so the screen stays on a little after the lock is let go.
        PowerManager localPowerManager = (PowerManager) VideoUtils.appContext.getSystemService("power");
        //noinspection deprecation
        PowerManager.WakeLock wakeLock = localPowerManager
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ON_AFTER_RELEASE, tag);
        // A timeout of 0 or more makes the system release the lock after that many milliseconds. A
        // negative one holds it until the caller releases the returned lock.
        if (timeout >= 0L) {
            wakeLock.acquire(timeout);
        } else {
            wakeLock.acquire();
        }
        return wakeLock;
    }
}
