/*
 * Axis and angle in degrees for RotationController.applyTransformation; the axis defaults to +Z.
 */
package app.render.axis;


public final class Transformation {
    public float rotX;
    public float rotY;
    public float rotZ = 1.0F;
    public float angle;
}
