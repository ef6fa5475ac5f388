/*
 * Shared singleton saver whose onSaved has an empty body, for places that need a SaveBackend.Saver
 * without any follow-up action.
 */
package app.tracking.service;

import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import com.eltator.library.recognize.bean.file.MaskFileInfo;

public final class NoopServiceCallback implements SaveBackend.Saver {
    public static final NoopServiceCallback INSTANCE = new NoopServiceCallback();

    @Override
    public final void onSaved(SaveCallbacks callbacks, MaskFileInfo info, boolean flag, int index, String tag) {
    }
}
