// Stand-in for the vendor startup library's context holder (base.core.startup), which no registry
// serves. InfraInitProvider hands it the context before the application starts.
package base.core.startup.task.context;

import android.content.Context;

/** Keeps the application context for startup tasks; set once by the init provider. */
public final class ContextInitializer {
    private static final ContextInitializer INSTANCE = new ContextInitializer();
    private Context context;

    public static ContextInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
