/*
 * Base for native tracking engines that binds each engine to the thread that created it and to
 * feature IDs in VersaEnginePool. init records the creating thread's key and runs onCreate once,
 * and release clears the flag and runs onRelease. checkState demands that same thread and at least
 * one available required feature. waitFeatureAvailable blocks on a latch that
 * VersaEnginePool.dispatchFeatureState counts down.
 */
package versa.recognize.pool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.image.BitmapScaler;
import app.image.LatchRegistry;

import versa.recognize.jni.TrackingEngineJni;
import versa.recognize.pool.excption.FeatureUnSupportException;

public abstract class BaseTrackEngine {

    public TrackingEngineJni engineJni = new TrackingEngineJni();
    public volatile String threadKey;
    public final BitmapScaler paintHolder = new BitmapScaler();
    public volatile boolean initialized = false;

    /**
     * Null IDs are skipped, but the array keeps the list's full size, so trailing slots stay 0.
     * For example, [5, null, 7] gives [5, 7, 0].
     */
    public long[] getConfigRequiredID() {
        final List<Long> requiredFeatureIds = getRequiredFeatureIds();
        final long[] config = new long[requiredFeatureIds.size()];
        int i = 0;
        for (Long requiredFeatureId : requiredFeatureIds) {
            if (requiredFeatureId != null) {
                config[i] = requiredFeatureId;
                i++;
            }
        }
        return config;
    }

    public abstract List<Long> getRequiredFeatureIds();

    public void init() {
        if (initialized) {
            return;
        }
        threadKey = getThreadKey();
        onCreate();
        // Set only after onCreate returns, so an exception there leaves the engine uninitialized
        // and a later init runs onCreate again.
        initialized = true;
    }

    public abstract void onCreate();

    /**
     * True as soon as any one required ID is available. An empty list gives false, and the pool
     * query throws if VersaEnginePool is not initialized.
     */
    public boolean isAvailable() {
        List<Long> requiredFeatureIds = getRequiredFeatureIds();
        for (Long requiredFeatureId : requiredFeatureIds) {
            final boolean available = VersaEnginePool.getInstance().isEngineAvailable(requiredFeatureId);
            if (available) return true;
        }
        return false;
    }

    public boolean isInit() {
        return initialized;
    }

    public void release() {
        if (initialized) {
            // Cleared before onRelease, so a second release call does nothing.
            initialized = false;
            onRelease();
        }
    }

    public abstract void onRelease();

    @WorkerThread
    public void waitFeatureAvailable(final long timeout, final TimeUnit timeUnit) throws FeatureUnSupportException {
        // Runtime exceptions, including the uninitialized check, are rethrown. Interruption keeps
        // the interrupt flag and reports the feature unsupported unless it is already available.
        try {
            if (!isInit()) {
                throw new IllegalArgumentException("Please initialize the engine first !!!");
            }
            if (isAvailable()) return;
            List<Long> requiredFeatureIds = getRequiredFeatureIds();
            // Holds one count per required ID. dispatchFeatureState counts down latches it finds
            // in LatchRegistry under an engine ID when that ID reports success.
            CountDownLatch countDownLatch = new CountDownLatch(requiredFeatureIds.size());
            LatchRegistry.getInstance().registerLatch(requiredFeatureIds, countDownLatch);
            // A timeout of zero or less waits without limit. The timed wait's result is ignored
            // because availability is checked again below.
            if (timeout <= 0) {
                countDownLatch.await();
            } else countDownLatch.await(timeout, timeUnit);
            if (!isAvailable()) {
                throw new FeatureUnSupportException(getClass());
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status that await cleared, so callers further up still see
            // it.
            Thread.currentThread().interrupt();
            if (!isAvailable()) throw new FeatureUnSupportException(getClass());
        }
    }

    public void checkState() {
        final String threadKey = getThreadKey();
        // Fails when the engine is uninitialized or when called from any thread but the creator,
        // with keys compared without case.
        if (!(isInit() && threadKey.equalsIgnoreCase(this.threadKey))) {
            throw new RuntimeException("The current thread does not create an engine, " +
                    "You should call the run/release... method on the thread that created the engine !!!");
        }
        if (!(isAvailable())) {
            throw new RuntimeException("The current function is not available, please check whether the engine pool is normal.");
        }
    }

    // Clears the target and draws the source scaled to fill it.
    public void drawBitmapScaled(Bitmap target, Bitmap source) {
        if (source == null || target == null) {
            throw new IllegalArgumentException();
        }
        Canvas canvas = new Canvas(target);
        // Clearing first keeps transparent parts of the source from showing the previous contents.
        // The target must be mutable for a Canvas.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(source, null, new RectF(0.0F, 0.0F, target.getWidth(), target.getHeight()), paintHolder.paint);
    }

    public String getThreadKey() {
        // Joins the thread ID and name, e.g. 12_main, so renaming the thread after init makes
        // checkState fail.
        return Thread.currentThread().getId() + "_" + Thread.currentThread().getName();
    }
}
