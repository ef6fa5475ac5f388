package app.editor.selector;

import com.eltator.vanilla.activity.video.op.Record;

import g.p.k.i.c1.events.ClearListener;
import app.record.RecordCallbackK;

import java.util.List;

public class RecordCallback implements RecordCallbackK {

    public final ManaFileWriter recordHandler;
    public final ClearListener bridge;

    public RecordCallback(ManaFileWriter recordHandler, ClearListener bridge) {
        this.recordHandler = recordHandler;
        this.bridge = bridge;
    }

    @Override
    public void onRecordsUpdated(List<Record> records, boolean isSettings) {
        // Every update writes the whole list. The second argument is always null, and bridge and
        // isSettings pass through unchanged.
        recordHandler.write(records, null, isSettings, bridge);
    }
}
