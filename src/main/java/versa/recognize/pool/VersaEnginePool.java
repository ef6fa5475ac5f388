/*
 * Process-wide singleton in front of the native engine pool. init reads a license and stores the
 * native result in initState, where 0 means success. After that, addEngine queues
 * EngineBuilderFactory entries, and submit builds ThreadEngineConfig objects from them and hands
 * them to native code in one batch. onEngineStateChange and onFeatureStateChange notify registered
 * listeners, and a feature success also releases latches in LatchRegistry that
 * BaseTrackEngine.waitFeatureAvailable waits on.
 */
package versa.recognize.pool;

import android.content.Context;

import app.image.LatchRegistry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import versa.seg.log.Logger;
import engine.config.EngineBuilderFactory;

import versa.recognize.jni.EnginePoolJni;
import versa.recognize.pool.bean.ThreadEngineConfig;

/**
 * Engine pool configuration class.
 */
public class VersaEnginePool {

    public static volatile VersaEnginePool instance;
    public final EnginePoolJni jni = new EnginePoolJni();
    /**
     * Copy-on-write, so listeners may register or unregister while a dispatch loop runs without
     * breaking its iteration.
     */
    public final CopyOnWriteArrayList<IEnginePoolCallbackListener> listeners = new CopyOnWriteArrayList<>();
    // 0 once the native init succeeded
    public volatile int initState = 1;
    /**
     * Guarded by the synchronized methods; submit always empties it.
     */
    public final List<EngineBuilderFactory> pendingEngines = new ArrayList<>();

    public static VersaEnginePool getInstance() {
        // Double-checked creation. The volatile field keeps other threads from seeing a partly
        // built pool. destroy resets it, so the next call builds a fresh, uninitialized pool.
        if (instance == null) {
            synchronized (VersaEnginePool.class) {
                if (instance == null) {
                    instance = new VersaEnginePool();
                }
            }
        }
        return instance;
    }

    public final void checkInitialized() {
        if (initState != 0) {
            throw new RuntimeException("engine pool init fail.");
        }
    }

    public synchronized VersaEnginePool addEngine(File file, String key) {
        checkInitialized();
        // Same as the longer overload, with verifyModel and parallel both false.
        pendingEngines.add(new EngineBuilderFactory(file, key, false, false));
        return this;
    }

