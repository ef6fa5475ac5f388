/*
 * Tracks three continuous rotation angles from a series of rotation matrices. referenceAngles
 * holds the last angle triple read from a matrix. updateFromMatrix adds the wrapped change from
 * that triple to angleX, angleY and angleZ, so these can grow past ±180 instead of jumping.
 */
package app.render.axis;

import static app.video.util.VideoUtilsKt.index;

import app.video.util.VideoUtilsKt;

public final class EulerAngles {

  public final float[] sampleA = new float[3];
  public final float[] sampleB = new float[3];
  public final float[] tempAngles = new float[3];
  public final float[] referenceAngles = new float[3];
  public float angleX;
  public float angleY;
  public float angleZ;

  public EulerAngles(float angleX, float angleY, float angleZ) {
    this.angleX = angleX;
    this.angleY = angleY;
    this.angleZ = angleZ;

    // Only the reference is normalized; the accumulated angles keep the values exactly as given.
    referenceAngles[0] = normalizeAngle(angleX);
    referenceAngles[1] = normalizeAngle(angleY);
    referenceAngles[2] = normalizeAngle(angleZ);
  }

  /**
   * Wraps by whole turns: 190 gives 190 - 360 = -170, -190 gives 170, and -180 is returned as 180.
   */
  public final float normalizeAngle(float angle) {
    if (angle > 180f || angle < -180f) {
      return angle + (float) Math.floor((180f + angle) / 360) * -360f;
    } else if (angle == -180f) {
      return 180f;
    }
    return angle;
  }

  /**
   * Each difference is wrapped by at most one turn. For example, reference -170 and target 170
   * give 340, which becomes -20.
   */
  public final float[] angleDelta(float[] target) {
    float dx = target[0] - referenceAngles[0];
    float dy = target[1] - referenceAngles[1];
    float dz = target[2] - referenceAngles[2];

    if (dx > 180f) {
      dx -= 360f;
    } else if (dx < -180f) {
      dx += 360f;
    }
    if (dy > 180f) {
      dy -= 360f;
    } else if (dy < -180f) {
      dy += 360f;
    }
    if (dz > 180f) {
      dz -= 360f;
    } else if (dz < -180f) {
      dz += 360f;
    }
    return new float[]{dx, dy, dz};
  }

  public final float absSum(float[] values) {
    float sum = 0f;
    for (float value : values) {
      sum += Math.abs(value);
    }
    return sum;
  }

  public final void updateFromMatrix(float[] matrix, boolean convertHistory) {
    float m20 = -matrix[index(2, 3)];
    int index11 = index(1, 1);

    // Past this threshold |pitchSin| is at least 0.99999, so dividing by it in the atan2 calls
    // below stays bounded.
    if (m20 >= 0.99999f || m20 <= -0.99999f) {
      // Near gimbal lock: keep one angle fixed and solve the other from the matrix.
      double pitchSin = m20;
      float phi = (float) Math.asin(pitchSin);
      float theta;
      // With convertHistory, the first angle is held at angleX and only angleY and angleZ move.
      // Otherwise the third angle is held at angleZ, and angleX and angleY move.
      if (convertHistory) {
        theta = angleX;
        double m11 = matrix[index11];
        double m31 = matrix[index(3, 1)];
        double sin = Math.sin(Math.toRadians(theta));
        double cos = Math.cos(Math.toRadians(theta));
        float psi = (float) Math.atan2((m31 * cos + m11 * sin) / pitchSin, m11 * cos - m31 * sin);
        tempAngles[0] = theta;
        tempAngles[1] = phi;
        tempAngles[2] = psi;
        float[] delta = angleDelta(tempAngles);
        // The reference is replaced only after the delta is taken, so the next call measures
        // change from this matrix.
        System.arraycopy(tempAngles, 0, referenceAngles, 0, 3);
        angleY += delta[1];
        angleZ += delta[2];
      } else {
        theta = angleZ;
        double m11 = matrix[index11];
        double m12 = matrix[index(1, 2)];
        double sin = Math.sin(Math.toRadians(theta));
        double cos = Math.cos(Math.toRadians(theta));
        float psi = (float) Math.atan2((m12 * cos + m11 * sin) / pitchSin, m11 * cos - m12 * sin);
        tempAngles[0] = psi;
        tempAngles[1] = phi;
        tempAngles[2] = theta;
        float[] delta = angleDelta(tempAngles);
        System.arraycopy(tempAngles, 0, referenceAngles, 0, 3);
        angleX += delta[0];
        angleY += delta[1];
      }
    } else {
      // sampleA and sampleB are then read as two candidate triples for the same matrix. The
      // candidate with the smaller total absolute wrapped change wins, and ties go to sampleB. For
      // example, reference (10,0,0) with candidates (20,0,0) and (-160,180,180) gives sums 10 and
      // 530, so angleX grows by 10.
      VideoUtilsKt.matrixToEulerAngles(matrix, sampleA, sampleB);
      float[] deltaA = angleDelta(sampleA);
      float[] deltaB = angleDelta(sampleB);
      if (absSum(deltaA) < absSum(deltaB)) {
        System.arraycopy(sampleA, 0, referenceAngles, 0, 3);

        angleX += deltaA[0];
        angleY += deltaA[1];
        angleZ += deltaA[2];
      } else {
        System.arraycopy(sampleB, 0, referenceAngles, 0, 3);

        angleX += deltaB[0];
        angleY += deltaB[1];
        angleZ += deltaB[2];
      }
    }
  }
}
