/*
 * Callback passed to DraftManager.saveDraft; both methods default to no-ops, so implementers
 * override only what they need.
 */
package app.draft;

import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelData;
import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

public interface RecordCallback {

    default void onRecordsReady(List<Record> records, RalmeVelData recoData) {}

    default void onRecordsUpdated(List<Record> records, boolean needUpdateMusic) {}

}
