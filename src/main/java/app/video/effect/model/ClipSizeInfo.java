/*
 * Holds a clip's source size and working size as width and height. From an AbsRecord both sizes
 * come from the record's arrays (index 0 is width, 1 is height) and path stays null. From a
 * VideoAttachItem, the size computed by TimelineBuilder fills both.
 */
package app.video.effect.model;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;

import app.video.timeline.build.TimelineBuilder;

public class ClipSizeInfo {
    public String path;
    public int originWidth;
    public int originHeight;
    public int width;
    public int height;

    public ClipSizeInfo(AbsRecord record) {
        int[] info = record.readOriginSize();
        originWidth = info[0];
        originHeight = info[1];
        info = record.readSize();
        width = info[0];
        height = info[1];
    }

    public ClipSizeInfo(VideoAttachItem clipInfo) {
        this.path = clipInfo.getPath();
        int[] info = TimelineBuilder.computeSize((int) clipInfo.getWidth(), (int) clipInfo.getHeight(), true);
        this.originWidth = info[0];
        this.originHeight = info[1];
        this.width = originWidth;
        this.height = originHeight;
    }
}
