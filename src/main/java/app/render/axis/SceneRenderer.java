/*
 * Draws a rotation gizmo across the whole view in three passes. First comes a black point circle
 * placed by translation only, then three colored axis lines, then three thin ring bands; the axes
 * and rings use translation times rotation. The constructor builds an orthographic pixel
 * projection and shares it with SphereGuide, CircleOutline and AxisLines, which create GL buffers,
 * so it needs a current GL context. draw reads each helper's program, attribute and uniform ids;
 * the helpers set these to -1, so they must hold real GL values before the first call. A type of
 * 0, 1 or 2 paints the X, Y or Z axis and its ring white instead of yellow, green or red.
 */
package app.render.axis;

import android.opengl.GLES30;
import android.opengl.Matrix;

public final class SceneRenderer {

  public final float radius;
  public final int viewWidth;
  public final int viewHeight;
  public final float[] projectionMatrix;
  public final float[] modelViewMatrix;
  public final SphereGuide sphereGuide;
  public final CircleOutline circleOutline;
  public final AxisLines axisLines;

  /**
   * The model-view is translate × rotate, so vertices are rotated first and then moved.
   */
  public final void draw(float[] modelTranslateTransformation, float[] modelRotateTransformation,
      int type) {
    // The size is fixed at construction, so every frame covers the original full viewport.
    GLES30.glViewport(0, 0, viewWidth, viewHeight);
    GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

    CircleOutline circle = circleOutline;

    // The outline uses translation only, so it keeps facing the viewer while the axes and rings
    // rotate.
    float[] modelTransformation = modelTranslateTransformation;
    GLES30.glUseProgram(circle.program);
    GLES30.glEnable(GLES30.GL_CULL_FACE);
    GLES30.glCullFace(GLES30.GL_BACK);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, circle.vertexBuffer);
    GLES30.glEnableVertexAttribArray(circle.positionAttrib);
    // Two components per point, matching the x, y layout of CircleOutline.
    GLES30.glVertexAttribPointer(circle.positionAttrib, 2, GLES30.GL_FLOAT, false, 0, 0);
    Matrix.multiplyMM(circle.mvpMatrix, 0, circle.projection, 0, modelTransformation, 0);
    GLES30.glUniformMatrix4fv(circle.mvpUniform, 1, false, circle.mvpMatrix, 0);
    GLES30.glUniform4f(circle.colorUniform, Colors.colorBlack[0], Colors.colorBlack[1],
        Colors.colorBlack[2], 1.0f);
    // Points are drawn in batches of 40.
    int i = 0;
    // With 100 points the batches are 40, 40 and 20. With zero points the loop still runs once
    // with a count of 0 and draws nothing.
    do {
      GLES30.glFlush();
      int count = i + 40 >= circle.vertexCount ? circle.vertexCount - i : 40;

      GLES30.glDrawArrays(GLES30.GL_POINTS, i, count);
      i += 40;
    } while (i < circle.vertexCount);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    GLES30.glDisableVertexAttribArray(circle.positionAttrib);
    GLES30.glDisable(GLES30.GL_CULL_FACE);

    // modelViewMatrix is computed once here and reused by the axes and all three rings below.
    Matrix.multiplyMM(modelViewMatrix, 0, modelTranslateTransformation, 0,
        modelRotateTransformation, 0);

