/*
 * Accumulates a bitmask of ClipDirtyFlag values together with optional extra objects per flag.
 * Changes can be recorded, merged in from another Dirty, tested, and then cleared all at once.
 */
package com.eltator.library.video.bean.flag;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class Dirty {

    private int mDirtyFlag;

    /**
     * Keyed by the exact flag value passed to setDirty, so an extra stored under a union flag is
     * found only by asking for that same union value.
     */
    private final HashMap<Integer, Object> mDirtyExtras;

    public Dirty() {
        mDirtyExtras = new HashMap<>();
    }

    public Dirty(Dirty dirty) {
        Intrinsics.checkNotNullParameter(dirty, "dirty");
        mDirtyExtras = new HashMap<>();
        mDirtyFlag = dirty.mDirtyFlag;
        mDirtyExtras.putAll(dirty.mDirtyExtras);
    }

    public final void addDirties(Dirty dirty) {
        Intrinsics.checkNotNullParameter(dirty, "dirty");
        // Merging ORs the bits together, and for keys present in both, the other Dirty's extras
        // replace this one's.
        mDirtyFlag |= dirty.mDirtyFlag;
        mDirtyExtras.putAll(dirty.mDirtyExtras);
    }

    public final void clearDirty() {
        mDirtyFlag = 0;
        mDirtyExtras.clear();
    }

    public final Object getDirtyExtra(int flag) {
        return mDirtyExtras.get(flag);
    }

    public final int getDirtyValue() {
        return mDirtyFlag;
    }

    public final boolean isDirty() {
        return mDirtyFlag != 0;
    }

    public final boolean isDirty(int flag) {
        return (mDirtyFlag & flag) != 0;
    }

    public final void setDirty(int flag) {
        setDirty(flag, null);
    }

    public final void setDirty(int flag, Object extra) {
        mDirtyFlag |= flag;
        if (extra != null) {
            mDirtyExtras.put(flag, extra);
        }
    }

}
