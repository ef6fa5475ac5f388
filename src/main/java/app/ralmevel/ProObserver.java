/*
 * Singleton observer shared through INSTANCE; each emitted value is cast to Boolean and must not
 * be null.
 */
package app.ralmevel;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ProObserver implements Observer {
    public static final ProObserver INSTANCE = new ProObserver();

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullExpressionValue(bool, "isPro");
        bool.booleanValue();
    }
}
