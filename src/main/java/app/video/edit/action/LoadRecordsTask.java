/*
 * Restores a draft's saved records into the editor. It prepares the records timeline, attaches
 * writers and hands the records to the op manager. A paster callback is passed only when a paster
 * track exists. If restoring throws a NullPointerException, it may queue an error report on the
 * disk IO executor, shows a toast and finishes the activity. On success it links the key frame
 * view and calls the mask listener itself when no paster callback was made.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.Record;

import app.core.AppExecutors;
import app.timeline.mastertrack.MasterVideoTrack;
import app.core.VideoUtils;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final /* synthetic */ class LoadRecordsTask implements Function0 {
    public final /* synthetic */ VideoEditPresenter presenter;
    public final /* synthetic */ Record record;
    public final /* synthetic */ PasterTrack pasterTrack;
    public final /* synthetic */ MaskPresenter.DoneCallback maskListener;
    public final /* synthetic */ List records;
    public final /* synthetic */ Draft draft;

    public /* synthetic */ LoadRecordsTask(final VideoEditPresenter presenter, final Record record, final PasterTrack pasterTrack, final MaskPresenter.DoneCallback maskListener, final List records, final Draft draft) {
        this.presenter = presenter;
        this.record = record;
        this.pasterTrack = pasterTrack;
        this.maskListener = maskListener;
        this.records = records;
        this.draft = draft;
    }

    @Override
    public final Object invoke() {
        final VideoEditPresenter presenter = this.presenter;
        final Record record = this.record;
        final PasterTrack pasterTrack = this.pasterTrack;
        final MaskPresenter.DoneCallback maskListener = this.maskListener;
        final List records = this.records;
        final Draft draft = this.draft;
        presenter.playbackController.initRecordsTimeline(record);
        presenter.attachWriters();
        PasterTrackRecordCallback pasterCallback = null;
        if (pasterTrack != null) {
            pasterCallback = new PasterTrackRecordCallback(presenter.activity, presenter.seekPresenter, presenter.playbackController, pasterTrack, new RecordSetCallbackAdapter(maskListener));
        }
        try {
            presenter.opManager.setRecords(records, presenter.seekPresenter, presenter.stateHolder, pasterCallback);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            final String debugInfo = MasterVideoTrack.debugInfo;
            // The report is skipped only when the debug info contains both "_compress" and
            // "false"; a null debug info is always reported.
            if (debugInfo == null || !debugInfo.contains("_compress") || !debugInfo.contains("false")) {
                AppExecutors.Holder.INSTANCE.diskIO.execute(new DraftLoadErrorReporter(records, debugInfo, draft, ex));
            }
            VideoUtils.showToastRes(presenter.activity, 2131820856);
            presenter.activity.finish();
            return null;
        }
        // Linking runs only after records are set, so a failed load never reaches it.
        presenter.keyFrameView.link(presenter.seekPresenter, presenter.playbackController, presenter.getSyncManager());
        // With a paster callback, onDone is left to its RecordSetCallbackAdapter, which
        // CaptionBatchTask calls after the last caption chunk.
        if (pasterCallback == null && maskListener != null) {
            maskListener.onDone();
        }
        return null;
    }
}