    AxisLines axes = axisLines;
    float[] modelViewTransformation = modelViewMatrix;
    GLES30.glUseProgram(axes.program);
    GLES30.glEnable(GLES30.GL_CULL_FACE);
    GLES30.glCullFace(GLES30.GL_BACK);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, axes.vertexBuffer);
    GLES30.glEnableVertexAttribArray(axes.positionAttrib);
    GLES30.glVertexAttribPointer(axes.positionAttrib, 4, GLES30.GL_FLOAT, false, 0, 0);
    GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, axes.indexBuffer);
    Matrix.multiplyMM(axes.mvpMatrix, 0, axes.projection, 0, modelViewTransformation, 0);
    GLES30.glUniformMatrix4fv(axes.mvpUniform, 1, false, axes.mvpMatrix, 0);
    // The selected axis (0, 1 or 2) is highlighted in white.
    GLES30.glUniform4f(axes.colorUniform,
        (type == 0 ? Colors.colorWhite : Colors.colorYellow)[0],
        (type == 0 ? Colors.colorWhite : Colors.colorYellow)[1],
        (type == 0 ? Colors.colorWhite : Colors.colorYellow)[2], 1.0f);
    // Offsets are in bytes over 4-byte unsigned ints, so 0, 8 and 16 select index pairs (0,1),
    // (0,2) and (0,3): the X, Y and Z lines.
    GLES30.glDrawElements(GLES30.GL_LINES, 2, GLES30.GL_UNSIGNED_INT, 0);
    GLES30.glUniform4f(axes.colorUniform,
        (type == 1 ? Colors.colorWhite : Colors.colorGreen)[0],
        (type == 1 ? Colors.colorWhite : Colors.colorGreen)[1],
        (type == 1 ? Colors.colorWhite : Colors.colorGreen)[2], 1.0f);
    GLES30.glDrawElements(GLES30.GL_LINES, 2, GLES30.GL_UNSIGNED_INT, 8);
    GLES30.glUniform4f(axes.colorUniform,
        (type == 2 ? Colors.colorWhite : Colors.colorRed)[0],
        (type == 2 ? Colors.colorWhite : Colors.colorRed)[1],
        (type == 2 ? Colors.colorWhite : Colors.colorRed)[2], 1.0f);
    GLES30.glDrawElements(GLES30.GL_LINES, 2, GLES30.GL_UNSIGNED_INT, 16);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
    GLES30.glDisableVertexAttribArray(axes.positionAttrib);

    SphereGuide sphere = sphereGuide;
    float[] modelTransformation2 = modelViewTransformation;
    GLES30.glUseProgram(sphere.program);
    GLES30.glEnable(GLES30.GL_CULL_FACE);
    GLES30.glCullFace(GLES30.GL_BACK);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, sphere.vertexBuffer);
    GLES30.glEnableVertexAttribArray(sphere.positionAttrib);
    GLES30.glVertexAttribPointer(sphere.positionAttrib, 4, GLES30.GL_FLOAT, false, 0, 0);
    GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, sphere.indexBuffer);
    GLES30.glFlush();
    boolean highlighted;
    if (type == 2) {
      highlighted = true;
    } else {
      highlighted = false;
    }
    // The unrotated band lies in the XY plane around the Z axis, so it takes the Z color: red, or
    // white when type is 2.
    Matrix.multiplyMM(sphere.mvpMatrix, 0, sphere.projection, 0, modelTransformation2, 0);
    GLES30.glUniformMatrix4fv(sphere.mvpUniform, 1, false, sphere.mvpMatrix, 0);
    float[] sphereColor = highlighted ? Colors.colorWhite : Colors.colorRed;
    GLES30.glUniform4f(sphere.colorUniform, sphereColor[0], sphereColor[1], sphereColor[2],
        1.0f);
    GLES30.glDrawElements(GLES30.GL_TRIANGLES, sphere.indexCount, GLES30.GL_UNSIGNED_INT, 0);
    GLES30.glFlush();
    if (type == 0) {
      highlighted = true;
    } else {
      highlighted = false;
    }
    Matrix.setIdentityM(sphere.mvpMatrix, 0);
    // Turning the band 90 degrees about Y moves it into the YZ plane around the X axis, matching
    // the yellow X line and type 0.
    Matrix.rotateM(sphere.mvpMatrix, 0, 90.0f, 0.0f, 1.0f, 0.0f);
    // mvpMatrix first holds the local rotation, tempMatrix then gets modelView × rotation, and
    // mvpMatrix is overwritten with projection × tempMatrix. Two arrays are needed because
    // multiplyMM must not write into one of its inputs.
    Matrix.multiplyMM(sphere.tempMatrix, 0, modelTransformation2, 0, sphere.mvpMatrix, 0);
    Matrix.multiplyMM(sphere.mvpMatrix, 0, sphere.projection, 0, sphere.tempMatrix, 0);
    GLES30.glUniformMatrix4fv(sphere.mvpUniform, 1, false, sphere.mvpMatrix, 0);
    sphereColor = highlighted ? Colors.colorWhite : Colors.colorYellow;
    GLES30.glUniform4f(sphere.colorUniform, sphereColor[0], sphereColor[1], sphereColor[2],
        1.0f);
    GLES30.glDrawElements(GLES30.GL_TRIANGLES, sphere.indexCount, GLES30.GL_UNSIGNED_INT, 0);
    GLES30.glFlush();
    if (type == 1) {
      highlighted = true;
    } else {
      highlighted = false;
    }
    Matrix.setIdentityM(sphere.mvpMatrix, 0);
    // Turning it 90 degrees about X puts it in the XZ plane around the Y axis, matching the green
    // Y line and type 1.
    Matrix.rotateM(sphere.mvpMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    Matrix.multiplyMM(sphere.tempMatrix, 0, modelTransformation2, 0, sphere.mvpMatrix, 0);
    Matrix.multiplyMM(sphere.mvpMatrix, 0, sphere.projection, 0, sphere.tempMatrix, 0);
    GLES30.glUniformMatrix4fv(sphere.mvpUniform, 1, false, sphere.mvpMatrix, 0);
    sphereColor = highlighted ? Colors.colorWhite : Colors.colorGreen;
    GLES30.glUniform4f(sphere.colorUniform, sphereColor[0], sphereColor[1], sphereColor[2],
        1.0f);
    GLES30.glDrawElements(GLES30.GL_TRIANGLES, sphere.indexCount, GLES30.GL_UNSIGNED_INT, 0);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
    GLES30.glDisableVertexAttribArray(sphere.positionAttrib);
    GLES30.glDisable(GLES30.GL_CULL_FACE);
  }

  public SceneRenderer(float radius, int viewWidth, int viewHeight) {
    this.radius = radius;
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    projectionMatrix = new float[16];
    modelViewMatrix = new float[16];

    float width = viewWidth;
    float height = viewHeight;
    // The box spans the view in pixels centered on the origin, so radius is in pixels. An 800x600
    // view maps x from -400 to 400 and y from -300 to 300. Depth from -1000 to 1000 clips anything
    // farther from z = 0.
    Matrix.orthoM(projectionMatrix, 0, -width / 2.0f, width / 2.0f, -height / 2.0f,
        height / 2.0f, -1000.0f, 1000.0f);
    // All three helpers keep this same projectionMatrix array.
    sphereGuide = new SphereGuide(radius, projectionMatrix);
    circleOutline = new CircleOutline(radius, projectionMatrix);
    axisLines = new AxisLines(radius, projectionMatrix);
  }

}
