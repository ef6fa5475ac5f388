/*
 * Delivers a record list and an unavailable-clip flag to a RecordCallback. SyncCompressRunnable
 * posts this on the app's mainHandler after it syncs the compress paths.
 */
package app.draft;

import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

/**
 * 投递结果的，可能在主线程运行
 */
public final class ListCallbackRunnable implements Runnable {
    public final RecordCallback callback;
    public final List<Record> records;
    /**
     * True when at least one clip of the last record reported itself unavailable, as
     * SyncCompressRunnable computes it.
     */
    public final boolean hasMore;

    /**
     * @param callback 回调
     * @param records  数据
     * @param hasMore  是否有不可用的片段
     */
    public ListCallbackRunnable(RecordCallback callback, List<Record> records, boolean hasMore) {
        this.callback = callback;
        this.records = records;
        this.hasMore = hasMore;
    }

    @Override
    public final void run() {
        RecordCallback cb = callback;
        List<Record> rds = records;
        boolean hm = hasMore;
        // A null callback means nothing is delivered.
        if (cb == null) {
            return;
        }
        cb.onRecordsUpdated(rds, hm);
    }
}
