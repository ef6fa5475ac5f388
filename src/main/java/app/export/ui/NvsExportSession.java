/*
 * Export compile listener built from a timeline editor and a callback. It takes its streaming
 * context from the process-wide NvsStreamingContext singleton, leaves the context reset empty and
 * keeps the compiled file instead of deleting it.
 */
package app.export.ui;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.video.core.export.ExportSetting;

import kotlin.jvm.internal.Intrinsics;

public class NvsExportSession extends app.editor.clip.cleanup.ExportCompileListener {

    public ExportSetting exportSetting;

    
    public NvsExportSession(app.video.effect.TimelineEditor videoOp, app.editor.clip.cleanup.ExportCompileListener.ExportCallback exportCallback) {
        super(videoOp, exportCallback);
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        Intrinsics.checkNotNullParameter(exportCallback, "exportCallback");
    }

    /**
     * Nothing is reset here, because the context is the shared singleton and this session does not
     * own it.
     */
    @Override
    public void resetContext() {
    }

    /**
     * The compiled video is the user's file (gallery, share, replay): it stays.
     */
    @Override
    public boolean deletesExportedFile() {
        return false;
    }

    @Override
    public NvsStreamingContext getContext() {
        NvsStreamingContext instance = NvsStreamingContext.getInstance();
        // Throws if the SDK returns no instance, so callers never receive null.
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        return instance;
    }
}
