/*
 * Pairs a shared DrawState with its own checked flag, so that a check counts only while drawing is
 * on. Equality, hashing and text use the DrawState's identity or its drawing flag, never its
 * contents, so they never walk into the DrawState's checks list.
 */
package app.video.render.track;

import kotlin.jvm.internal.Intrinsics;

public final class DrawCheckState {

    public final DrawState drawState;
    public boolean checked;

    public DrawCheckState(DrawState drawState, boolean checked, int mask) {
        Intrinsics.checkNotNullParameter(drawState, "drawState");
        // Bit 2 of mask forces checked to false whatever was passed: mask 2 with checked true
        // gives false, and mask 0 keeps true.
        if ((mask & 2) != 0) {
            checked = false;
        }
        this.drawState = drawState;
        this.checked = checked;
    }

    /**
     * can't be true while [DrawState.drawing] == false
     */
    public final boolean isActive() {
        return drawState.drawing && this.checked;
    }

    public final void check() {
        // While drawing is off this does nothing, so checked is never set then.
        if (this.drawState.drawing) this.checked = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawCheckState)) return false;
        DrawCheckState other = (DrawCheckState) o;
        if (this.drawState != other.drawState) return false;
        if (this.checked != other.checked) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.drawState) * 31 + ((this.checked) ? 1 : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("DrawCheckState(drawState.drawing=").append(drawState.drawing).append(", checked=").append(this.checked).append(')').toString();
    }
}
