/*
 * Describes one frame queued for segmentation: its timestamp, frame info, search type and label
 * set. The constructor null-checks itemId, frameInfo, type and labels. It stores only time,
 * frameInfo, type and labels, so itemId and isForceUpdate are accepted but not kept.
 */
package segment.result;

import app.recognize.frame2.FrameInfo;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;


import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public class SegFrame<T extends FrameInfo> {

    // 时间戳
    public final long timestamp;

    // 帧描述
    public final T frameInfo;

    public final FindSegType type;


    public final Set<String> labels;

    public SegFrame(long time, String itemId,
                                  T frameInfo,
                                  FindSegType type,
                                  Set<String> labels,
                                  boolean isForceUpdate) {
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        Intrinsics.checkNotNullParameter(frameInfo, "frameInfo");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(labels, "labels");
        this.timestamp = time;
        this.frameInfo = frameInfo;
        this.type = type;
        this.labels = labels;
    }

}
