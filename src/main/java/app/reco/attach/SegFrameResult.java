/*
 * Holds the segmentation resource and the frame result for one frame. The constructor requires
 * non-null frame info, resource and frame result, and keeps the last two in final fields.
 */
package app.reco.attach;

import app.recognize.frame2.FrameInfo;
import segment.result.BitmapPair;
import segment.result.SegFrame;
import segment.result.SegResult;
import kotlin.jvm.internal.Intrinsics;

public class SegFrameResult {
    public final SegResource segResource;
    public final SegFrame<FrameInfo> findSegFrameResult;

    public SegFrameResult(
        FrameInfo frameInfo,
        SegResource segResource,
        SegFrame<FrameInfo> findSegFrameResult,
        BitmapPair bitmapPair,
        SegResult segResult,
        Throwable error,
        int flags) {
        // The frame info is checked under the name "info", which is the name a failed null check
        // will report.
        Intrinsics.checkNotNullParameter(frameInfo, "info");
        Intrinsics.checkNotNullParameter(segResource, "segResource");
        Intrinsics.checkNotNullParameter(findSegFrameResult, "findSegFrameResult");
        this.segResource = segResource;
        this.findSegFrameResult = findSegFrameResult;
    }
}
