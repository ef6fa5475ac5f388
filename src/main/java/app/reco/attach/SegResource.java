/*
 * Immutable value naming a segmentation resource by id, path and integer type, with equality and
 * hashing over all three fields.
 */
package app.reco.attach;

import kotlin.jvm.internal.Intrinsics;

public final class SegResource {
    public final String id;
    public final String resPath;
    public final int resType;

    /** The media path the seg results of this resource are stored under. */
    public String getRootPath() {
        // Returns resPath as is, so the root path cannot change for the life of the object.
        return resPath;
    }

    public SegResource(String id, String resPath, int resType) {
        // id and resPath must be non-null, while resType may be any int, zero included.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(resPath, "resPath");
        this.id = id;
        this.resPath = resPath;
        this.resType = resType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SegResource)) {
            return false;
        }

        SegResource that = (SegResource) other;
        return Intrinsics.areEqual(this.id, that.id)
            && Intrinsics.areEqual(this.resPath, that.resPath)
            && this.resType == that.resType;
    }

    @Override
    public int hashCode() {
        // Equals 31*(31*a+b)+t for id hash a, path hash b and type t, since Integer.hashCode(t) is
        // t. For example, a=97, b=98, t=1 gives 31*3105+1 = 96256, and overflow simply wraps.
        return 31 * (31 * this.id.hashCode() + this.resPath.hashCode()) + Integer.hashCode(resType);
    }


    public String toString() {
        return "SegResource(" + "id=" + this.id + ", resPath=" + this.resPath + ", resType=" + this.resType + ')';
    }
}
