/*
 * Describes a segmentation model. The input image is originWidth by originHeight with
 * originInputChannel channels, and the bounding-box score grid is bboxWidth by bboxHeight.
 * SegmentationEngine.onConfigApplied fills these fields from its JSON file.
 */
package versa.seg.desc.seg;

import androidx.annotation.RestrictTo;

import versa.seg.desc.ModelDesc;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SegDesc extends ModelDesc{

    public int originWidth; // 原始输入
    public int originHeight;
    public int originInputChannel;

    public int bboxWidth;
    public int bboxHeight;



    @Override
    public String toString() {
        return "{" +
                "originWidth=" + originWidth +
                ", originHeight=" + originHeight +
                ", originInputChannel=" + originInputChannel +
                ", bboxWidth=" + bboxWidth +
                ", bboxHeight=" + bboxHeight +
                ", processor=" + processor +
                ", framework=" + framework +
                '}';
    }
}
