/*
 * Immutable pair of a selected item and the clip it belongs to, with both parts required to be
 * non-null. SelectorPresenter.getSelectedItem builds a new instance on every call, so callers
 * compare instances with equals, which checks both parts.
 */
package app.timeline.selector;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedItem {

    public final ISelectable selected;

    public final Clip belongClip;

    public SelectedItem(ISelectable selected, Clip belongClip) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(belongClip, "belongClip");
        this.selected = selected;
        this.belongClip = belongClip;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SelectedItem)) {
            return false;
        } else {
            SelectedItem otherItem = (SelectedItem) other;
            if (!Intrinsics.areEqual(this.selected, otherItem.selected)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.belongClip, otherItem.belongClip);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combined as selected * 31 + belongClip; for example, part hashes 2 and 5 give 67.
        int res = this.selected.hashCode();
        res = res * 31 + this.belongClip.hashCode();
        return res;
    }

    @Override
    public String toString() {
        return "SelectedItem(selected=" + this.selected + ", belongClip=" + this.belongClip + ')';
    }

}
