/*
 * Mutable holder for one float scale; the constructor value replaces the 1.0 default.
 */
package g.p.k.i.videoedit;

public final class ScaleHolder {
    public float scale = 1.0f;

    public ScaleHolder(float scale) {
        this.scale = scale;
    }
}
