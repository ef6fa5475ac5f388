/*
 * Wraps one call to OpManager.applyRecords as a Kotlin Function0. The manager, the record list,
 * the TimelineEditor, the ClipSync and the callback are captured at construction, so the call can
 * run later from whatever invokes the function.
 */
package app.main.feature.studio.tools.op;

import com.eltator.vanilla.activity.video.op.OpManager;

import app.video.editor.timeline.TimelineEditor;
import app.timeline.mastertrack.ClipSync;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final class RecordSetAction implements Function0 {
    public final OpManager manager;
    public final List records;
    public final TimelineEditor tracker;
    public final ClipSync resultHandler;
    public final OpManager.RecordSetCallback recordCallback;

    public RecordSetAction(OpManager opManager, List list,
            TimelineEditor timelineEditor, ClipSync async,
            OpManager.RecordSetCallback recordSetCallback) {
        this.manager = opManager;
        this.records = list;
        this.tracker = timelineEditor;
        this.resultHandler = async;
        this.recordCallback = recordSetCallback;
    }

    @Override
    public final Object invoke() {
        this.manager.applyRecords(this.records, this.tracker, this.resultHandler, this.recordCallback);
        return null;
    }
}
