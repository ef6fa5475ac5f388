/*
 * Holds a drawing flag and a list of DrawCheckState entries; equality and hashing cover both
 * fields, so both change whenever the flag or the list changes.
 */
package app.video.render.track;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DrawState {
    public boolean drawing;

    public final ArrayList<DrawCheckState> checks;

    public DrawState() {
        ArrayList<DrawCheckState> checks = new ArrayList<>();
        Intrinsics.checkNotNullParameter(checks, "checks");
        this.drawing = false;
        this.checks = checks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawState)) return false;
        DrawState other = (DrawState) o;
        if (this.drawing != other.drawing) return false;
        if (!Intrinsics.areEqual(this.checks, other.checks)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The list's hash calls each entry's hashCode, which uses only the identity of its
        // DrawState, so there is no loop back here.
        return ((this.drawing) ? 1 : 0) * 31 + this.checks.hashCode();
    }

    @Override
    public String toString() {
        // Each entry prints only drawState.drawing, which keeps this from recursing.
        return new StringBuilder("DrawState(drawing=")
                .append(drawing).append(", checks=").append(checks).append(')')
                .toString();
    }

}
