/*
 * SaveBackend.Saver that, when onSaved fires, passes one TrackingEngineResult to the file manager
 * of a TrackingAfterProcessor, for the media item given by a TrackingPreInfo. It ignores every
 * onSaved argument and works only from its four stored fields, so the index it sends is the one
 * fixed at construction, not the frameIndex passed in.
 */
package app.tracking.render;

import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;
import app.tracking.model.TrackingEngineResult;
import app.tracking.model.TrackingPreInfo;

import com.eltator.library.recognize.bean.file.MaskFileInfo;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingResultApplier implements SaveBackend.Saver {
    public final TrackingEngineResult engineResult;
    public final TrackingAfterProcessor processor;
    public final TrackingPreInfo info;
    public final int index;

    public TrackingResultApplier(TrackingEngineResult engineResult, TrackingAfterProcessor processor, TrackingPreInfo info, int index) {
        this.engineResult = engineResult;
        this.processor = processor;
        this.info = info;
        this.index = index;
    }

    @Override
    public final void onSaved(SaveCallbacks saveCallbacks, MaskFileInfo maskFileInfo, boolean flag, int frameIndex, String assistMask) throws CloneNotSupportedException {
        TrackingEngineResult engineResult = this.engineResult;
        TrackingAfterProcessor processor = this.processor;
        TrackingPreInfo info = this.info;
        int index = this.index;
        // A null engineResult, processor or info throws NullPointerException here, before any file
        // manager call.
        Intrinsics.checkNotNullParameter(engineResult, "$engineResult");
        Intrinsics.checkNotNullParameter(processor, "this$0");
        Intrinsics.checkNotNullParameter(info, "$info");
        float[] foregroundDepthPixels = engineResult.foregroundDepthPixels;
        // Foreground depth is optional. When it is null, matchDepthPixels is skipped and only
        // getDepthPair runs.
        if (foregroundDepthPixels != null) {
            processor.getFileManager().matchDepthPixels(info.path, info.timestamp, foregroundDepthPixels);
        }
        // When both calls apply, this one runs after matchDepthPixels. It passes the rigid
        // translation and rotation along with the stored index.
        processor.getFileManager().getDepthPair(info.path, info.timestamp, engineResult.rigid.getTranslate(), engineResult.rigid.getRotation(), index);
    }
}
