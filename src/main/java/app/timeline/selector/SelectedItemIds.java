package app.timeline.selector;

import com.eltator.library.video.widget.seek.module.selector.SELECT_TYPE;

import i.s.b.r_2;

@i.c_2
public final class SelectedItemIds {

    public final String selectedId;

    public final String belongClipId;

    public final SELECT_TYPE type;

    public SelectedItemIds(String selectedId, String belongClipId, SELECT_TYPE type) {
        r_2.e(selectedId, "selectedId");
        r_2.e(belongClipId, "belongClipId");
        r_2.e(type, "type");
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
            if (!r_2.a(this.selectedId, otherIds.selectedId)) {
                return false;
            } else if (!r_2.a(this.belongClipId, otherIds.belongClipId)) {
                return false;
            } else {
                // The type is an enum, so an identity comparison is enough.
                return this.type == otherIds.type;
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier hash over the same three fields that equals compares.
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
