/*
 * Deferred call that, when run, invokes the stored saver's onSaved with the callbacks,
 * MaskFileInfo, boolean, int and String captured at construction. Tracking3dStarter builds one for
 * each onSaved call, so the wrapped saver receives the arguments of that call unchanged.
 */
package app.tracking.service;

import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import com.eltator.library.recognize.bean.file.MaskFileInfo;

import kotlin.jvm.internal.Intrinsics;

public final class Tracking3dTask implements SaveCallbacks.SaveTask {
    public final SaveBackend.Saver func;
    public final SaveCallbacks callbacks;
    public final MaskFileInfo maskCtxInfo;
    public final boolean invalidate;
    /**
     * mediaInfo and identifier hold onSaved's int and String arguments exactly as they were
     * passed.
     */
    public final int mediaInfo;
    public final String identifier;

    public Tracking3dTask(SaveBackend.Saver func, SaveCallbacks callbacks, MaskFileInfo maskCtxInfo, boolean invalidate, int mediaInfo, String identifier) {
        this.func = func;
        this.callbacks = callbacks;
        this.maskCtxInfo = maskCtxInfo;
        this.invalidate = invalidate;
        this.mediaInfo = mediaInfo;
        this.identifier = identifier;
    }

    @Override
    public final void run() throws Exception {
        SaveBackend.Saver func = this.func;
        SaveCallbacks callbacks = this.callbacks;
        MaskFileInfo maskCtxInfo = this.maskCtxInfo;
        boolean invalidate = this.invalidate;
        int mediaInfo = this.mediaInfo;
        String identifier = this.identifier;
        // A null saver throws NullPointerException before forwarding. Any exception thrown by
        // onSaved propagates out of run.
        Intrinsics.checkNotNullParameter(func, "$func");
        func.onSaved(callbacks, maskCtxInfo, invalidate, mediaInfo, identifier);
    }
}
