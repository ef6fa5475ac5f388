package segment.thing;

import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch;

import kotlin.jvm.internal.Intrinsics;

/**
 * 任务的顺序锁
 */
public final class SegThingSequenceLocker {
    public final CoroutineCountDownLatch currentLocker;
    /**
     * The only mutable field. The default constructor leaves it null.
     */
    public CoroutineCountDownLatch preLocker;

    /**
     * Mask 3 sets bit 1, so currentLocker gets a new latch with a count of 1.
     */
    public SegThingSequenceLocker() {
        this(null, null, 3);
    }

    /**
     * Bit 1 of the mask creates a new current locker; bit 2 leaves the pre locker empty.
     */
    public SegThingSequenceLocker(CoroutineCountDownLatch currentLatch, CoroutineCountDownLatch preLatch, int mask)
    {
        // A latch argument is used unless its mask bit asks for the default.
        CoroutineCountDownLatch coroutineCountDownLatch;
        if ((mask & 1) != 0) {
            coroutineCountDownLatch = new CoroutineCountDownLatch(1);
        } else {
            coroutineCountDownLatch = currentLatch;
        }
        // Without bit 1 the supplied current latch must not be null.
        Intrinsics.checkNotNullParameter(coroutineCountDownLatch, "currentLocker");
        this.currentLocker = coroutineCountDownLatch;
        this.preLocker = (mask & 2) != 0 ? null : preLatch;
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
