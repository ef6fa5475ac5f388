/*
 * Pairs a clip with an optional album item that can be set or cleared later. Equality and hashing
 * use both fields.
 */
package app.template.edit.model;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import kotlin.jvm.internal.Intrinsics;

public final class UseReplaceModel {
    public final Clip video;
    /**
     * Mutable and part of equals and hashCode, so reassigning it changes the object's hash.
     */
    public       IAlbumItem iAlbumItem;

    public UseReplaceModel(Clip video, IAlbumItem iAlbumItem, int defaultMask) {
        Intrinsics.checkNotNullParameter(video, "video");
        // Only bit 2 of defaultMask matters. When that bit is set, the iAlbumItem argument is
        // dropped and null is stored. For example, mask 2 gives null, while mask 0 or 1 keeps the
        // item.
        int i = defaultMask & 2;
        this.video = video;
        this.iAlbumItem = i != 0 ? null : iAlbumItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UseReplaceModel)) {
            return false;
        }
        UseReplaceModel other = (UseReplaceModel) o;
        if (!Intrinsics.areEqual(video, other.video)) return false;
        if (!Intrinsics.areEqual(iAlbumItem, other.iAlbumItem)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = video.hashCode() * 31;
        IAlbumItem iAlbumItem = this.iAlbumItem;
        return hashCode + (iAlbumItem == null ? 0 : iAlbumItem.hashCode());
    }

    @Override
    public String toString() {
        return "UseReplaceModel(video=" + video + ", iAlbumItem=" + iAlbumItem + ')';
    }


}
