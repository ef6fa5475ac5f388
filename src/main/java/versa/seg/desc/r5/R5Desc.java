/*
 * Adds to the base description the original input size, a bounding-box grid size, and the width,
 * height and channel count of the r5 output. toString prints every field. It lists the r5 width
 * and height before the channel count, which is not their declaration order.
 */
package versa.seg.desc.r5;

import androidx.annotation.RestrictTo;

import versa.seg.desc.ModelDesc;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class R5Desc extends ModelDesc {

    public int originWidth; // 原始输入
    public int originHeight;
    public int originInputChannel;

    public int bboxWidth;
    public int bboxHeight;

    public int r5Channel;
    public int r5Width;
    public int r5Height;


    @Override
    public String toString() {
        return "{" +
                "originWidth=" + originWidth +
                ", originHeight=" + originHeight +
                ", originInputChannel=" + originInputChannel +
                ", bboxWidth=" + bboxWidth +
                ", bboxHeight=" + bboxHeight +
                ", r5Width=" + r5Width +
                ", r5Height=" + r5Height +
                ", r5Channel=" + r5Channel +

                ", processor=" + processor +
                ", framework=" + framework +
                '}';
    }
}
