/*
 * Adapts a record to VideoMetrics for the timeline handlers. Each getter reads from the record
 * when called: index 0 of readSize or readOriginSize is the width and index 1 is the height, and
 * getMaxDuration comes from the record. The current position is fixed at 0.
 */
package app.video.timeline.build;

import com.eltator.library.record.AbsRecord;

import app.video.ops.VideoMetrics;

public class RecordVideoSource implements VideoMetrics {

    public final AbsRecord record;

    public RecordVideoSource(AbsRecord record) {
        this.record = record;
    }

    @Override
    public int getVideoHeight() {
        return record.readSize()[1];
    }

    @Override
    public int getVideoWidth() {
        return record.readSize()[0];
    }

    @Override
    public long getMaxDuration() {
        return record.getMaxDuration();
    }

    @Override
    public int getOriginVideoWidth() {
        return record.readOriginSize()[0];
    }

    @Override
    public int getOriginVideoHeight() {
        return record.readOriginSize()[1];
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }
}
