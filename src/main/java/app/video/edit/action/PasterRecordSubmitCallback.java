/*
 * Defers loading of paster records until the mask presenter signals done. All state is fixed at
 * construction, and the callback does nothing but build and submit the task.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

/**
 * When mask work is done, the record, track, callback, list and draft are handed on as a
 * LoadRecordsTask.
 */
public final class PasterRecordSubmitCallback implements MaskPresenter.DoneCallback {
    public final VideoEditPresenter presenter;
    public final Record record;
    public final PasterTrack pasterTrack;
    /**
     * onDone does not invoke this callback itself; it only passes it on to the LoadRecordsTask.
     */
    public final MaskPresenter.DoneCallback callback;
    public final List list;
    public final Draft draft;

    public PasterRecordSubmitCallback(VideoEditPresenter presenter, Record record, PasterTrack pasterTrack, MaskPresenter.DoneCallback callback, List list, Draft draft) {
        this.presenter = presenter;
        this.record = record;
        this.pasterTrack = pasterTrack;
        this.callback = callback;
        this.list = list;
        this.draft = draft;
    }

    @Override
    public final void onDone() {
        VideoEditPresenter presenter = this.presenter;
        Record record = this.record;
        PasterTrack pasterTrack = this.pasterTrack;
        MaskPresenter.DoneCallback doneCallback = this.callback;
        List list = this.list;
        Draft draft = this.draft;
        // A new task is built on every onDone call, each holding the same captured references.
        LoadRecordsTask task = new LoadRecordsTask(presenter, record, pasterTrack, doneCallback, list, draft);
        // The records are applied inside one synced transaction of the sync manager.
        presenter.getSyncManager().runSynced(task);
    }
}
