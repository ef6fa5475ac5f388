/*
 * Value object that identifies a selection by two string ids and a SELECT_TYPE instead of by
 * object references. All three parts are checked non-null in the constructor. equals compares the
 * strings by value and the type by reference, so two instances built from equal ids and the same
 * type are interchangeable as map keys.
 */
package app.timeline.selector;

import com.eltator.library.video.widget.seek.module.selector.SELECT_TYPE;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedItemIds {

    public final String selectedId;

    public final String belongClipId;

    public final SELECT_TYPE type;

    public SelectedItemIds(String selectedId, String belongClipId, SELECT_TYPE type) {
        Intrinsics.checkNotNullParameter(selectedId, "selectedId");
        Intrinsics.checkNotNullParameter(belongClipId, "belongClipId");
        Intrinsics.checkNotNullParameter(type, "type");
        this.selectedId = selectedId;
        this.belongClipId = belongClipId;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SelectedItemIds)) {
            return false;
        } else {
            SelectedItemIds otherIds = (SelectedItemIds) other;
            if (!Intrinsics.areEqual(this.selectedId, otherIds.selectedId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.belongClipId, otherIds.belongClipId)) {
                return false;
            } else {
                return this.type == otherIds.type;
            }
        }
    }

    @Override
    public int hashCode() {
        // Built as ((selectedId * 31) + belongClipId) * 31 + type, wrapping on int overflow; for
        // example, part hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
        int result = this.selectedId.hashCode();
        result = ((result * 31) + this.belongClipId.hashCode());
        result = result * 31 + this.type.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SelectedItemIds(selectedId=" + this.selectedId + ", belongClipId=" + this.belongClipId + ", type=" + this.type + ")";
    }
}
