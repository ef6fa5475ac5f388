package recognize.stats;

public class RecoFrameRecord {
    //timestamp passed to onRecoStart
    public long timestamp;

    //time when onRecoEnd was called
    public long finishTime;

    //time when recordReco was called
    public long recoStartTime;

    //creation time
    public long handlerTime;

    /**
     * @param timestamp  timestamp passed to onRecoStart
     */
    public RecoFrameRecord(long timestamp) {
        this.timestamp = timestamp;
        // handlerTime is wall-clock milliseconds at creation; recoStartTime and finishTime are
        // measured against it.
        this.handlerTime = System.currentTimeMillis();
    }
}
