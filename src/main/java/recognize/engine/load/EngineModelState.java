/*
 * Per-model load counters: how many loads a model expects, how many are in flight, how many
 * succeeded and how many finished either way. FeatureModelLoadManager's LoadDetailsListener
 * changes them from engine worker threads, and ModelStateNotifier reads them on the main thread,
 * so each counter is an AtomicInteger.
 */
package recognize.engine.load;

import com.eltator.library.recognize.modelload.FeatureModelEnum;

import java.util.concurrent.atomic.AtomicInteger;

public class EngineModelState {
    public final FeatureModelEnum modelEnum;

    /**
     * Loads expected for this model. initModelStates sets it from getLoadThreadNumber (2 or 1) for
     * ordinals 0 and 2, and to 1 for the other ordinals.
     */
    public final int needLoadThreadNumber;
    /**
     * Finished loads, counting both successes and errors; release lowers it but never below zero.
     */
    public final AtomicInteger loadOverNumber;
    public final AtomicInteger loadSucceedNumber;
    /**
     * Loads in flight: raised on start, lowered on success or error.
     */
    public final AtomicInteger loadStartNumber;

    public EngineModelState(FeatureModelEnum modelEnum, int loadThreadNumber) {
        this.modelEnum = modelEnum;
        this.needLoadThreadNumber = loadThreadNumber;
        loadOverNumber = new AtomicInteger(0);
        loadSucceedNumber = new AtomicInteger(0);
        loadStartNumber = new AtomicInteger(0);
    }

    public int getLoadSucceedNumber() {
        return loadSucceedNumber.get();
    }

    /** Loads finished so far; the model is fully ready once this reaches getMaxProgress(). */
    public int getProgress() {
        return loadOverNumber.get();
    }

    public int getMaxProgress() {
        return needLoadThreadNumber;
    }

    @Override
    public String toString() {
        return "EngineModelState{" +
                "modelEnum=" + modelEnum +
                ", needLoadThreadNumber=" + needLoadThreadNumber +
                ", loadOverNumber=" + loadOverNumber.get() +
                ", loadSucceedNumber=" + loadSucceedNumber.get() +
                ", loadStartNumber=" + loadStartNumber.get() +
                '}';
    }
}
