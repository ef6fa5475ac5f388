/*
 * Callback pair that receives a Record with its TrackingAttachChangedOp through either onRevert or
 * onChanged.
 */
package app.tracking.attach.preview;

import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackingAttachChangedOp;

public interface OpListener {
    void onRevert(Record record, TrackingAttachChangedOp trackingAttachChangedOp);
    void onChanged(Record record, TrackingAttachChangedOp trackingAttachChangedOp);
}
