/*
 * Builds one thin ribbon around a circle of the given radius in the XY plane. SceneRenderer.draw
 * renders it three times under different rotations to form the rotation rings. The constructor
 * places three rings of 40 homogeneous vertices each, joins neighbouring rings with 480 triangle
 * indices, uploads both arrays into GL buffers and unbinds them. tempMatrix is scratch space for
 * draw when it chains a local rotation with the model-view.
 */
package app.render.axis;

import android.opengl.GLES30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class SphereGuide {

  public final float[] projection;
  public final float[] mvpMatrix;
  public final float[] tempMatrix;
  public final String vertexShaderSource;
  public final String fragmentShaderSource;
  public int positionAttrib;
  public int program;
  public int mvpUniform;
  public int colorUniform;
  public final int vertexBuffer;
  public final int indexBuffer;
  public final int indexCount;

  public SphereGuide(float radius, float[] orthoArray) {
    this.projection = orthoArray;
    this.program = -1;
    this.positionAttrib = -1;
    this.mvpUniform = -1;
    this.colorUniform = -1;
    this.mvpMatrix = new float[16];
    this.tempMatrix = new float[16];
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

    // With 2 degrees, the outer rings sit at ±1 degree, about radius × 0.01745 off the plane. For
    // radius 100 that is 1.745 units, with ring radius 99.985.
    double maxAngle = Math.toRadians(2.0);
    int latDiv = 40;
    // 480 indices: 40 segments, each made of two quads of two triangles, so 12 indices per
    // segment.
    this.indexCount = 40 * 3 * 4;

    int[] latIndices = new int[latDiv * 3 * 4];
    // Also 480 floats: 3 rings × 40 vertices × 4 components. The center ring comes first (vertices
    // 0–39), then the upper ring (40–79), then the lower ring (80–119).
    float[] vertexCoordinates = new float[latDiv * 3 * 4];
    // Band of three rings: the center ring and one ring half the band angle above and below it.
    double cosStep = Math.cos(maxAngle / 2);
    double sinStep = Math.sin(maxAngle / 2);

    for (int lon = 0; lon < latDiv; lon++) {
      // The longitude step is 360/40 = 9 degrees.
      double lonRad = 2 * Math.PI * lon / latDiv;
      double cosLon = Math.cos(lonRad);
      double sinLon = Math.sin(lonRad);
      vertexCoordinates[lon * 4 + 0] = (float) (radius * cosLon);
      vertexCoordinates[lon * 4 + 1] = (float) (radius * sinLon);
      vertexCoordinates[lon * 4 + 2] = 0f;
      vertexCoordinates[lon * 4 + 3] = 1.0f;
      vertexCoordinates[(latDiv + lon) * 4 + 0] = (float) (radius * cosStep * cosLon);
      vertexCoordinates[(latDiv + lon) * 4 + 1] = (float) (radius * cosStep * sinLon);
      vertexCoordinates[(latDiv + lon) * 4 + 2] = (float) (radius * sinStep);
      vertexCoordinates[(latDiv + lon) * 4 + 3] = 1.0f;
      vertexCoordinates[(2 * latDiv + lon) * 4 + 0] = (float) (radius * cosStep * cosLon);
      vertexCoordinates[(2 * latDiv + lon) * 4 + 1] = (float) (radius * cosStep * sinLon);
      vertexCoordinates[(2 * latDiv + lon) * 4 + 2] = (float) (-radius * sinStep);
      vertexCoordinates[(2 * latDiv + lon) * 4 + 3] = 1.0f;
      // Indices are written only once, on the last longitude pass, and then break ends the loop;
      // by then every vertex has been placed.
      if (lon + 1 >= latDiv) {
        // Four triangles per segment join the center ring to the upper and lower rings.
        for (int latLine = 0; latLine < 39; latLine++) {
          // For segment l, the upper quad is (l+40, l, l+41) and (l, l+1, l+41), and the lower
          // quad is (l, l+80, l+1) and (l+1, l+80, l+81). For l = 0 these are (40,0,41), (0,1,41),
          // (0,80,1) and (1,80,81).
          latIndices[latLine * 12 + 0] = latLine + latDiv;
          latIndices[latLine * 12 + 1] = latLine;
          latIndices[latLine * 12 + 2] = latLine + latDiv + 1;
          latIndices[latLine * 12 + 3] = latLine;
          latIndices[latLine * 12 + 4] = latLine + 1;
          latIndices[latLine * 12 + 5] = latLine + latDiv + 1;
          latIndices[latLine * 12 + 6] = latLine;
          latIndices[latLine * 12 + 7] = latLine + 2 * latDiv;
          latIndices[latLine * 12 + 8] = latLine + 1;
          latIndices[latLine * 12 + 9] = latLine + 1;
          latIndices[latLine * 12 + 10] = latLine + 2 * latDiv;
          latIndices[latLine * 12 + 11] = latLine + 2 * latDiv + 1;
        }
        // Closing segment wraps from the last vertex back to the first.
        latIndices[468] = 79;
        latIndices[469] = 39;
        latIndices[470] = 40;
        latIndices[471] = 39;
        latIndices[472] = 0;
        latIndices[473] = 40;
        latIndices[474] = 39;
        latIndices[475] = 119;
        latIndices[476] = 0;
        latIndices[477] = 0;
        latIndices[478] = 119;
        latIndices[479] = 80;
        break;
      }
    }

    FloatBuffer textureCoordsBuffer = ByteBuffer.allocateDirect(32)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    // 1920 bytes hold 480 four-byte values, matching both arrays.
    FloatBuffer vertexCoordsBuffer = ByteBuffer.allocateDirect(1920)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    IntBuffer vertexIndicesBuffer = ByteBuffer.allocateDirect(1920)
        .order(ByteOrder.nativeOrder()).asIntBuffer();

    float[] textureCoordinates = new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};
    textureCoordsBuffer.put(textureCoordinates).position(0);
    vertexCoordsBuffer.put(vertexCoordinates).position(0);
    vertexIndicesBuffer.put(latIndices).position(0);

    int[] bufferIds = new int[2];
    GLES30.glGenBuffers(2, bufferIds, 0);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[0]);
    GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, textureCoordinates.length * 4, textureCoordsBuffer,
        GLES30.GL_STATIC_DRAW);
    // Only bufferIds[1], which holds the positions, is kept; the first id receives the eight
    // texture-coordinate floats.
    this.vertexBuffer = bufferIds[1];
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[1]);
    GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, vertexCoordinates.length * 4, vertexCoordsBuffer,
        GLES30.GL_STATIC_DRAW);
    // This deletes only bufferIds[0], so the position buffer stays allocated.
    GLES30.glDeleteBuffers(1, bufferIds, 0);

    int[] indexBufferIds = new int[1];
    GLES30.glGenBuffers(1, indexBufferIds, 0);
    GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, indexBufferIds[0]);
    GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, latIndices.length * 4,
        vertexIndicesBuffer, GLES30.GL_STATIC_DRAW);
    this.indexBuffer = indexBufferIds[0];

    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
  }

}
