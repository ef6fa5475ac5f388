/*
 * Picks the engine config builder to use: one that unpacks the model archive into the cache
 * directory, or one that restarts from a cache directory that already holds a ".reboot" record.
 * The constructors store the archive, cache path and thread settings, and createConfigBuilder
 * chooses between the two builders.
 */
package engine.config;

import java.io.File;

import versa.seg.log.Logger;
import engine.model.ModelUtils;

public class EngineBuilderFactory {

    public final File zipFile;
    public final String cacheDir;

    public final boolean freshBuild;
    public final boolean parallel;
    public final boolean threadSafe;
    public final boolean warmUp;
    public final int threadCount;
    public final int numThreads;
    public final boolean verifyModel;

    /**
     * Uses fixed thread settings: parallel off, thread-safe on, warm-up on, a thread count of 20
     * and 2 threads. Only verifyModel comes from the caller.
     */
    public EngineBuilderFactory(File zipFile, String cacheDir, boolean freshBuild, boolean verifyModel) {
        this.zipFile = zipFile;
        this.cacheDir = cacheDir;
        this.freshBuild = freshBuild;
        this.parallel = false;
        this.threadSafe = true;
        this.warmUp = true;
        this.threadCount = 20;
        this.numThreads = 2;
        this.verifyModel = verifyModel;
    }

    /**
     * Takes every thread setting from the caller and sets verifyModel to false.
     */
    public EngineBuilderFactory(File zipFile, String cacheDir, boolean freshBuild, boolean parallel, boolean threadSafe, boolean warmUp, int threadCount, int numThreads) {
        this.zipFile = zipFile;
        this.cacheDir = cacheDir;
        this.freshBuild = freshBuild;
        this.parallel = parallel;
        this.threadSafe = threadSafe;
        this.warmUp = warmUp;
        this.threadCount = threadCount;
        this.numThreads = numThreads;
        this.verifyModel = false;
    }

    /**
     * Falls back to a fresh unzip when freshBuild is set, when the cache path is not a directory,
     * or on any exception. For example, the RebootConfigBuilder constructor throws if the found
     * reboot file is not a regular file. The returned builder still needs create() before build().
     */
    public EngineConfigBuilder createConfigBuilder() {
        try {
            if (freshBuild) {
                return new NewModelConfigBuilder(zipFile, cacheDir);
            } else {
                File modelDir = new File(cacheDir);
                if (!(modelDir.exists() && modelDir.isDirectory())) {
                    return new NewModelConfigBuilder(zipFile, cacheDir);
                }
                File rebootFile = ModelUtils.findSingleFileWithFilter(modelDir, ".reboot");
                return new RebootConfigBuilder(zipFile, modelDir, rebootFile);
            }
        } catch (Exception e) {
            Logger.error(cacheDir + " cannot be used for restart");
            return new NewModelConfigBuilder(zipFile, cacheDir);
        }
    }
}
