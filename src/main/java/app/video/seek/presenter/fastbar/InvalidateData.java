/*
 * Immutable snapshot of the divider time, whether the timeline is in master drawer mode, and the
 * first master at the divider. The toolbar builds one per invalidate and passes it to every item's
 * update. It compares by value.
 */
package app.video.seek.presenter.fastbar;

import com.eltator.library.video.bean.clip.Master;

import kotlin.jvm.internal.Intrinsics;

public final class InvalidateData {

    public final long divider;
    public final boolean masterMode;
    public final Master master;

    public InvalidateData(long divider, boolean masterMode, Master master) {
        this.divider = divider;
        this.masterMode = masterMode;
        this.master = master;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InvalidateData)) return false;
        InvalidateData that = (InvalidateData) other;

        if (divider != that.divider) return false;
        if (masterMode != that.masterMode) return false;
        // Null-safe equality from the Kotlin runtime, so two snapshots without a master are equal
        // when the other fields match.
        if (!Intrinsics.areEqual(master, that.master)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(divider);
        result = 31 * result + (masterMode ? 1 : 0);
        // A null master adds 0, which keeps hashCode consistent with the null-safe equals above.
        result = 31 * result + (master == null ? 0 : master.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints under the name ShortCutInvalidateData, not the class name.
        return "ShortCutInvalidateData(" +
                "divider=" + divider +
                ", masterMode=" + masterMode +
                ", master=" + master +
                ')';
    }
}
