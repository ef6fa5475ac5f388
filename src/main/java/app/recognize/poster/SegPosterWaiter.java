/*
 * Pairs a list of segmentation intermediates with a coroutine latch as a value type whose equality
 * and hash cover both fields.
 */
package app.recognize.poster;

import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch;

import segment.thing.SegThingIntermediate;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SegPosterWaiter {
    public final List<SegThingIntermediate> segs;
    public final CoroutineCountDownLatch latch;

    public SegPosterWaiter(List<SegThingIntermediate> segs, CoroutineCountDownLatch latch) {
        Intrinsics.checkNotNullParameter(segs, "segs");
        Intrinsics.checkNotNullParameter(latch, "latch");
        // The list is stored as given, not copied, so changing it later changes this waiter's
        // equality and hash, which matters once it sits in a hash-based collection.
        this.segs = segs;
        this.latch = latch;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SegPosterWaiter)) {
            return false;
        } else {
            SegPosterWaiter that = (SegPosterWaiter)other;
            // List equality compares elements in order, so the same items in another order make
            // the waiters unequal.
            if (!Intrinsics.areEqual(this.segs, that.segs)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.latch, that.latch);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.segs.hashCode();
        // Example: a list hash of 7 and a latch hash of 3 give 7*31 + 3 = 220.
        return result * 31 + this.latch.hashCode();
    }

    @Override
    public String toString() {
        return "SegPosterWaiter(segs=" + this.segs + ", latch=" + this.latch + ')';
    }
}
