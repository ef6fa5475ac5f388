/*
 * Immutable six-value pose: axis-angle rotation plus translation, with helpers that return copies
 * as arrays and build 4x4 column-major view matrices. getViewMatrix negates the y and z
 * components, turns the rotation vector into a rotation matrix with Rodrigues' formula and scales
 * translation by 1000. getViewMatrixByRotationZero handles translation the same way but always
 * yields the identity rotation.
 */
package versa.recognize.pool.tracking3d;

/**
 * 空间姿态
 */
public class Pose3D {
  /**
   * Rotation is an axis-angle vector: its direction is the axis and its length the angle in
   * radians, as getViewMatrix reads it.
   */
  public final float rotationX;
  public final float rotationY;
  public final float rotationZ;
  public final float translateX;
  public final float translateY;
  public final float translateZ;

  public Pose3D(
      float rotationX,
      float rotationY,
      float rotationZ,
      float translateX,
      float translateY,
      float translateZ) {
    this.rotationX = rotationX;
    this.rotationY = rotationY;
    this.rotationZ = rotationZ;
    this.translateX = translateX;
    this.translateY = translateY;
    this.translateZ = translateZ;
  }

  /**
   * Each call returns a new array, so callers may change it without touching the pose.
   */
  public float[] getRotationArray() {
    return new float[] {this.rotationX, this.rotationY, this.rotationZ};
  }

  public float[] getTranslateArray() {
    return new float[] {this.translateX, this.translateY, this.translateZ};
  }

  /**
   * 由轴角旋转与平移计算视图矩阵，y、z 分量取反
   */
  public float[] getViewMatrix() {
    // x keeps its sign; translate (1, 2, 3) becomes (1, -2, -3) and later (1000, -2000, -3000) in
    // the matrix.
    float rx = rotationX, ry = -rotationY, rz = -rotationZ,
        tx = translateX, ty = -translateY, tz = -translateZ;
    float[] mat = new float[16];

    //由轴角计算旋转矩阵
    double angle = Math.sqrt(rx * rx + ry * ry + rz * rz);
    // A zero-length vector has no axis and dividing by angle below would give NaN, so the identity
    // rotation is returned with only the scaled translation.
    if (angle == 0) {
      mat[0] = 1;
      mat[5] = 1;
      mat[10] = 1;
      mat[12] = tx * 1000.0F;
      mat[13] = ty * 1000.0F;
      mat[14] = tz * 1000.0F;
      mat[15] = 1;
      return mat;
    }

    double sina = Math.sin(angle);
    double cosa = Math.cos(angle);

    //C是单位轴向量，即rx,ry,rz 归一化;
    double xlast = rx / angle;
    double ylast = ry / angle;
    double zlast = rz / angle;
    // C * sina
    double Cxsina = xlast * sina;
    double Cysina = ylast * sina;
    double Czsina = zlast * sina;
    // C * C
    double Cxx = xlast * xlast;
    double Cyy = ylast * ylast;
    double Czz = zlast * zlast;
    // (1-cosa) * C * C
    double Cxycc = (1 - cosa) * (xlast * ylast);
    double Cxzcc = (1 - cosa) * (xlast * zlast);
    double Cyzcc = (1 - cosa) * (ylast * zlast);
    // Diagonal entries are cos a plus (1 - cos a) times the squared axis component; rotation (0,
    // 0, pi/2) gives a = e = 0 and i = 1.
    double a = cosa + (1 - cosa) * Cxx;
    // Off-diagonal pairs differ only in the sign of the sine term: b and d pair on the z axis, c
    // and g on y, f and h on x.
    double b = Cxycc - Czsina;
    double c = Cxzcc + Cysina;

    double d = Cxycc + Czsina;
    double e = cosa + (1 - cosa) * Cyy;
    double f = Cyzcc - Cxsina;

    double g = Cxzcc - Cysina;
    double h = Cyzcc + Cxsina;
    double i = cosa + (1 - cosa) * Czz;

    //计算完毕
    //整理成矩阵形式
    mat[0] = (float) a;
    // For rotation (0, 0, pi/2), rz becomes -pi/2, so d = -1 lands in mat[1] and b = 1 in mat[4].
    mat[1] = (float) d;
    mat[2] = (float) g;

    mat[4] = (float) b;
    mat[5] = (float) e;
    mat[6] = (float) h;

    mat[8] = (float) c;
    mat[9] = (float) f;
    mat[10] = (float) i;


    //列主序矩阵，在底部补个 0，0，0，1
    mat[3] = 0;
    mat[7] = 0;
    mat[11] = 0;
    mat[15] = 1;

    //底部添加平移，放大 1000 倍
    mat[12] = tx * 1000.0F;
    mat[13] = ty * 1000.0F;
    mat[14] = tz * 1000.0F;
    return mat;
  }

