/*
 * Presents a caption as a TemplateClip, with a mutable enabled flag as its only state beside the
 * caption. Caption clips carry no index or type name: setIndex and setTypeName keep nothing,
 * getIndex returns 0, getName returns an empty string and isDisabled returns false.
 */
package app.template.edit.model;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateCaptionClip implements TemplateClip {
    public final Caption caption;

    public TemplateCaptionClip(Caption caption, boolean enable) {
        Intrinsics.checkNotNullParameter(caption, "caption");
        this.caption = caption;
        this.enabled = enable;
    }

    @Override
    public void setIndex(int index) {
    }

    @Override
    public void setTypeName(String name) {
        // A null name is still rejected even though the value is not stored.
        Intrinsics.checkNotNullParameter(name, "name");
    }

    @Override
    public Clip getClip() {
        return caption;
    }


    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getIndex() {
        return 0;
    }

    /**
     * Mutable and part of equals and hashCode. Changing it while the clip sits in a hash-based
     * collection leaves the entry under its old hash.
     */
    public boolean enabled;

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public boolean isDisabled() {
        return false;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateCaptionClip)) {
            return false;
        }
        TemplateCaptionClip other = (TemplateCaptionClip) o;
        if (!Intrinsics.areEqual(caption, other.caption)) return false;
        if (enabled != other.enabled) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = caption.hashCode() * 31;
        boolean bool = enabled;
        int i = bool ? 1 : 0;
        if (bool != false) i = 1;
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "TemplateCaptionClip(caption=" + caption + ", enable=" + enabled + ')';
    }


}
