/*
 * Contract for the step that persists a finished thing-segmentation frame, using description and
 * mask stores that are bound beforehand.
 */
package recognize.seg.thing.after;

import app.reco.attach.MaterialLoadContract;
import app.reco.attach.SegFrameResult;
import recognize.describe.DescribeStore;
import recognize.mask2.MaskStore;
import segment.result.SaveResult;

public interface AfterSegThingHandler extends MaterialLoadContract {
    SaveResult processIntermediate(SegFrameResult segFrameResult);

    void bindThingManagers(DescribeStore r5Manager, MaskStore maskThingManager);
}
