/*
 * Exposes BeautyManager.INSTANCE through ConfigAccess; each method reads the singleton at call
 * time, and isDebug is answered by its isReady state.
 */
package app.provider;

import app.beauty.manager.BeautyManager;
import app.service.ConfigAccess;
import kotlin.jvm.internal.Intrinsics;

public final class BeautyProvider implements ConfigAccess {
    @Override
    public boolean isEnabled() {
        return BeautyManager.INSTANCE.isActive();
    }

    @Override
    public <T> T get(String beautyId) {
        Intrinsics.checkNotNullParameter(beautyId, "beautyId");
        // A null beautyId throws before BeautyManager is asked for the value.
        return BeautyManager.INSTANCE.getValue(beautyId);
    }

    @Override
    public boolean isDebug() {
        return BeautyManager.INSTANCE.isReady();
    }
}
