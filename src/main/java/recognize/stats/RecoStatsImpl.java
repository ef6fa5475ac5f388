/*
 * Measures how long each stage of frame recognition takes and turns the figures into a delay
 * estimate. The pre, reco and after stages each keep a running average and sample count, persisted
 * in the RECO preferences, plus a next-cost estimate taken from the latest sample. The two
 * blocking stages keep only a persisted maximum. getTotalDelay adds the five estimates. Between
 * startSession and stopSession, a PlaySession gathers frame records: onRecoStart creates them,
 * recordReco and onRecoEnd stamp them, and timeouts are counted.
 */
package recognize.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LongSparseArray;

import app.core.VideoUtils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RecoStatsImpl implements RecoMetrics {

    /**
     * Running averages in milliseconds; the defaults before any sample are 1000 for reco, 100 for
     * pre and 300 for after.
     */
    public volatile float recoAverage;
    public volatile float preAverage;
    public volatile float afterAverage;
    /**
     * Largest blocking times seen, persisted; they only ever grow.
     */
    public volatile int segBlocking;
    public volatile int afterBlocking;
    /**
     * Next-cost estimates per stage, recomputed on every sample and summed by getTotalDelay.
     */
    public volatile int preCost;
    public volatile int recoCost;
    public volatile int afterCost;
    /**
     * Previous sample per stage, used to spot a rising cost; not persisted, so it starts at 0 in
     * each run.
     */
    public volatile int lastPreTime;
    public volatile int lastRecoTime;
    public volatile int lastAfterTime;
    /**
     * Blocking estimates fed to getTotalDelay, derived in recordSegBlocking and
     * recordAfterBlocking.
     */
    public volatile int segBlockingCost;
    public volatile int afterBlockingCost;

    /**
     * Persisted sample counts behind the averages; the two blocking counters count only new
     * maxima.
     */
    public AtomicInteger numReco;
    public AtomicInteger numSegBlocking;
    public AtomicInteger numPre;
    public AtomicInteger numAfterBlocking;
    public AtomicInteger numAfter;

    /**
     * Non-null only between startSession and stopSession.
     */
    public PlaySession session;
    public SharedPreferences prefs;

    public RecoStatsImpl() {
        // VideoUtils.appContext is read here, so it must be set before this object is built.
        prefs = VideoUtils.appContext.getSharedPreferences("RECO", Context.MODE_PRIVATE);
        this.preAverage = prefs.getFloat("PRE", 100.0f);
        this.numPre = new AtomicInteger(prefs.getInt("NUM_RECO_PRE", 0));
        this.recoAverage = prefs.getFloat("RECO", 1000.0f);
        this.numReco = new AtomicInteger(prefs.getInt("NUM_RECO", 0));
        this.afterAverage = prefs.getFloat("AFTER", 300.0f);
        this.numAfter = new AtomicInteger(prefs.getInt("NUM_RECO_AFTER", 0));
        this.segBlocking = prefs.getInt("SEG_BLOCKING", 0);
        this.numSegBlocking = new AtomicInteger(prefs.getInt("NUM_SEG_BLOCKING", 0));
        this.afterBlocking = prefs.getInt("AFTER_BLOCKING", 0);
        this.numAfterBlocking = new AtomicInteger(prefs.getInt("NUM_AFTER_BLOCKING", 0));
    }

    @Override
    public void onRecoStart(String feature, long timestamp, long handleTime) {
        // The session is read once into a local, so a concurrent stopSession cannot null it
        // partway through.
        final PlaySession session = this.session;
        if (session != null) {
            final Map<String, LongSparseArray<RecoFrameRecord>> recordsByName = session.recordsByName;
            if (null != recordsByName) {
                LongSparseArray<RecoFrameRecord> records = recordsByName.get(feature);
                if (null == records) {
                    records = new LongSparseArray<>();
                    recordsByName.put(feature, records);
                }

                // The record's creation time becomes its handlerTime, and the passed timestamp is
                // kept for onRecoEnd's interval.
                records.put(handleTime, new RecoFrameRecord(timestamp));
            }
        }
    }

    @Override
    public void onRecoEnd(String feature, long timestamp, long handleTime) {
        final int cost = (int) (System.currentTimeMillis() - handleTime);
        float oldAverage = afterAverage;
        final long numOld = numAfter.get();
        final int lastCost = lastAfterTime;
        lastAfterTime = cost;
        // Change from the previous after-stage sample; the first call in a run compares against 0.
        final int delta = cost - lastCost;
        // estimate: 20% margin while few samples exist, otherwise add any increase over the last cost
        if (numOld < 10) {
            afterCost = (int) (cost * 1.2f);
        } else if (delta <= 0) {
            afterCost = cost;
        } else {
            // For example, last 40 ms and now 50 ms gives delta 10 and an estimate of 60 ms.
            afterCost = cost + delta;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Rebuilds the total from average times count; for example, average 300 over 4 samples
        // plus a cost of 100 gives 1300, and 1300 / 5 = 260.
        float sum = numOld * oldAverage + cost;
        final long numNew;
        // running average; the sample count stops growing at Integer.MAX_VALUE / 2
        if (numOld >= (Integer.MAX_VALUE / 2)) {
            // At the cap, removing one average keeps the count fixed, so new = old + (cost − old)
            // / n.
            sum -= oldAverage;
            numNew = numOld;
        } else {
            numNew = numOld + 1;
            editor.putInt("NUM_RECO_AFTER", numAfter.incrementAndGet());
        }
        // numNew is at least 1, so the division is always defined.
        afterAverage = sum / numNew;
        editor.putFloat("AFTER", afterAverage);
        editor.apply();
        RecoFrameRecord frameRecord = null;
        final PlaySession session = this.session;
        if (session != null) {
            final Map<String, LongSparseArray<RecoFrameRecord>> recordsByName = session.recordsByName;
            if (null != recordsByName) {
                final LongSparseArray<RecoFrameRecord> frameRecords = recordsByName.get(feature);
                if (null != frameRecords) {
                    // The record is looked up under the timestamp argument, not handleTime.
                    frameRecord = frameRecords.get(timestamp);
                }
            }
        }
        if (null != frameRecord) {
            frameRecord.finishTime = System.currentTimeMillis();
            // predictInterval is this call's timestamp minus the one saved in the record; the
            // other spans are measured from the record's creation.
            final long predictInterval = timestamp - frameRecord.timestamp;
            final long onReco = frameRecord.recoStartTime - frameRecord.handlerTime;
            final long delt2 = (handleTime - frameRecord.recoStartTime);
            final long onFinish = frameRecord.finishTime - frameRecord.handlerTime;
            long micToMs = 1000L;
            String msg = "timestamp:" + timestamp + "  predictInterval:" + predictInterval +
                    "  onRec:" + onReco * micToMs + "  handlerInterval:" + delt2 * micToMs
                    + "  onFinish:" + onFinish * micToMs;
            // Millisecond spans are multiplied by 1000 before the comparison; for example,
            // onFinish 30 ms becomes 30000 and counts as a timeout when predictInterval is below
            // 30000.
            if (onFinish * micToMs > predictInterval) {
                msg += "  TimeoutPredict!!!\r\n";
                session.timeoutCount++;
                session.predictCount++;
            } else {
                session.predictCount++;
            }
        }
    }

    @Override
    public int getTotalDelay() {
        // For example, pre 120, reco 1200, after 360, seg blocking 1000 and after blocking 300
        // give 2980.
        return (int) (preCost + recoCost + afterCost + 0.5) + segBlockingCost + afterBlockingCost;
    }

    @Override
    public void recordSegBlocking(long startTime) {
        final int cost = (int) (System.currentTimeMillis() - startTime);
        final long old = numSegBlocking.get();
        // Only a new maximum is stored and counted, so NUM_SEG_BLOCKING counts maxima, not calls.
        if (segBlocking < cost) {
            segBlocking = cost;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SEG_BLOCKING", segBlocking);
            editor.putInt("NUM_SEG_BLOCKING", numSegBlocking.incrementAndGet());
            editor.apply();
        }
        // Until 100 maxima exist, a maximum no above the reco average is replaced by the rounded
        // average; for example, max 400 with average 1000.4 gives 1000.
        segBlockingCost = (old < 100 && segBlocking <= recoAverage) ? (int) (recoAverage + 0.5) : segBlocking;
    }

    @Override
    public void recordPreReco(long startTime) {
        final int cost = (int) (System.currentTimeMillis() - startTime);
        float oldAverage = preAverage;
        final long numOld = numPre.get();
        final int lastCost = lastPreTime;
        lastPreTime = cost;
        final int delta = cost - lastCost;
        // The estimate and running-average rules are the same as in onRecoEnd; for example, within
        // the first ten samples a cost of 50 ms is estimated as 60.
        if (numOld < 10) {
            preCost = (int) (cost * 1.2f);
        } else if (delta <= 0) {
            preCost = cost;
        } else {
            preCost = cost + delta;
        }
        SharedPreferences.Editor editor = prefs.edit();
        float sum = numOld * oldAverage + cost;
        final long numNew;
        // The count stops at Integer.MAX_VALUE / 2, as in onRecoEnd.
        if (numOld >= (Integer.MAX_VALUE / 2)) {
            sum -= oldAverage;
            numNew = numOld;
        } else {
            numNew = numOld + 1;
            editor.putInt("NUM_RECO_PRE", numPre.incrementAndGet());
        }
        preAverage = sum / numNew;
        editor.putFloat("PRE", preAverage);
        editor.apply();
    }

    @Override
    public void recordReco(String feature, long timestamp, long handleTime) {
        final int cost = (int) (System.currentTimeMillis() - handleTime);
        float oldAverage = recoAverage;
        final long numOld = numReco.get();
        final int lastCost = lastRecoTime;
        lastRecoTime = cost;
        final int delta = cost - lastCost;

        RecoFrameRecord frameRecord = null;
        final PlaySession session = this.session;
        if (session != null) {
            // Counts every reco sample during a session, whether or not a record is found.
            session.frameCount++;
            final Map<String, LongSparseArray<RecoFrameRecord>> recordsByName = session.recordsByName;
            if (null != recordsByName) {
                final LongSparseArray<RecoFrameRecord> frameRecords = recordsByName.get(feature);
                if (null != frameRecords) {
                    frameRecord = frameRecords.get(timestamp);
                }
            }
        }

        if (null != frameRecord) {
            // onRecoEnd later reads this as the boundary between the onRec and handlerInterval
            // spans.
            frameRecord.recoStartTime = System.currentTimeMillis();
        }
        if (numOld < 10) {
            recoCost = (int) (cost * 1.2f);
        } else if (delta > 0) {
            recoCost = cost + delta;
        } else {
            recoCost = cost;
        }
        SharedPreferences.Editor editor = prefs.edit();
        float sum = numOld * oldAverage + cost;
        final long numNew;
        // The count stops at Integer.MAX_VALUE / 2, as in onRecoEnd.
        if (numOld >= (Integer.MAX_VALUE / 2)) {
            sum -= oldAverage;
            numNew = numOld;
        } else {
            numNew = numOld + 1;
            editor.putInt("NUM_RECO", numReco.incrementAndGet());
        }
        recoAverage = sum / numNew;
        editor.putFloat("RECO", recoAverage);
        editor.apply();
    }

    @Override
    public void recordAfterBlocking(long startTime) {
        final int cost = (int) (System.currentTimeMillis() - startTime);
        final long old = numAfterBlocking.get();
        if (afterBlocking < cost) {
            afterBlocking = cost;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("AFTER_BLOCKING", afterBlocking);
            editor.putInt("NUM_AFTER_BLOCKING", numAfterBlocking.incrementAndGet());
            editor.apply();
        }
        // Like recordSegBlocking, but the fallback is the rounded after-stage average.
        afterBlockingCost = (old < 100 && afterBlocking <= afterAverage) ? (int) (afterAverage + 0.5) : afterBlocking;
    }

    @Override
    public void startSession() {
        // Any running session is replaced without being summarised.
        this.session = new PlaySession();
    }

    @Override
    public void stopSession() {
        final PlaySession runningSession = this.session;
        if (null == runningSession) {
            return;
        }
        // Cleared first so that later callbacks stop writing into this session.
        this.session = null;
        final long last = System.currentTimeMillis() - runningSession.startTime;
        String summary = "onPlayStop:last:" + last + "  recoFrameCountInPlay:" + runningSession.frameCount;
        summary += "  predictRecoFrameCountInPlay:" + runningSession.predictCount;
        if (runningSession.frameCount > 0) {
            // For example, 60000 ms over 1500 frames gives costAverage 40ms.
            summary += "  costAverage:" + (last / runningSession.frameCount) + "ms";
        }
        if (runningSession.predictCount > 20) {
            // Computed only after more than 20 predictions; for example, 5 timeouts in 40 gives
            // 12.5.
            float timeoutRate = 100.0f * runningSession.timeoutCount / runningSession.predictCount;
            String.format(Locale.getDefault(), "%.1f", timeoutRate);
        }
    }
}
