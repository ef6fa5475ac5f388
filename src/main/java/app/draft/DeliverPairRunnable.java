/*
 * Delivers the result of loading a quick-cut draft to a RecordCallback, splitting the pair into
 * its record list and its RalmeVelData.
 */
package app.draft;

import android.util.Pair;

import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelData;
import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

/**
 * 投递clip结果
 */
public final class DeliverPairRunnable implements Runnable {
    public final RecordCallback callback;
    public final Pair<List<Record>, RalmeVelData> result;

    /**
     * @param callback 回调
     * @param result   结果
     */
    public DeliverPairRunnable(RecordCallback callback, Pair<List<Record>, RalmeVelData> result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        RecordCallback cb = callback;
        Pair<List<Record>, RalmeVelData> result = this.result;
        // A null callback drops the result. A null pair still reaches the callback, as two nulls;
        // RalmeVelLoadRunnable posts a null pair when the draft file's text is null.
        if (cb != null) {
            if (result != null) {
                cb.onRecordsReady(result.first, result.second);
            } else {
                cb.onRecordsReady(null, null);
            }
        }
    }
}
