/*
 * Bundles the settings for one engine instance: an identifier, three paths, processor, framework,
 * pool feature and thread name, plus six loading and release options. The eight-argument
 * constructor keeps the declared defaults for those six options, while the long constructor sets
 * every field. No field has a setter, so a config cannot change after construction. The three enum
 * getters return each enum's getIndex() value rather than the enum, so a null enum passed in only
 * surfaces as a NullPointerException when its getter is called.
 */
package versa.recognize.pool.bean;

import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.build.engine.config.ProcessorEnum;
import versa.recognize.pool.PoolFeature;

public class ThreadEngineConfig {
    private final long engineID;
    private final String vaPath;
    private final String dataPath;
    private final String storagePath;
    private final ProcessorEnum mProcessorEnum;
    private final FrameworkEnum mFrameworkEnum;
    private final PoolFeature mPoolFeature;
    private final String mThreadName;
    /**
     * Defaults used by the shorter constructor: no first run, creation alongside the thread, no
     * loading delay, auto-release off with a time of 20, and one retry after a failure.
     */
    private boolean isNeedFirstRun = false;
    private boolean isAccompanyingThreadCreation = true;
    private long delayLoadingTime = 0;
    private boolean enableAutoRelease = false;
    private long autoReleaseTime = 20;
    private int retryAfterFailure = 1;


    public ThreadEngineConfig(long engineID, String vaPath, String dataPath, String storagePath, ProcessorEnum processorEnum, FrameworkEnum frameworkEnum, PoolFeature poolFeature, String threadName) {
        this.engineID = engineID;
        this.vaPath = vaPath;
        this.dataPath = dataPath;
        this.storagePath = storagePath;
        this.mProcessorEnum = processorEnum;
        this.mFrameworkEnum = frameworkEnum;
        this.mPoolFeature = poolFeature;
        this.mThreadName = threadName;
    }

    public ThreadEngineConfig(long engineID, String vaPath, String dataPath, String storagePath, ProcessorEnum processorEnum, FrameworkEnum frameworkEnum, PoolFeature poolFeature, String threadName, boolean isNeedFirstRun, boolean isAccompanyingThreadCreation, long delayLoadingTime, boolean enableAutoRelease, long autoReleaseTime, int retryAfterFailure) {
        this.engineID = engineID;
        this.vaPath = vaPath;
        this.dataPath = dataPath;
        this.storagePath = storagePath;
        this.mProcessorEnum = processorEnum;
        this.mFrameworkEnum = frameworkEnum;
        this.mPoolFeature = poolFeature;
        this.mThreadName = threadName;
        this.isNeedFirstRun = isNeedFirstRun;
        this.isAccompanyingThreadCreation = isAccompanyingThreadCreation;
        this.delayLoadingTime = delayLoadingTime;
        this.enableAutoRelease = enableAutoRelease;
        this.autoReleaseTime = autoReleaseTime;
        this.retryAfterFailure = retryAfterFailure;
    }

    public long getAutoReleaseTime() {
        return autoReleaseTime;
    }

    public String getDataPath() {
        return dataPath;
    }

    public long getDelayLoadingTime() {
        return delayLoadingTime;
    }

    public long getEngineID() {
        return engineID;
    }

    /**
     * Returns the framework as its integer index, not as the enum itself.
     */
    public int getFrameworkEnum() {
        return mFrameworkEnum.getIndex();
    }

    public int getPoolFeature() {
        return mPoolFeature.getIndex();
    }

    public int getProcessorEnum() {
        return mProcessorEnum.getIndex();
    }

    public int getRetryAfterFailure() {
        return retryAfterFailure;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public String getThreadName() {
        return mThreadName;
    }

    public String getVaPath() {
        return vaPath;
    }

    public boolean isAccompanyingThreadCreation() {
        return isAccompanyingThreadCreation;
    }

    public boolean isEnableAutoRelease() {
        return enableAutoRelease;
    }

    public boolean isNeedFirstRun() {
        return isNeedFirstRun;
    }
}
