/*
 * Builds a vertex buffer of points spaced evenly around a circle of the given radius in the XY
 * plane, which SceneRenderer.draw renders as GL_POINTS. Each point stores only x and y, and the
 * shader's vec4 input fills in z as 0 and w as 1.
 */
package app.render.axis;

import android.opengl.GLES30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class CircleOutline {

  public final float[] projection;
  public final float[] mvpMatrix;
  public final String vertexShaderSource;
  public final String fragmentShaderSource;
  public int positionAttrib;
  public int program;
  public int mvpUniform;
  public int colorUniform;
  public final int vertexBuffer;
  public final int vertexCount;

  public CircleOutline(float radius, float[] orthoArray) {
    this.projection = orthoArray;
    this.program = -1;
    this.positionAttrib = -1;
    this.mvpUniform = -1;
    this.colorUniform = -1;
    this.mvpMatrix = new float[16];
    this.vertexShaderSource = "#version 310 es\n"
        + "precision highp float;\n"
        + "in vec4 aPosition;\n"
        + "uniform mat4 mvpMatrix;\n"
        + "void main() {\n"
        + "    gl_Position = mvpMatrix * aPosition;\n"
        + "    gl_PointSize = 1.;\n"
        + "}\n";
    this.fragmentShaderSource = "#version 310 es\n"
        + "precision mediump float;\n"
        + "out vec4 fragColor;\n"
        + "uniform vec4 axisColor;\n"
        + "void main() {\n"
        + "    fragColor = axisColor;\n"
        + "}\n";

    // The cast binds before the multiply, so radius 10.7 gives 10 * 8 = 80 points. A radius below
    // 1 gives zero points and an empty buffer. A negative radius makes segments negative, and the
    // array allocation below throws.
    int segments = (int) radius * 8;
    this.vertexCount = segments;
    float[] circleVertices = new float[segments * 2];
    if (segments > 0) {
      int i = 0;
      while (true) {
        int pointIndex = i + 1;
        int outIndex = i * 2;
        // outIndex is 2i, so the angle is 2πi/segments. With 80 points, point 20 lands at π/2,
        // which is (0, radius).
        double angle = outIndex * Math.PI / segments;
        double cosValue = Math.cos(angle);
        double sinValue = Math.sin(angle);
        circleVertices[outIndex] = (float) (radius * cosValue);
        circleVertices[outIndex + 1] = (float) (radius * sinValue);
        if (pointIndex >= segments) {
          break;
        }
        i = pointIndex;
      }
    }

    FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(circleVertices.length * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    vertexBuffer.put(circleVertices).position(0);
    int[] bufferIds = new int[1];
    GLES30.glGenBuffers(1, bufferIds, 0);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[0]);
    GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, circleVertices.length * 4, vertexBuffer,
        GLES30.GL_STATIC_DRAW);
    this.vertexBuffer = bufferIds[0];
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
  }

}
