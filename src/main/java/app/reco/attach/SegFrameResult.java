package app.reco.attach;

import app.recognize.frame2.FrameInfo;
import segment.result.BitmapPair;
import segment.result.SegFrame;
import segment.result.SegResult;
import i.s.b.r_2;

/**
 * frameInfo, segResource and findSegFrameResult are checked non-null; the remaining arguments are
 * not checked.
 */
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
        r_2.e(frameInfo, "info");
        r_2.e(segResource, "segResource");
        r_2.e(findSegFrameResult, "findSegFrameResult");
        this.segResource = segResource;
        this.findSegFrameResult = findSegFrameResult;
    }
}
