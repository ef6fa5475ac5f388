/*
 * Holder for a float vector and a long r5Index, compared by array content rather than array
 * identity: equals and hashCode both go through Arrays. The array reference is final, but anyone
 * holding it can change its elements, which changes equality and the hash.
 */
package recognize.describe;

import app.util.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class DescribeInfo {
    public final float[] describe;
    public final long r5Index;

    public DescribeInfo(float[] describe, long r5Index) {
        Intrinsics.checkNotNullParameter(describe, "describe");
        this.describe = describe;
        this.r5Index = r5Index;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DescribeInfo)) {
            return false;
        }
        DescribeInfo describeInfo = (DescribeInfo) other;
        if (!Arrays.equals(this.describe, describeInfo.describe)) {
            return false;
        }
        if (this.r5Index != describeInfo.r5Index) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Array-content hash times 31 plus Long.hashCode(r5Index), which stays consistent with the
        // content-based equals.
        return Long.hashCode(this.r5Index) + (Arrays.hashCode(this.describe) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.newBuilderString("DescribeInfo(describe=");
        builder.append(Arrays.toString(this.describe));
        builder.append(", r5Index=");
        return StringHelpers.appendLongChar(builder, this.r5Index, ')');
    }
}
