/*
 * Builds the GPU buffers for three axis lines that start at the origin and run radius units along
 * +X, +Y and +Z. The constructor uploads four homogeneous vertices and six indices, then unbinds
 * both targets. SceneRenderer.draw later binds vertexBuffer and indexBuffer, fills mvpMatrix from
 * projection and a model-view, and draws each index pair as one line.
 */
package app.render.axis;

import android.opengl.GLES30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class AxisLines {

  public final float[] projection;
  public final float[] mvpMatrix;
  public final String vertexShaderSource;
  public final String fragmentShaderSource;
  public int positionAttrib;
  public int program;
  public int mvpUniform;
  public int colorUniform;
  public final int vertexBuffer;
  public final int indexBuffer;

  /**
   * Must run on a thread with a current GL ES 3 context, because it creates buffers. orthoArray is
   * kept by reference, so later writes to that array reach this object.
   */
  public AxisLines(float radius, float[] orthoArray) {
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
        + "}\n";
    this.fragmentShaderSource = "#version 310 es\n"
        + "precision mediump float;\n"
        + "out vec4 fragColor;\n"
        + "uniform vec4 axisColor;\n"
        + "void main() {\n"
        + "    fragColor = axisColor;\n"
        + "}\n";

    // Line width is context-wide GL state, so this also affects any other line drawing in the same
    // context.
    GLES30.glLineWidth(2.0f);
    float[] vertexCoordinates = new float[]{
        0f, 0f, 0f, 1f,
        radius, 0f, 0f, 1f,
        0f, radius, 0f, 1f,
        0f, 0f, radius, 1f};
    // Index pairs (0,1), (0,2) and (0,3) form the X, Y and Z segments, which draw reads at byte
    // offsets 0, 8 and 16.
    int[] vertexIndices = new int[]{0, 1, 0, 2, 0, 3};
    FloatBuffer vertexCoordsBuffer = ByteBuffer.allocateDirect(vertexCoordinates.length * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    // 24 bytes hold the six 4-byte ints.
    IntBuffer vertexIndicesBuffer = ByteBuffer.allocateDirect(24)
        .order(ByteOrder.nativeOrder()).asIntBuffer();
    vertexCoordsBuffer.put(vertexCoordinates).position(0);
    vertexIndicesBuffer.put(vertexIndices).position(0);
    int[] bufferIds = new int[1];
    GLES30.glGenBuffers(1, bufferIds, 0);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[0]);
    GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, vertexCoordinates.length * 4, vertexCoordsBuffer,
        GLES30.GL_STATIC_DRAW);
    this.vertexBuffer = bufferIds[0];

    int[] bufferIds2 = new int[1];
    GLES30.glGenBuffers(1, bufferIds2, 0);
    GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, bufferIds2[0]);
    GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, vertexIndices.length * 4,
        vertexIndicesBuffer, GLES30.GL_STATIC_DRAW);
    this.indexBuffer = bufferIds2[0];
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
  }

}
