/*
 * Adds to the base model description the original input width, height and channel count, plus the
 * width, height and channel count of the bounding-box output.
 */
package versa.seg.desc.box;

import androidx.annotation.RestrictTo;

import versa.seg.desc.ModelDesc;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BoxDesc extends ModelDesc{

    public int originWidth; // 原始输入
    public int originHeight;
    public int originInputChannel;

    public int bboxWidth;
    public int bboxHeight;
    public int bboxChannel;

}
