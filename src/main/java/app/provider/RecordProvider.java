/*
 * Supplies the record object for RecordSource by building a new Record on every getRecord call.
 */
package app.provider;

import app.video.bridge.RecordSource;
import com.eltator.library.record.AbsRecord;
import com.eltator.vanilla.activity.video.op.Record;

public final class RecordProvider implements RecordSource {
    @Override
    public AbsRecord getRecord() {
        return new Record();
    }
}
