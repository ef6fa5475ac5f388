/*
 * Holds one overlay entry as an icon resource id, a display name and an overlay type, with
 * equality and hashing by value, so two entries with the same three fields compare equal and hash
 * alike.
 */
package app.video.keyframe.overlay;

import com.eltator.library.video.bean.overlay.Overlay;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayInfo {
    public final int iconId;
    public final String overlayName;
    public final Overlay.TYPE overlayType;

    public OverlayInfo(int iconId, String name, Overlay.TYPE type) {
        this.iconId = iconId;
        this.overlayName = name;
        this.overlayType = type;
    }

    @Override
    public String toString() {
        return "OverlayInfo(iconId=" + this.iconId + ", name=" + this.overlayName + ", type=" + this.overlayType + ')';
    }

    @Override
    public int hashCode() {
        // Combines the fields with the multiply-by-31 scheme, for example iconId 5 gives (5*31 +
        // nameHash)*31 + typeHash; a null type contributes 0.
        return (((Integer.hashCode(this.iconId) * 31) + this.overlayName.hashCode()) * 31) + (this.overlayType == null ? 0 : this.overlayType.hashCode());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OverlayInfo)) {
            return false;
        }
        OverlayInfo overlayInfo = (OverlayInfo) other;
        if (this.iconId != overlayInfo.iconId) {
            return false;
        }
        // Intrinsics.areEqual also handles a null name on either side.
        if (!Intrinsics.areEqual(this.overlayName, overlayInfo.overlayName)) {
            return false;
        }
        if (this.overlayType != overlayInfo.overlayType) {
            return false;
        }
        return true;
    }
}
