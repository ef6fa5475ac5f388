/*
 * Callback contract for the start, stop and pause of an AbsRecord.
 */
package app.video.bridge;

import com.eltator.library.record.AbsRecord;

public interface RecordListener {

    void onRecordStart(AbsRecord record);

    void onRecordStop(AbsRecord record);

    void onRecordPause(AbsRecord record);
}
