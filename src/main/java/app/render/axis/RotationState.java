/*
 * Per-type rotation holder with a quaternion, a 4x4 matrix, a four-float rotation and a mutable
 * angle.
 */
package app.render.axis;

public final class RotationState {

  public final int type;
  public final float[] quaternion;
  public final float[] matrix;
  public final float[] rotation;

  public double angle;

  public RotationState(int type) {
    quaternion = new float[4];
    matrix = new float[16];
    rotation = new float[4];
    this.type = type;
  }
}
