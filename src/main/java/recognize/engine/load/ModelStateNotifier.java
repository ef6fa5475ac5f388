/*
 * Runnable that notifyStateChanged posts to the main handler. When run, it reads the live counters
 * of one EngineModelState and, for each registered listener, picks loading, succeeded, failed or
 * released from them. More than one callback can fire for a single listener.
 */
package recognize.engine.load;

import com.eltator.library.recognize.modelload.FeatureModelEnum;

public final class ModelStateNotifier implements Runnable {
    public final FeatureModelLoadManager manager;
    public final EngineModelState        state;
    public final FeatureModelEnum        feature;
    public final String                  modelKey;

    @Override
    public final void run() {
        FeatureModelLoadManager manager = this.manager;
        EngineModelState        state   = this.state;
        FeatureModelEnum        feature = this.feature;
        String                  modelKey= this.modelKey;

        // Counters are read again for each listener, so later listeners may see newer values than
        // earlier ones.
        for (ModelStateListener listener : manager.stateListeners) {
            // Loading means nothing has succeeded yet and at least one load is in flight.
            boolean enabled = state.loadSucceedNumber.get() == 0 &&
                    state.loadStartNumber.get() > 0;
            if (enabled) {
                listener.onModelLoading(feature, state.loadSucceedNumber.get() > 0);
            }
            // Any success reports succeeded, with isAllSucceed true only when successes equal the
            // loads expected. With no success, failure is reported once every expected load has
            // finished.
            if (state.loadSucceedNumber.get() > 0) {
                boolean flag = state.loadSucceedNumber.get() == state.needLoadThreadNumber;
                listener.onModelLoadSucceed(feature, flag);
            } else if (state.loadOverNumber.get() == state.needLoadThreadNumber) {
                listener.onModelLoadFailed(feature, modelKey);
            }
            // Also true for a fresh state: an "init" post with all counters at zero reports
            // released, since over 0 never equals a need of 1 or 2.
            if (state.loadOverNumber.get() == 0 && state.loadStartNumber.get() == 0) {
                listener.onModelReleased(feature);
            }
        }
    }

    public ModelStateNotifier(FeatureModelLoadManager manager,
                       EngineModelState state,
                       FeatureModelEnum feature,
                       String modelKey) {
        this.manager = manager;
        this.state = state;
        this.feature = feature;
        this.modelKey = modelKey;
    }

}
