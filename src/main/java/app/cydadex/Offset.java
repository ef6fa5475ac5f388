/*
 * Immutable holder of three float displacement components that are set once in the constructor;
 * toString prints them inside braces.
 */
package app.cydadex;

public class Offset {

    public final float dx;
    public final float dy;
    public final float dz;

    public Offset(float dx, float dy, float dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    @Override
    public String toString() {
        return "{" +
                "dx=" + dx +
                ", dy=" + dy +
                ", dz=" + dz +
                '}';
    }
}
