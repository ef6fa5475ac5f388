/*
 * Forwards updated records to the controller's restore routine, passing null as the second
 * argument, the settings flag unchanged, and the clear listener given at construction.
 */
package app.editor.selector;

import com.eltator.vanilla.activity.video.op.Record;

import g.p.k.i.c1.events.ClearListener;

import java.util.List;

public class RecordCallback implements app.draft.RecordCallback {

    public final ProfessionalController recordHandler;
    public final ClearListener bridge;

    public RecordCallback(ProfessionalController recordHandler, ClearListener bridge) {
        this.recordHandler = recordHandler;
        this.bridge = bridge;
    }

    @Override
    public void onRecordsUpdated(List<Record> records, boolean isSettings) {
        recordHandler.restoreRecords(records, null, isSettings, bridge);
    }
}
