package app.provider;

import app.beauty.manager.BeautyManager;
import app.service.ConfigAccess;
import i.c_2;
import i.s.b.r_2;

/**
 * Every method reads BeautyManager.INSTANCE, the same object bound as ConfigService. isDebug
 * reports isReady(), not a build flag.
 */
@c_2
public final class BeautyProvider implements ConfigAccess {
    @Override
    public boolean isEnabled() {
        return BeautyManager.INSTANCE.isActive();
    }

    @Override
    public <T> T get(String beautyId) {
        r_2.e(beautyId, "beautyId");
        return BeautyManager.INSTANCE.getValue(beautyId);
    }

    @Override
    public boolean isDebug() {
        return BeautyManager.INSTANCE.isReady();
    }
}
