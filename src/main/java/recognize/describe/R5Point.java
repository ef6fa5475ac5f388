/*
 * Mutable pair of a frame number and a path string; it is ordered by frame alone, while equality
 * also compares the path.
 */
package recognize.describe;

import app.util.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class R5Point implements Comparable {
    public int frame;

    public String r5Path;

    @Override
    public int compareTo(Object o) {
        // Comparable is raw here, so passing anything other than an R5Point throws
        // ClassCastException at this cast.
        R5Point other = (R5Point) o;
        Intrinsics.checkNotNullParameter(other, "other");
        // The result is negative when this frame is earlier: frames 3 and 7 give -4. Two points
        // with the same frame but different paths compare as 0 yet are not equal, so a sorted set
        // keeps only one of them.
        return this.frame - other.frame;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof R5Point)) {
            return false;
        }
        R5Point r5Point = (R5Point) other;
        if (this.frame != r5Point.frame) {
            return false;
        }
        if (!Intrinsics.areEqual(this.r5Path, r5Point.r5Path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both fields are public and mutable, so changing either one alters the hash of a point
        // already stored in a hash-based collection.
        return this.r5Path.hashCode() + (Integer.hashCode(this.frame) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.newBuilderString("R5Point(frame=");
        builder.append(this.frame);
        builder.append(", r5Path=");
        return StringHelpers.appendStringChar(builder, this.r5Path, ')');
    }

    public R5Point(int frame, String r5Path) {
        Intrinsics.checkNotNullParameter(r5Path, "r5Path");
        this.frame = frame;
        this.r5Path = r5Path;
    }
}
