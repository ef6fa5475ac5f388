package app.seg.info;

import java.util.List;

/**
 * The segmentation frames that apply at one aligned media time: the result files of the
 * categories the track shows there. SegFrameLoader implementations read and cache them.
 */
public final class SegFrameInfo {
    public final long alignedTime;
    public final List<String> applySegFramePaths;

    public SegFrameInfo(long alignedTime, List<String> applySegFramePaths) {
        this.alignedTime = alignedTime;
        this.applySegFramePaths = applySegFramePaths;
    }
}
