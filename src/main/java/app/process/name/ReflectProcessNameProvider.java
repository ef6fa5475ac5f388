/*
 * Gets the process name by calling ActivityThread's static currentProcessName through reflection.
 */
package app.process.name;


import java.lang.reflect.Method;

public final class ReflectProcessNameProvider implements ProcessNameProvider {

    @Override
    public String getProcessName() {
        try {
            Method currentProcessName = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName");
            currentProcessName.setAccessible(true);
            Object invoke = currentProcessName.invoke(null);
            // A non-String result, or any failure, yields null instead of an exception.
            return invoke instanceof String ? (String) invoke : null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
