/*
 * Debounces clicks app-wide: a click is accepted only when at least 500 ms have passed since the
 * last accepted one. ThrottledClickListener also reads and writes that shared time.
 */
package app.core.common.util.ui.touch;

public class ClickGuard {

    public static long lastTimeMs = 0;

    public static boolean allowClick() {
        long curTime = System.currentTimeMillis();
        boolean intercept = curTime - lastTimeMs < 500;
        if (!intercept) {
            lastTimeMs = curTime;
        }
        return !intercept;
    }
}
