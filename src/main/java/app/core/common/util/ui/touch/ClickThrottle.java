/*
 * Reports a tap as a repeat when the same id comes again within 1500 ms of the recorded tap. A
 * repeat does not refresh the time, so the window runs from the first tap. For example, id 3 at 0
 * ms and again at 1000 ms is a repeat, but at 1600 ms it is not.
 */
package app.core.common.util.ui.touch;

public class ClickThrottle {

    public static long lastTimeMs = 0;

    public static int lastTapId = -1;

    public static boolean isRepeatTap(int tapId) {
        long curTime = System.currentTimeMillis();
        long lastTap = lastTimeMs;
        int lastId = lastTapId;
        if (lastId == tapId && lastTap > 0 && curTime - lastTap < 1500) {
            return true;
        }
        lastTimeMs = curTime;
        lastTapId = tapId;
        return false;
    }
}
