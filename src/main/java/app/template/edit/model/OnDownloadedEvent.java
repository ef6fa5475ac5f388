/*
 * Value wrapper for a downloaded material, compared through the material's own equals. A null
 * material is allowed.
 */
package app.template.edit.model;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;

import kotlin.jvm.internal.Intrinsics;

public final class OnDownloadedEvent {
    public final BaseMaterial baseMaterial;

    public OnDownloadedEvent(BaseMaterial baseMaterial) {
        this.baseMaterial = baseMaterial;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OnDownloadedEvent)) {
            return false;
        }
        OnDownloadedEvent other = (OnDownloadedEvent) o;
        if (!Intrinsics.areEqual(baseMaterial, other.baseMaterial)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null material hashes to 0, matching equals, which treats two null materials as equal.
        return baseMaterial == null ? 0 : baseMaterial.hashCode();
    }

    @Override
    public String toString() {
        return "OnDownloadedEvent(baseMaterial=" + baseMaterial + ')';
    }


}
