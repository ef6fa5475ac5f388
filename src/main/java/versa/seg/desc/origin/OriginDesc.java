/*
 * Adds only the original input width, height and channel count to the base framework and processor
 * fields. toString prints all five fields, with the subclass fields listed first.
 */
package versa.seg.desc.origin;

import androidx.annotation.RestrictTo;

import versa.seg.desc.ModelDesc;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OriginDesc extends ModelDesc {

    public int originWidth; // 原始输入
    public int originHeight;
    public int originInputChannel;


    @Override
    public String toString() {
        return "{" +
                "originWidth=" + originWidth +
                ", originHeight=" + originHeight +
                ", originInputChannel=" + originInputChannel +
                ", processor=" + processor +
                ", framework=" + framework +
                '}';
    }
}
