/*
 * Callback that receives a MatrixState plus flags for scene update and angle reset.
 */
package app.render.axis;

public interface RotationListener {

  void refreshRotate(MatrixState matrixState, boolean updateScene, boolean resetAngles);

}
