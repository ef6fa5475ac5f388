/*
 * Pairs a BaseOp with its opGson string, both required to be non-null, in final fields. Two pairs
 * are equal only when both the op and the string are equal, and the hash mixes them as op hash *
 * 31 + string hash.
 */
package app.sync.manager;

import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import kotlin.jvm.internal.Intrinsics;

public final class SyncOpPair {
    public final BaseOp op;
    public final String opGson;

    public SyncOpPair(BaseOp op, String opGson) {
        Intrinsics.checkNotNullParameter(op, "op");
        Intrinsics.checkNotNullParameter(opGson, "opGson");
        this.op = op;
        this.opGson = opGson;
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("SyncOpPair(op=").append(this.op).append(", opGson=").append(this.opGson).append(')');
        return builder.toString();
    }

    public int hashCode() {
        int result = this.op.hashCode();
        // For example, op hash 3 and string hash 5 give 3 * 31 + 5 = 98.
        return result * 31 + this.opGson.hashCode();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SyncOpPair)) {
            return false;
        } else {
            SyncOpPair other = (SyncOpPair) o;
            if (!Intrinsics.areEqual(this.op, other.op)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.opGson, other.opGson);
            }
        }
    }
}
