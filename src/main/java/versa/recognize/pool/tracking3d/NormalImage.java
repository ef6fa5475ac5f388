/*
 * Per-pixel normal map held as width * height float triples in row-major order; getVector3D
 * samples it at coordinates given as fractions of the image size.
 */
package versa.recognize.pool.tracking3d;

import app.cydadex.Offset;

import versa.seg.log.Logger;

/**
 * 法线图
 */
public class NormalImage {
  public final float[] vectors;
  public final int height;
  public final int width;


  public NormalImage(float[] vectors, int width, int height) {
    this.vectors = vectors;
    this.height = height;
    this.width = width;
  }

  public Offset getVector3D(float x, float y) {
    // With width 100, height 50 and x = y = 0.5, w is 50 and h is 25 - 1 = 24; the shift is
    // clamped so y near 0 stays on row 0.
    int w = (int) (x * width);
    int h = Math.max((int) (y * height) - 1, 0);

    // Flat pixel index; that pixel's three components start at theta * 3, here 2450 * 3 = 7350.
    int theta = h * width + w;

    Logger.debug("getVector3D: x:"
        + vectors[theta * 3]
        + ", y:"
        + vectors[theta * 3 + 1]
        + ", z:"
        + vectors[theta * 3 + 2]);
    return new Offset(vectors[theta * 3], vectors[theta * 3 + 1], vectors[theta * 3 + 2]);
  }
}
