/*
 * Value holder pairing an item path, a timestamp and a category with an optional DescribeInfo;
 * equals, hashCode and toString all cover these four fields. The info field is the only mutable
 * one, so a record can be built without a describe and have one attached later. Attaching one can
 * change the record's hash, so it should not be done while the record is a key in a hash-based set
 * or map.
 */
package recognize.describe;

import app.util.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class DescribeDescInfo {
    public DescribeInfo info;
    public final String itemPath;
    public final long timestamp;

    public final String category;

    /** Without a describe yet. */
    public DescribeDescInfo(String itemPath, long timestamp, String category) {
        this(itemPath, timestamp, category, null, 8);
    }

    /**
     * When defaultsMask has the value-8 bit set, info is forced to null whatever describeInfo
     * holds; other bits are ignored. For example, the three-argument constructor passes null with
     * mask 8, while a call with mask 0 keeps describeInfo. itemPath and category must be non-null,
     * but info may be null.
     */
    public DescribeDescInfo(String itemPath, long timestamp, String category, DescribeInfo describeInfo, int defaultsMask) {
        DescribeInfo info = (defaultsMask & 8) != 0 ? null : describeInfo;
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        Intrinsics.checkNotNullParameter(category, "category");
        this.itemPath = itemPath;
        this.timestamp = timestamp;
        this.category = category;
        this.info = info;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DescribeDescInfo)) {
            return false;
        }
        DescribeDescInfo describeDescInfo = (DescribeDescInfo) other;
        if (!Intrinsics.areEqual(this.itemPath, describeDescInfo.itemPath)) {
            return false;
        }
        if (this.timestamp != describeDescInfo.timestamp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.category, describeDescInfo.category)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.info, describeDescInfo.info)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies the itemPath hash by 31 and folds in the timestamp, then the category,
        // through the StringHelpers mix helpers with multiplier 31. The info hash is added last,
        // using 0 when info is null, so a record without a describe still hashes.
        int mixedHash = StringHelpers.hashStringMix(this.category, StringHelpers.hashLongMix(this.timestamp, this.itemPath.hashCode() * 31, 31), 31);
        DescribeInfo describeInfo = this.info;
        return mixedHash + (describeInfo == null ? 0 : describeInfo.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.newBuilderString("DescribeDescInfo(itemPath=");
        builder.append(this.itemPath);
        builder.append(", timestamp=");
        builder.append(this.timestamp);
        builder.append(", category=");
        builder.append(this.category);
        builder.append(", info=");
        // A missing info prints as "null", since StringBuilder.append(Object) writes null that
        // way.
        builder.append(this.info);
        builder.append(')');
        return builder.toString();
    }
}
