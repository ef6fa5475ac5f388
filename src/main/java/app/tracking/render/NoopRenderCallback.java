/*
 * Singleton SaveBackend.Saver whose onSaved ignores its arguments and does nothing, usable
 * wherever a saver is required but no work should follow a save.
 */
package app.tracking.render;

import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import com.eltator.library.recognize.bean.file.MaskFileInfo;

public final class NoopRenderCallback implements SaveBackend.Saver {
    public static final NoopRenderCallback INSTANCE = new NoopRenderCallback();

    @Override
    public final void onSaved(SaveCallbacks callbacks, MaskFileInfo info, boolean flag, int index, String tag) {
    }
}
