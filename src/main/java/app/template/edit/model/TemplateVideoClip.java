/*
 * Wraps a video clip with its thumbnail and its editing state: an enabled flag, a type position
 * and name, and a nullable disabled flag. The constructor lets a bit mask replace selected
 * arguments with fixed defaults. The getters then turn nulls into neutral values: empty name,
 * index 0, not disabled. Equality and hashing cover every field, including the mutable ones.
 */
package app.template.edit.model;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateVideoClip implements TemplateClip {

    public TemplateVideoClip(
            Video video,
            Bitmap thumbnail,
            boolean enable,
            Integer typePosition,
            String typeName,
            Boolean disable,
            int defaultMask
    ) {
        // Bit 8 replaces typePosition with -1, bit 0x20 replaces disable with FALSE and bit 4
        // replaces enable with true. Other bits are ignored. For example, mask 0x0C with
        // enable=false and typePosition=3 gives enabled true and position -1, while disable keeps
        // its argument.
        Integer position = (defaultMask & 8) != 0 ? Integer.valueOf(-1) : typePosition;
        Boolean disabledValue = (defaultMask & 0x20) != 0 ? Boolean.FALSE : disable;
        // A null video is rejected, which hashCode relies on when it calls video.hashCode()
        // directly.
        Intrinsics.checkNotNullParameter(video, "video");
        boolean enabledValue = (defaultMask & 4) != 0 ? true : enable;
        this.video = video;
        this.thumbnail = thumbnail;
        this.enabled = enabledValue;
        this.typePosition = position;
        this.typeName = typeName;
        this.disabled = disabledValue;
    }

    @Override
    public Clip getClip() {
        return this.video;
    }

    @Override
    public String getName() {
        String name = this.typeName;
        String result = name;
        if (name == null) {
            result = "";
        }

        return result;
    }

    @Override
    public int getIndex() {
        // A null position reads as 0, so getIndex cannot tell an unset position from position 0.
        // The -1 set by the mask is returned unchanged.
        Integer position = this.typePosition;
        int result;
        if (position == null) {
            result = 0;
        } else {
            result = position;
        }

        return result;
    }

    @Override
    public void setIndex(int index) {
        // Stores the value boxed, so getIndex afterwards returns exactly the index passed.
        this.typePosition = index;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setTypeName(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.typeName = name;
    }

    @Override
    public boolean isDisabled() {
        // A null flag reads as not disabled.
        Boolean disabled = this.disabled;
        boolean result;
        if (disabled == null) {
            result = false;
        } else {
            result = disabled;
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateVideoClip)) {
            return false;
        }
        TemplateVideoClip other = (TemplateVideoClip) o;
        if (!Intrinsics.areEqual(video, other.video)) return false;
        if (!Intrinsics.areEqual(thumbnail, other.thumbnail)) return false;
        if (enabled != other.enabled) return false;
        if (!Intrinsics.areEqual(typePosition, other.typePosition)) return false;
        if (!Intrinsics.areEqual(typeName, other.typeName)) return false;
        if (!Intrinsics.areEqual(disabled, other.disabled)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order as h = (h + fieldHash) * 31, with each null
        // counting as 0 and enabled counting as 1 or 0.
        int hashCode = video.hashCode() * 31;
        Bitmap bitmap = thumbnail;
        int i = 0;
        int hashCode2 = (hashCode + (bitmap == null ? 0 : bitmap.hashCode())) * 31;
        boolean z = enabled;
        int i2 = z ? 1 : 0;
        if (z != false) {
            i2 = 1;
        }
        int hashCode3 = (((hashCode2 + i2) * 31) + (typePosition == null ? 0 : typePosition.hashCode())) * 31;
        String str = typeName;
        int hashCode4 = (hashCode3 + (str == null ? 0 : str.hashCode())) * 31;
        Boolean bool = disabled;
        if (bool != null) {
            i = bool.hashCode();
        }
        return hashCode4 + i;
    }

    @Override
    public String toString() {
        return "TemplateVideoClip(video=" + video + ", thumbnail=" + thumbnail + ", enable=" + enabled + ", typePosition=" + typePosition + ", typeName=" + ((Object) typeName) + ", disable=" + disabled + ')';
    }


    public final Video video;
    public final Bitmap thumbnail;
    public boolean enabled;
    /**
     * Null means unset, and getIndex maps it to 0.
     */
    public Integer typePosition;
    public String  typeName;
    /**
     * Nothing ties this to enabled, so a clip can be both enabled and disabled at once.
     */
    public Boolean disabled;

}
