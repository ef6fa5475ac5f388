package app.video.render.track;

import app.util.StringHelpers;
import i.s.b.r_2;

import java.util.ArrayList;

@i.c_2
public final class DrawState {
    /**
     * Equality and hash depend on both the flag and the checks list, so changing either moves this
     * object in hashed collections.
     */
    public boolean drawing;

    /**
     * Final reference. Its contents are still mutable.
     */
    public final ArrayList<DrawCheckState> checks;

    public DrawState() {
        ArrayList<DrawCheckState> checks = new ArrayList<>();
        r_2.e(checks, "checks");
        this.drawing = false;
        this.checks = checks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawState)) return false;
        DrawState other = (DrawState) o;
        if (this.drawing != other.drawing) return false;
        if (!r_2.a(this.checks, other.checks)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return ((this.drawing) ? 1 : 0) * 31 + this.checks.hashCode();
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilderString("DrawState(drawing=")
                .append(drawing).append(", checks=").append(checks).append(')')
                .toString();
    }

}
