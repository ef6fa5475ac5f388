/*
 * Value type for a named layer: its name, whether it ignores all sync, and its list of linked
 * SyncOpPair entries. Equality, hash and string form all use these three fields.
 */
package app.sync.manager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SyncLayer {
    public final String name;
    public final boolean ignoreAllSync;
    public final ArrayList<SyncOpPair> linkedOps;

    public SyncLayer(String name, boolean ignoreAllSync, ArrayList linkedOps, int defaults) {
        ArrayList<SyncOpPair> ops;
        // 掩码含 4 时使用新的空列表；否则使用传入的列表
        if ((defaults & 4) != 0) {
            ops = new ArrayList<>();
        } else {
            ops = linkedOps;
        }
        // The checks run on the list already chosen, so with bit 4 set in defaults a null
        // linkedOps is accepted; without that bit, a null list throws.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(ops, "linkedOps");
        this.name = name;
        this.ignoreAllSync = ignoreAllSync;
        this.linkedOps = ops;
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("SyncLayer(name=").append(this.name).append(", ignoreAllSync=").append(this.ignoreAllSync).append(", linkedOps=").append(this.linkedOps).append(')');
        return builder.toString();
    }

    public int hashCode() {
        // Combines as ((name hash * 31) + flag) * 31 + list hash, where flag is 1 when
        // ignoreAllSync is true. For example, name hash 2, true and an empty list (hash 1) give
        // (62 + 1) * 31 + 1 = 1954.
        int result = this.name.hashCode() * 31;
        int flag = this.ignoreAllSync ? 1 : 0;
        result = (result + flag) * 31;
        return this.linkedOps.hashCode() + result;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SyncLayer)) {
            return false;
        } else {
            SyncLayer other = (SyncLayer) o;
            if (!Intrinsics.areEqual(this.name, other.name)) {
                return false;
            } else if (this.ignoreAllSync != other.ignoreAllSync) {
                return false;
            } else {
                return Intrinsics.areEqual(this.linkedOps, other.linkedOps);
            }
        }
    }
}
