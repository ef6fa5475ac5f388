/*
 * Immutable event that carries one nullable close-all-sub-pages flag, with equality, hashing and a
 * text form based only on that flag. The constructor's int mask decides whether the given flag is
 * kept or replaced with TRUE.
 */
package template.importevent;

import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateImportEditEvent {
    public final Boolean isCloseAllSubPage;

    public TemplateImportEditEvent(Boolean bool, int mask) {
        // Only the lowest bit is tested: a mask of 1 or 3 yields TRUE whatever bool is, while 0 or
        // 2 keeps bool, which may be null.
        this.isCloseAllSubPage = (mask & 1) != 0 ? Boolean.TRUE : bool;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateImportEditEvent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isCloseAllSubPage, ((TemplateImportEditEvent) obj).isCloseAllSubPage)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Boolean value = this.isCloseAllSubPage;
        // A null flag hashes to 0, consistent with equals treating two null flags as equal.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilderString("TemplateImportEditEvent(isCloseAllSubPage=").append(this.isCloseAllSubPage).append(')').toString();
    }

    public TemplateImportEditEvent() {
        // The no-argument form passes a mask of 1, so its flag is always TRUE.
        this(null, 1);
    }
}
