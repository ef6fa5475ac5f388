/*
 * Mutable pair of a clip list and an optional type code, compared and hashed by both fields.
 */
package app.template.edit.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TemplateEditWrapper {
    /**
     * Public and reassignable. The constructor rejects a null list, and hashCode relies on that by
     * calling clips.hashCode() directly.
     */
    public List<? extends TemplateClip> clips;
    public Integer type;

    public TemplateEditWrapper(List<? extends TemplateClip> clips, Integer type) {
        // The check names the parameter "list", the same label toString uses.
        Intrinsics.checkNotNullParameter(clips, "list");
        this.clips = clips;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateEditWrapper)) {
            return false;
        }
        TemplateEditWrapper other = (TemplateEditWrapper) o;
        if (!Intrinsics.areEqual(clips, other.clips)) return false;
        if (!Intrinsics.areEqual(type, other.type)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = clips.hashCode() * 31;
        Integer num = type;
        return hashCode + (num == null ? 0 : num.hashCode());
    }

    @Override
    public String toString() {
        return "TemplateEditWrapper(list=" + clips + ", type=" + type + ')';
    }


}
