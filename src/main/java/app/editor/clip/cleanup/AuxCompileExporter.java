/*
 * Export listener that compiles on its own auxiliary streaming context rather than the shared one,
 * and tears that context down afterwards. The context is created in the constructor. When a
 * compile completes or fails, the base class sees that this context differs from
 * NvsStreamingContext.getInstance() and calls resetContext, which queues a ContextReleaseTask on
 * the main handler.
 */
package app.editor.clip.cleanup;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.eltator.library.record.AbsRecord;

import app.util.store.AppContext;
import app.video.effect.TimelineEditor;
import app.timeline.mastertrack.MasterVideoTrack;
import app.video.picinpic.PicInPicEditorImpl;
import editor.audio.track.AudioTrackEditor;

import kotlin.jvm.internal.Intrinsics;

/**
 * 辅助编译上下文
 */
public final class AuxCompileExporter extends ExportCompileListener {
    public interface RecordCallback {
        /**
         * @param record          record
         * @param masterClipTrack 主视频轨
         * @param picInPicTrack   画中画
         * @param audioEditor     音频轨
         */
        void onRecordReady(AbsRecord record, MasterVideoTrack masterClipTrack, PicInPicEditorImpl picInPicTrack, AudioTrackEditor audioEditor);
    }


    @Override
    public void resetContext() {
        AppContext.MainHandlerHolder uiHandler = AppContext.MainHandlerHolder.INSTANCE;
        // Posting defers the release to the main looper, so it runs after the current compile
        // callback has returned.
        uiHandler.handler.post(new ContextReleaseTask(this));
    }

    public final NvsStreamingContext auxContext;
    public final AbsRecord lastRecord;
    /**
     * Assigned from outside this class; it must be non-null by the time the posted release task
     * runs, or that task throws.
     */
    public NvsTimeline timeline;

    public AuxCompileExporter(final TimelineEditor videoOp, ExportCallback exportCallback, AbsRecord last) {
        super(videoOp, exportCallback);
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        Intrinsics.checkNotNullParameter(exportCallback, "exportCallback");
        Intrinsics.checkNotNullParameter(last, "lastRecord");
        lastRecord = last;
        // Created with flag value 4, so every instance owns a separate auxiliary context from
        // construction on.
        NvsStreamingContext createAuxiliaryStreamingContext = NvsStreamingContext.getInstance()
                .createAuxiliaryStreamingContext(4);
        Intrinsics.checkNotNullExpressionValue(createAuxiliaryStreamingContext,
                "getInstance()\n        .createAuxiliaryStreamingContext(NvsStreamingContext.STREAMING_CONTEXT_FLAG_SUPPORT_8K_EDIT)");
        auxContext = createAuxiliaryStreamingContext;
    }

    @Override
    public NvsStreamingContext getContext() {
        return auxContext;
    }
}
