package app.reco.attach;

import i.s.b.r_2;

/**
 * id, resPath and resType together define equality; one path with two resType values gives unequal
 * instances.
 */
public final class SegResource {
    public final String id;
    public final String resPath;
    public final int resType;

    public SegResource(String id, String resPath, int resType) {
        r_2.e(id, "id");
        r_2.e(resPath, "resPath");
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
        return r_2.a(this.id, that.id)
            && r_2.a(this.resPath, that.resPath)
            && this.resType == that.resType;
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier scheme: equal id and path with resType 1 versus 2 gives hashes one
        // apart.
        return 31 * (31 * this.id.hashCode() + this.resPath.hashCode()) + Integer.hashCode(resType);
    }


    public String toString() {
        return "SegResource(" + "id=" + this.id + ", resPath=" + this.resPath + ", resType=" + this.resType + ')';
    }
}
