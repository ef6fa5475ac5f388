/*
 * Switches BeautyManager into reset mode and drops its delegate, so isDisabled becomes true and
 * lookups fall back.
 */
package app.beauty.manager;

import app.core.common.provider.ServiceMarker;

public final class ResetCallback implements ServiceMarker {

    public final void onRelease() {
        BeautyManager manager = BeautyManager.INSTANCE;
        BeautyManager.mode = -1;
        BeautyManager.delegate = null;
    }

}
