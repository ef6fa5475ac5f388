/*
 * Three-float vector with final fields, whose components array holds x, y and z for dot products
 * and subtraction. dot sums the three pairwise products, minus returns a new vector, and toString
 * prints (x,y,z). Both operations reject a null argument by throwing.
 */
package app.overlay.handle;

import kotlin.jvm.internal.Intrinsics;

public final class Vector3 {
    public final float x;
    public final float y;
    public final float z;
    public final float[] components;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.components = new float[]{this.x, this.y, this.z};
    }

    public final float dot(Vector3 vector) {
        Intrinsics.checkNotNullParameter(vector, "vector");
        return (this.components[0] * vector.components[0] + this.components[1] * vector.components[1]) + this.components[2] * vector.components[2];
    }

    public final Vector3 minus(Vector3 vector) {
        Intrinsics.checkNotNullParameter(vector, "vector");
        return new Vector3(this.components[0] - vector.components[0], this.components[1] - vector.components[1], this.components[2] - vector.components[2]);
    }

    @Override
    public String toString() {
        return "" + '(' + this.components[0] + ',' + this.components[1] + ',' + this.components[2] + ')';
    }
}
