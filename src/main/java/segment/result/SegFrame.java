package segment.result;

import app.recognize.frame2.FrameInfo;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import i.c_2;

import i.s.b.r_2;

import java.util.Set;

/**
 * Carries one frame's timestamp, frame info, type and labels. itemId and isForceUpdate are taken
 * by the constructor but not kept.
 */
@c_2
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
        r_2.e(itemId, "itemId");
        r_2.e(frameInfo, "frameInfo");
        r_2.e(type, "type");
        r_2.e(labels, "labels");
        this.timestamp = time;
        this.frameInfo = frameInfo;
        this.type = type;
        this.labels = labels;
    }

}
