package versa.recognize.pool;

import androidx.annotation.WorkerThread;

/**
 * EnginePool event callback interface
 */
public interface IEnginePoolCallbackListener {

    /**
     * Callback when model is being made.
     * @param engineID hash
     */
    @WorkerThread
    void onModelMaking(long engineID, long index);

    /**
     * Callback when model load success.
     */
    @WorkerThread
    void onModelAlive(long engineID , long index);

    /**
     * Callback when model load fail.
     */
    @WorkerThread
    void onModelError(long engineID, long index, Throwable throwable);

    /**
     * Callback when model release.
     */
    @WorkerThread
    void onModelRelease(long engineID, long index);


    /**
     * Callbacks when the function state changes.
     * @param feature function
     * @param available can be used state
     */
    @WorkerThread
    void onFeatureStateChange(PoolFeature feature, boolean available);
}
