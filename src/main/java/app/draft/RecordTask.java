/*
 * Runnable that DraftManager.saveRecord posts to its save thread; on run it hands the records,
 * cover, time and listener to the manager's draftStore.
 */
package app.draft;

import android.graphics.Bitmap;

import app.draft.manager.DraftSaveListener;

import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

/**
 * 在保存线程中写入草稿
 */
public final class RecordTask implements Runnable {
    public final DraftManager manager;
    public final List<Record> records;
    public final Bitmap coverBitmap;
    public final long time;
    public final DraftSaveListener listener;

    public RecordTask(DraftManager manager, List<Record> records, Bitmap coverBitmap, long time, DraftSaveListener listener) {
        this.manager = manager;
        this.records = records;
        this.coverBitmap = coverBitmap;
        this.time = time;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // draftStore is read when the task runs, not when it is built; an empty string and null
        // fill the two remaining arguments.
        manager.draftStore.saveDraft(records, coverBitmap, time, "", null, listener);
    }
}
