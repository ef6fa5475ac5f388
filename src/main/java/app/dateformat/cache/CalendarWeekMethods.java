/*
 * Looks up Calendar's isWeekDateSupported and getWeekYear methods by reflection once, at class
 * load, and exposes each as a constant that stays null if its lookup throws.
 */
package app.dateformat.cache;

import java.lang.reflect.Method;
import java.util.Calendar;

public class CalendarWeekMethods {

    public static final Method isWeekDateSupportedMethod;

    public static final Method getWeekYearMethod;

    static {
        Method isWeekDateMethod = null;
        Method getWeekMethod = null;
        try {
            isWeekDateMethod = Calendar.class.getMethod("isWeekDateSupported");
        } catch (Exception e) {
            // ignore
        }
        // Assigned after the try, so the final field is set exactly once even when getMethod
        // fails.
        isWeekDateSupportedMethod = isWeekDateMethod;
        try {
            getWeekMethod = Calendar.class.getMethod("getWeekYear");
        } catch (Exception e) {
            // ignore
        }
        getWeekYearMethod = getWeekMethod;
    }
}
