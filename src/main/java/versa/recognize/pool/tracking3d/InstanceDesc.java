/*
 * Describes one segmented region: bounding box, box center, area, label, index, display color and
 * an alpha-only mask of pixelWidth by pixelHeight bytes. The constructor resolves the label from
 * its integer index, and getMaskBitmap rebuilds an ALPHA_8 bitmap from the mask bytes on each
 * call.
 */
package versa.recognize.pool.tracking3d;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.pool.panoramic.PanoramicInstanceLabel;

public class InstanceDesc {
  public final BoundaryBox bbox;
  public final PointF instanceCenterPoint;
  public final byte[] maskPixels;
  public final int pixelWidth;
  public final int pixelHeight;
  public final PanoramicInstanceLabel label;
  public final int index;
  /**
   * The only field that can change after construction, through setColor.
   */
  public int color;
  public final float area;

  public InstanceDesc(
      BoundaryBox bbox,
      PointF instanceCenterPoint,
      byte[] maskPixels,
      float area,
      int pixelWidth,
      int pixelHeight,
      int labelIndex,
      int index,
      int color) {
    this.maskPixels = maskPixels;
    this.pixelWidth = pixelWidth;
    this.pixelHeight = pixelHeight;
    // An index without a matching label throws EnumConstantNotPresentException, so no descriptor
    // is built with an unknown label.
    this.label = PanoramicInstanceLabel.getInstance(labelIndex);
    this.bbox = bbox;
    this.instanceCenterPoint = instanceCenterPoint;
    this.index = index;
    this.color = color;
    this.area = area;
  }

  /**
   * 此区域的内容面积
   */
  public float getArea() {
    return area;
  }

  /**
   * 包含此区域的矩形
   */
  public BoundaryBox getBbox() {
    return bbox;
  }

  /**
   * 此区域的颜色
   */
  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  /**
   * 此区域的索引
   */
  public int getIndex() {
    return index;
  }

  /**
   * 包含此区域的矩形的中点
   */
  public PointF getInstanceCenterPoint() {
    return instanceCenterPoint;
  }

  /**
   * 此区域的标签
   */
  public PanoramicInstanceLabel getLabel() {
    return label;
  }

  /**
   * Alpha_8位图片，仅仅只有透明度
   */
  public Bitmap getMaskBitmap() {
    // A new bitmap is allocated on every call and belongs to the caller.
    Bitmap bitmap =
        Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ALPHA_8);
    // wrap shares the mask array without copying; ALPHA_8 uses one byte per pixel, so 640 by 480
    // needs 307200 mask bytes.
    ByteBuffer buffer = ByteBuffer.wrap(maskPixels);
    ((Buffer) buffer).position(0);
    bitmap.copyPixelsFromBuffer(buffer);
    return bitmap;
  }

  /**
   * 与位图pixels 一样的含义
   *
   * @see InstanceDesc#getMaskBitmap()
   */
  public byte[] getMaskPixels() {
    // Returns the stored array itself, so a caller's changes show in later getMaskBitmap results.
    return maskPixels;
  }

  /**
   * 位图的像素高度
   */
  public int getPixelHeight() {
    return pixelHeight;
  }

  /**
   * 位图的像素宽度
   */
  public int getPixelWidth() {
    return pixelWidth;
  }
}
