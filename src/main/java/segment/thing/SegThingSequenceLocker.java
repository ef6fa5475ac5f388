package segment.thing;

import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch;

import kotlin.jvm.internal.Intrinsics;

/**
 * 任务的顺序锁
 */
public final class SegThingSequenceLocker {
    public final CoroutineCountDownLatch currentLocker;
    /**
     * The only mutable field. Every constructor leaves it null.
     */
    public CoroutineCountDownLatch preLocker;

    /**
     * Mask 3 sets bit 1, so currentLocker gets a new latch with a count of 1.
     */
    public SegThingSequenceLocker() {
        this(null, null, 3);
    }

    /**
     * Bit 1 of the mask creates a new current locker; the pre locker always starts empty.
     */
    public SegThingSequenceLocker(CoroutineCountDownLatch currentLatch, CoroutineCountDownLatch preLatch, int mask)
    {
        // Neither latch argument is stored. Only the mask decides the result.
        CoroutineCountDownLatch coroutineCountDownLatch;
        if ((mask & 1) != 0) {
            coroutineCountDownLatch = new CoroutineCountDownLatch(1);
        } else {
            coroutineCountDownLatch = null;
        }
        // Without bit 1 currentLocker is null, and hashCode then throws NullPointerException.
        Intrinsics.checkNotNullParameter(coroutineCountDownLatch, "currentLocker");
        this.currentLocker = coroutineCountDownLatch;
        this.preLocker = null;
    }

    /**
     * preLocker takes part in equals and hashCode, so both change once it is set.
     */
    @Override @SuppressWarnings("all")
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SegThingSequenceLocker)) return false;
        SegThingSequenceLocker that = (SegThingSequenceLocker) other;
        if (!Intrinsics.areEqual(currentLocker, that.currentLocker)) return false;
        return Intrinsics.areEqual(preLocker, that.preLocker);
    }

    @Override @SuppressWarnings("all")
    public int hashCode() {
        int result = currentLocker.hashCode();
        result = result * 31 + (preLocker == null ? 0 : preLocker.hashCode());
        return result;
    }

    @Override @SuppressWarnings("all")
    public String toString() {
        return new StringBuilder().append("SegThingSequenceLocker(currentLocker=").append(currentLocker).append(", preLocker=").append(preLocker).append(')').toString();
    }
}