    public final String readLicense(InputStream licenseStream) throws IOException {
        Source source = Okio.source(licenseStream);
        BufferedSource bufferedSource = Okio.buffer(source);
        String license;
        try {
            // Reads the whole stream as UTF-8. A read failure propagates, while a close failure is
            // only printed. Closing the buffered source also closes the caller's stream.
            license = bufferedSource.readUtf8();
            Logger.info("set license succeed");
        } finally {
            try {
                bufferedSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return license;
    }

    public synchronized boolean init(final Context context, final InputStream licenseStream, final String preRegisterKey)
            throws IOException {
        // Native init runs only until it succeeds. After success, later calls return true without
        // reading the stream. A failure code is stored, and a later call retries.
        if (initState != 0) {
            initState = jni.init(context, readLicense(licenseStream), preRegisterKey);
        }
        return initState == 0;
    }

    public synchronized void submit() throws Exception {
        try {
            // Inside the try so that any failure still clears the queue, whether the pool is
            // uninitialized, a build fails or the native submit fails. Callers must add engines
            // again to retry.
            checkInitialized();
            if (pendingEngines.size() == 0) return;
            final List<ThreadEngineConfig> engines = new ArrayList<>();
            for (EngineBuilderFactory pendingEngine : pendingEngines) {
                final ThreadEngineConfig build = pendingEngine.createConfigBuilder()
                        .create()
                        .setThreadCount(pendingEngine.threadCount)
                        .setNumThreads(pendingEngine.numThreads)
                        .setThreadSafe(pendingEngine.threadSafe)
                        .setWarmUp(pendingEngine.warmUp)
                        .setParallel(pendingEngine.parallel)
                        .build();
                // An entry is skipped only when verifyModel is set and its engine is already
                // available. With verifyModel false, the native state is not queried.
                final boolean isLoaded = pendingEngine.verifyModel && isEngineAvailable(build.getEngineID());
                final boolean ignore = isLoaded;
                if (!ignore) {
                    engines.add(build);
                }
            }
            final ThreadEngineConfig[] configs = new ThreadEngineConfig[engines.size()];
            int configIndex = 0;
            for (ThreadEngineConfig engine : engines) configs[configIndex++] = engine;
            // Receives an empty array when every entry was skipped.
            jni.submit(configs);
        } finally {
            pendingEngines.clear();
        }
    }

    public synchronized VersaEnginePool addEngine(File file, String key,
                                     boolean verifyModel,
                                     boolean parallel) {
        checkInitialized();
        pendingEngines.add(new EngineBuilderFactory(file, key, verifyModel, parallel));
        return this;
    }

    public synchronized VersaEnginePool addEngine(File file, String key,
                                     boolean verifyModel,
                                     boolean parallel,
                                     boolean warmUp, boolean threadSafe,
                                     int engineCount, int threadCount) {
        checkInitialized();
        pendingEngines.add(new EngineBuilderFactory(file, key, verifyModel, parallel, warmUp, threadSafe, engineCount, threadCount));
        return this;
    }

    public boolean isEngineAvailable(long engineID) {
        checkInitialized();
        final int engineState = jni.getEngineState(engineID);
        // Any native code other than 1 counts as not available, including codes EngineState cannot
        // map; throws if the pool is not initialized.
        return engineState == EngineState.Available.getIndex();
    }

    public synchronized void destroyFeature(final PoolFeature feature) {
        jni.destroyFeature(feature.getIndex());
    }

    /**
     * Destroy each model separately.
     */
    public synchronized void destroy() {
        jni.destroy();
        // Dropping the singleton means the next getInstance starts with initState 1 and needs init
        // again.
        instance = null;
    }

    /**
     * Release each model.
     */
    public synchronized void release() {
        // Unlike destroy, keeps this instance and its init state.
        jni.release();
    }

    public void registerStateListener(IEnginePoolCallbackListener listener) {
        listeners.add(listener);
    }

    public void unregisterStateListener(IEnginePoolCallbackListener listener) {
        listeners.remove(listener);
    }

    public long[] getConfigRequiredID() {
        // Uses the same indices 8, 9 and 10 as PoolFeature Panoramic, Scene and Depth, in that
        // order.
        final long feature1 = EnginePoolJni.getVisionConfigLong(8L);
        final long feature2 = EnginePoolJni.getVisionConfigLong(9L);
        final long feature3 = EnginePoolJni.getVisionConfigLong(10L);
        return new long[]{feature1, feature2, feature3};
    }

    /**
     * Notifies listeners of a model state change.
     */
    public void onEngineStateChange(long engineId, int state) {
        final EngineIDInterpreter engineIDInterpreter = new EngineIDInterpreter(engineId);
        // Listeners receive the low 32-bit ID and the upper-word index separately. For example,
        // (3L << 32) | 0x880121 gives id 0x880121 and index 3.
        final long id = engineIDInterpreter.getEngineID();
        final long index = engineIDInterpreter.getIndex();
        for (IEnginePoolCallbackListener listener : listeners) {
            // These codes differ from EngineState: 0 is making, 1 alive, 2 released and 3 error
            // with a fresh Throwable. Any other code notifies no listener.
            switch (state) {
                case 0:
                    listener.onModelMaking(id, index);
                    break;
                case 1:
                    listener.onModelAlive(id, index);
                    break;
                case 2:
                    listener.onModelRelease(id, index);
                    break;
                case 3:
                    listener.onModelError(id, index, new Throwable("model load fail!!!"));
                    break;
            }
        }
    }

    /**
     * Notifies listeners of a feature state change.
     */
    public void onFeatureStateChange(long engineID, int modelIndex, boolean success) {
        try {
            // An unknown index throws here and is only printed, so no latch or listener is
            // updated. An exception from a listener is also only printed, and the listeners after
            // it are skipped.
            final PoolFeature feature = PoolFeature.getValue(modelIndex);
            dispatchFeatureState(engineID, feature, success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dispatchFeatureState(long engineID, PoolFeature feature, boolean success) {
        final LatchRegistry registry = LatchRegistry.getInstance();
        synchronized (registry.lock) {
            // Records the latest result per engine ID, overwriting any earlier one.
            registry.readyFlags.put(engineID, success);
            if (success) {
                // On success, every latch stacked under this ID is counted down once and removed.
                // On failure the latches stay, so waiters wait until their timeout or a later
                // success.
                final Stack<CountDownLatch> countDownLatchStack = registry.pendingLatches.get(engineID);
                if (countDownLatchStack != null) {
                    while (!countDownLatchStack.empty()) {
                        final CountDownLatch latch = countDownLatchStack.pop();
                        latch.countDown();
                    }
                }
            }
        }
        // Listeners run only after the registry lock is released.
        for (IEnginePoolCallbackListener listener : listeners) {
            listener.onFeatureStateChange(feature, success);
        }
    }
}
