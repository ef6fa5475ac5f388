package app.video.edit.action;

import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

/**
 * When mask work is done, the record, track, callback, list and draft are handed on as a
 * PasterRecordApplyTask.
 */
public final class PasterRecordSubmitCallback implements MaskPresenter.DoneCallback {
    public final VideoEditPresenter presenter;
    public final Record record;
    public final PasterTrack pasterTrack;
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
        PasterRecordApplyTask task = new PasterRecordApplyTask(presenter, record, pasterTrack, doneCallback, list, draft);
        // Only submits. The actual apply happens in PasterRecordApplyTask whenever syncManager
        // runs it.
        presenter.syncManager.submit(task);
    }
}
