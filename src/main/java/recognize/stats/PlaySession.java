/*
 * Counters for one playback, filled by RecoStatsImpl: frames recognized, predictions checked and
 * timeouts, plus per-feature frame records.
 */
package recognize.stats;

import android.util.LongSparseArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlaySession {

    public int frameCount = 0;

    public int timeoutCount;

    public int predictCount;

    public long startTime = System.currentTimeMillis();

    /**
     * Inner arrays are keyed by the value passed to onRecoStart as its third argument.
     */
    public Map<String, LongSparseArray<RecoFrameRecord>> recordsByName = new ConcurrentHashMap<>();
}
