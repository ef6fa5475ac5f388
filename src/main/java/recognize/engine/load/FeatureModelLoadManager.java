/*
 * Singleton that keeps one EngineModelState per model type and relays load changes to
 * ModelStateListener objects on the main thread. initModelStates creates the states and registers
 * engineStateCallback with VersaEnginePool. Each engine event is decoded to a model type and
 * handed to LoadDetailsListener, which updates the counters and calls notifyStateChanged. That
 * method posts a ModelStateNotifier to the main handler. Events for a model with no state are
 * dropped, so initModelStates must run before loads are counted; initModel reports models it finds
 * unsupported straight to the listeners.
 */
package recognize.engine.load;

import android.os.Build;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.eltator.library.recognize.modelload.FeatureModelEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.text.StringsKt;

import app.log.AppLog;
import app.util.store.AppContext;
import app.recognize.spi.FlagProvider;
import versa.recognize.build.VersaSDKHelper;
import versa.recognize.pool.EngineIDInterpreter;
import versa.recognize.pool.IEnginePoolCallbackListener;
import versa.recognize.pool.PoolFeature;
import versa.recognize.pool.VersaEnginePool;

public class FeatureModelLoadManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile FeatureModelLoadManager instance;

    /**
     * Written on the main thread by initModelStates and read from worker threads by the load
     * callbacks.
     */
    public final ConcurrentHashMap<FeatureModelEnum, EngineModelState> modelStates = new ConcurrentHashMap<>();
    /**
     * A plain list, iterated on the main thread by initModel and ModelStateNotifier.
     */
    public final List<ModelStateListener> stateListeners = new ArrayList<>();

    /**
     * Each callback wraps engineId in EngineIDInterpreter and maps its feature through
     * toModelEnum, ignoring features that map to null. The key passed on is the enum name, an
     * underscore and the version, e.g. DEPTH_3 for version 3.
     */
    public final IEnginePoolCallbackListener engineStateCallback = new IEnginePoolCallbackListener() {
        @Override
        public void onModelMaking(long engineId, long currentVersion) {
            EngineIDInterpreter interpreter = new EngineIDInterpreter(engineId);
            final FeatureModelEnum modelEnum = toModelEnum(interpreter.getFeature());
            // The field is typed as the empty ModelLoadListener, so the cast is what reaches
            // LoadDetailsListener's methods.
            if (null != modelEnum) {
                ((LoadDetailsListener) loadDetailsListener).loadModelStart(modelEnum, modelEnum.name() + "_" + currentVersion);
            }
        }

        @Override
        public void onModelAlive(long engineId, long currentVersion) {
            EngineIDInterpreter interpreter = new EngineIDInterpreter(engineId);
            final FeatureModelEnum modelEnum = toModelEnum(interpreter.getFeature());
            if (null != modelEnum) {
                ((LoadDetailsListener) loadDetailsListener).loadModelSucceed(modelEnum, modelEnum.name() + "_" + currentVersion);
            }
        }

        @Override
        public void onModelError(long engineId, long currentVersion, Throwable throwable) {
            EngineIDInterpreter interpreter = new EngineIDInterpreter(engineId);
            final FeatureModelEnum modelEnum = toModelEnum(interpreter.getFeature());
            if (null != modelEnum) {
                ((LoadDetailsListener) loadDetailsListener).loadModelError(modelEnum, modelEnum.name() + "_" + currentVersion, throwable);
            }
        }

        @Override
        public void onModelRelease(long engineId, long currentVersion) {
            EngineIDInterpreter interpreter = new EngineIDInterpreter(engineId);
            final FeatureModelEnum modelEnum = toModelEnum(interpreter.getFeature());
            if (null != modelEnum) {
                ((LoadDetailsListener) loadDetailsListener).release(modelEnum, modelEnum.name() + "_" + currentVersion);
            }
        }

        // Only logs; no counter changes and no listener call.
        @Override
        public void onFeatureStateChange(PoolFeature feature, boolean available) {
            AppLog.debug("FeatureModelLoadManger",
                    "onFeatureStateChange:" + feature.name() + "  available:" + available);
        }

        // 引擎功能按序号对应到模型类型
        @Nullable
        public final FeatureModelEnum toModelEnum(@Nullable EngineIDInterpreter.Feature feature) {
            FeatureModelEnum modelEnum = null;
            if (null != feature) {
                switch (feature.ordinal()) {
                    case 6:
                        modelEnum = FeatureModelEnum.PANORAMIC;
                        break;
                    case 7:
                        modelEnum = FeatureModelEnum.SCENE;
                        break;
                    case 8:
                        modelEnum = FeatureModelEnum.DEPTH;
                        break;
                }
            }
            return modelEnum;
        }
    };

    public final ModelLoadListener loadDetailsListener = new LoadDetailsListener();

    /**
     * Turns engine events into counter changes; every event for a model missing from modelStates
     * is ignored.
     */
    public class LoadDetailsListener implements ModelLoadListener {
        @WorkerThread
        public void loadModelStart(FeatureModelEnum feature, String modelKey) {
            AppLog.debug("FeatureModelLoadManger - mLoadDetailsListener",
                    "loadModelStart>" + feature.name() + "  " + modelKey);

            final EngineModelState state = modelStates.get(feature);
            if (null == state)
                return;
            // A start alone posts no notification; the loading state shows up with the next
            // success, error or release.
            state.loadStartNumber.incrementAndGet();
        }

        @WorkerThread
        public void loadModelSucceed(FeatureModelEnum feature, String modelKey) {
            AppLog.debug("FeatureModelLoadManger - mLoadDetailsListener",
                    "loadModelSucceed>" + feature.name() + "  " + modelKey);

            final EngineModelState state = modelStates.get(feature);
            if (null == state)
                return;
            // Example: needLoadThreadNumber 2 with two starts gives start 2; one success leaves
            // succeed 1, over 1, start 1, and the notifier reports onModelLoadSucceed(feature,
            // false).
            state.loadSucceedNumber.incrementAndGet();
            state.loadOverNumber.incrementAndGet();
            state.loadStartNumber.decrementAndGet();

            notifyStateChanged(feature, modelKey);
        }

        @WorkerThread
        public void loadModelError(FeatureModelEnum feature, String modelKey, Throwable throwable) {
            AppLog.debug("FeatureModelLoadManger - mLoadDetailsListener",
                    "loadModelError>" + feature.name() + "  " + modelKey);

            final EngineModelState state = modelStates.get(feature);
            if (null == state)
                return;
            // An error counts as finished but not succeeded. Once every expected load has ended in
            // error, over equals the need and the notifier reports failure.
            state.loadOverNumber.incrementAndGet();
            state.loadStartNumber.decrementAndGet();

            // The error message, which may be null, goes on as the key; onModelLoadFailed accepts
            // null.
            notifyStateChanged(feature, throwable.getMessage());
        }

        public void release(FeatureModelEnum feature, String modelKey) {
            AppLog.debug("FeatureModelLoadManger - mLoadDetailsListener",
                    "release>" + feature.name() + "  " + modelKey);

            final EngineModelState state = modelStates.get(feature);
            if (null == state)
                return;
            // Locks the state so two release calls can't both pass a > 0 check and take a counter
            // below zero.
            synchronized (state) {
                if (state.loadSucceedNumber.get() > 0) {
                    state.loadSucceedNumber.decrementAndGet();
                }

                if (state.loadOverNumber.get() > 0) {
                    state.loadOverNumber.decrementAndGet();
                }
            }

            // When over and start are both zero after this, the notifier reports onModelReleased.
            notifyStateChanged(feature, modelKey);
        }
    }

    public static FeatureModelLoadManager getInstance() {
        if (null == instance) {
            synchronized (FeatureModelLoadManager.class) {
                if (null == instance) {
                    instance = new FeatureModelLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ordinals 0 and 2 expect getLoadThreadNumber loads and ordinals 1 and 3 to 7 expect one. Any
     * other ordinal throws, so a new FeatureModelEnum constant needs a case here. Calling this
     * again replaces every state with fresh zero counters.
     */
    @MainThread
    public void initModelStates() {
        for (FeatureModelEnum featureModelEnum : FeatureModelEnum.values()) {
            switch (featureModelEnum.ordinal()) {
                case 0:
                case 2:
                    modelStates.put(featureModelEnum,
                            new EngineModelState(featureModelEnum, getLoadThreadNumber())
                    );
                    break;
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    modelStates.put(featureModelEnum,
                            new EngineModelState(featureModelEnum, 1)
                    );
                    break;
                default:
                    throw new IllegalArgumentException();

            }
        }
        // Registered after the states exist, so the first engine events already find their state.
        VersaEnginePool.getInstance().registerStateListener(engineStateCallback);
    }

    // 不支持 NPU 的 Android 9 及以下华为设备只用一个加载线程
    public int getLoadThreadNumber() {
        // && binds tighter than ||, so the result is 2 if NPU is supported and the flag is on, or
        // the SDK is above 28, or the maker isn't huawei (case ignored). Example: a huawei device
        // on API 28 without NPU gives false on all three, hence 1.
        return (VersaSDKHelper.supportNpu()
                && FlagProvider.holder.valueHolder.value.enabled()
                || Build.VERSION.SDK_INT > 28
                || !StringsKt.equals("huawei", Build.MANUFACTURER, true)) ? 2 : 1;
    }

    /**
     * For ordinals 1 to 7 without OpenCL, each listener is called at once with loading(false), not
     * supported and failed ("un support openCl"), and nothing is posted. Otherwise the current
     * state is posted with the key "init".
     */
    @MainThread
    public void initModel(FeatureModelEnum featureModelEnum) {
        switch (featureModelEnum.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                if (!VersaSDKHelper.supportOpenCl()) {
                    for (ModelStateListener listener : stateListeners) {
                        listener.onModelLoading(featureModelEnum, false);
                        listener.onModelNotSupported(featureModelEnum);
                        listener.onModelLoadFailed(featureModelEnum, "un support openCl");
                    }
                    return;
                }
                break;
        }
        notifyStateChanged(featureModelEnum, "init");
    }


    @MainThread
    public boolean isSupported(FeatureModelEnum featureModelEnum) {
        // Uses the same ordinal set as initModel; ordinal 0 and any ordinal outside 1 to 7 count
        // as supported.
        switch (featureModelEnum.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return VersaSDKHelper.supportOpenCl();
        }
        return true;
    }

    /** Whether the feature's model has loaded at least once (MaskLayerPresenter's loading list). */
    @MainThread
    public boolean isModelReady(FeatureModelEnum featureModelEnum) {
        return isModelLoaded(featureModelEnum);
    }

    /** Checks one model: unsupported models report so at once, others post their load state. */
    @MainThread
    public void checkModel(FeatureModelEnum featureModelEnum) {
        initModel(featureModelEnum);
    }

    @MainThread
    public boolean isModelLoaded(FeatureModelEnum featureModelEnum) {
        final EngineModelState state = modelStates.get(featureModelEnum);
        // True after one success even when two loads are expected; release can bring it back to
        // false.
        return null != state && state.getLoadSucceedNumber() > 0;
    }

    /**
     * Counters aren't captured here; the notifier reads them when it runs, so several posts may
     * all report the same later values.
     */
    public final void notifyStateChanged(FeatureModelEnum featureModelEnum, String modelKey) {
        EngineModelState state;
        if (null == (state = modelStates.get(featureModelEnum)))
            return;
        AppContext.MainHandlerHolder.INSTANCE
                .mainHandler
                .post(new ModelStateNotifier(this, state, featureModelEnum, modelKey));
    }
}
