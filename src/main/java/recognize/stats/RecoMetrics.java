/*
 * Timing hooks for the recognition stages (pre, reco, after and two blocking waits), plus session
 * start and stop and a combined delay estimate.
 */
package recognize.stats;

public interface RecoMetrics {

    void recordSegBlocking(long startTime);

    void recordPreReco(long startTime);

    void recordReco(String feature, long timestamp, long startTime);

    void onRecoStart(String feature, long timestamp, long startTime);

    void onRecoEnd(String feature, long timestamp, long startTime);

    void recordAfterBlocking(long startTime);

    void startSession();

    void stopSession();

    int getTotalDelay();
}
