/*
 * Adds integer width, height and channel fields to ModelDesc and renders them, plus the inherited
 * processor and framework, through toString.
 */
package engine.shape;

import versa.seg.desc.ModelDesc;

public class ShapeInfo extends ModelDesc {
  public int originWidth;
  public int originHeight;
  public int originInputChannel;
  public int bboxWidth;
  public int bboxHeight;
  public int r5Width;
  public int r5Height;
  public int r5Channel;

  @Override
  public String toString() {
    // Output looks like {originWidth=..., framework=...}: the fields in declaration order, then
    // the two inherited values.
    return new StringBuilder("{originWidth=")
        .append(originWidth)
        .append(", originHeight=")
        .append(originHeight)
        .append(", originInputChannel=")
        .append(originInputChannel)
        .append(", bboxWidth=")
        .append(bboxWidth)
        .append(", bboxHeight=")
        .append(bboxHeight)
        .append(", r5Width=")
        .append(r5Width)
        .append(", r5Height=")
        .append(r5Height)
        .append(", r5Channel=")
        .append(r5Channel)
        .append(", processor=")
        .append(processor)
        .append(", framework=").append(framework).append('}').toString();
  }
}