  /**
   * 获取绕轴不旋转的矩阵
   */
  public float[] getViewMatrixByRotationZero() {
    // With rotation fixed at zero, angle is 0 and the early branch returns; translate (1, 2, 3)
    // gives mat[12..14] = 1000, -2000, -3000.
    float rx = 0f, ry = 0f, rz = 0f,
        tx = translateX, ty = -translateY, tz = -translateZ;
    float[] mat = new float[16];

    //由轴角计算旋转矩阵
    double angle = Math.sqrt(rx * rx + ry * ry + rz * rz);
    if (angle == 0) {
      mat[0] = 1;
      mat[5] = 1;
      mat[10] = 1;
      mat[12] = tx * 1000.0F;
      mat[13] = ty * 1000.0F;
      mat[14] = tz * 1000.0F;
      mat[15] = 1;
      return mat;
    }

    double sina = Math.sin(angle);
    double cosa = Math.cos(angle);

    //C是单位轴向量，即rx,ry,rz 归一化;
    double xlast = rx / angle;
    double ylast = ry / angle;
    double zlast = rz / angle;
    // C * sina
    double Cxsina = xlast * sina;
    double Cysina = ylast * sina;
    double Czsina = zlast * sina;
    // C * C
    double Cxx = xlast * xlast;
    double Cyy = ylast * ylast;
    double Czz = zlast * zlast;
    // (1-cosa) * C * C
    double Cxycc = (1 - cosa) * (xlast * ylast);
    double Cxzcc = (1 - cosa) * (xlast * zlast);
    double Cyzcc = (1 - cosa) * (ylast * zlast);
    double a = cosa + (1 - cosa) * Cxx;
    double b = Cxycc - Czsina;
    double c = Cxzcc + Cysina;

    double d = Cxycc + Czsina;
    double e = cosa + (1 - cosa) * Cyy;
    double f = Cyzcc - Cxsina;

    double g = Cxzcc - Cysina;
    double h = Cyzcc + Cxsina;
    double i = cosa + (1 - cosa) * Czz;

    //计算完毕
    //整理成矩阵形式
    mat[0] = (float) a;
    mat[1] = (float) d;
    mat[2] = (float) g;

    mat[4] = (float) b;
    mat[5] = (float) e;
    mat[6] = (float) h;

    mat[8] = (float) c;
    mat[9] = (float) f;
    mat[10] = (float) i;


    //列主序矩阵，在底部补个 0，0，0，1
    mat[3] = 0;
    mat[7] = 0;
    mat[11] = 0;
    mat[15] = 1;

    //底部添加平移，放大 1000 倍
    mat[12] = tx * 1000.0F;
    mat[13] = ty * 1000.0F;
    mat[14] = tz * 1000.0F;
    return mat;
  }

  @Override
  public String toString() {
    return "Pose3D{"
        + "rotation=[" + rotationX + ", " + rotationY + ", " + rotationZ + "] "
        + " translate[" + translateX + ", " + translateY + ", " + translateZ + "]"
        + '}';
  }
}
