/*
 * Restarts from a cache directory left by an earlier build. create() finds the ".va", ".data" and
 * ".desc" files there, checks the model's MD5 against the "va" value in the reboot record, and
 * reads the engine settings from the description. If any step fails, it creates a
 * NewModelConfigBuilder over the same directory and unzips the archive again. build() then
 * forwards to that fallback builder after copying this builder's thread settings into it.
 */
package engine.config;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

import engine.model2.ModelDesc;
import versa.seg.log.Logger;
import engine.model.ModelUtils;

import okio.BufferedSource;

import org.json.JSONObject;

import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.build.engine.config.ProcessorEnum;
import versa.recognize.pool.PoolFeature;
import versa.recognize.pool.bean.ThreadEngineConfig;
import versa.recognize.pool.excption.VersaFileException;

public class RebootConfigBuilder implements EngineConfigBuilder {
    public final File zipFile;
    public final File rebootDir;
    public final File rebootFile;
    public long engineId;
    public boolean parallel;
    public boolean threadSafe;
    public boolean warmUp;
    public int threadCount;
    public int queueSize;
    public int numThreads;

    public FrameworkEnum framework;
    public ProcessorEnum processor;
    public String modelPath;
    public String dataPath;
    public String storagePath;
    public PoolFeature feature;

    /**
     * Stays null unless create() fell back to a fresh unzip. build() uses it to choose which path
     * to take.
     */
    public NewModelConfigBuilder engine;


    /**
     * Throws when the reboot file is missing or not a regular file. EngineBuilderFactory catches
     * this and builds from the archive instead.
     */
    public RebootConfigBuilder(File zipFile, File rebootDir, File rebootFile) throws VersaFileException {
        this.engineId = -1;
        this.parallel = false;
        this.threadSafe = false;
        this.warmUp = false;
        this.threadCount = 20;
        this.queueSize = 0;
        this.numThreads = 2;
        this.engine = null;
        this.zipFile = zipFile;
        this.rebootDir = rebootDir;
        this.rebootFile = rebootFile;
        if (!rebootFile.exists() || !rebootFile.isFile()) {
            throw new VersaFileException();
        }
    }

    @Override
    public EngineConfigBuilder setNumThreads(int numThreads) {
        this.numThreads = numThreads;
        return this;
    }

    @Override
    public EngineConfigBuilder setWarmUp(boolean loadProcess) {
        this.warmUp = loadProcess;
        return this;
    }

    @Override
    public ThreadEngineConfig build() {
        // build() needs either a successful create() (engineId set) or the fallback builder.
        // Calling it before create() throws.
        if (engineId == -1 && engine == null) {
            throw new IllegalArgumentException();
        }

        if (engine == null) {
            return new ThreadEngineConfig(engineId, modelPath, dataPath, storagePath,
                    processor, framework, feature, UUID.randomUUID().toString(), parallel,
                    threadSafe, queueSize, warmUp, threadCount, numThreads
            );
        } else {
            // The settings are copied at build time, so setters called after create() still reach
            // the fallback builder.
            engine.setThreadCount(threadCount);
            engine.setParallel(parallel);
            engine.setWarmUp(warmUp);
            engine.setThreadSafe(threadSafe);
            engine.setNumThreads(numThreads);
            // queueSize has no setter in the interface, so it is assigned to the field directly.
            engine.queueSize = queueSize;
            return engine.build();
        }
    }

    @Override
    public EngineConfigBuilder setThreadSafe(boolean threadSafe) {
        this.threadSafe = threadSafe;
        return this;
    }

    @Override
    public EngineConfigBuilder create() throws VersaFileException {
        try {
            String storagePath = rebootDir.getAbsolutePath() + File.separator + "STORAGE_PATH";
            Logger.debug("reboot model file path: " + rebootDir.getAbsolutePath());

            // A failure here is caught by the outer catch, which switches to a fresh unzip.
            if (!new File(storagePath).exists() && !new File(storagePath).mkdirs()) {
                throw new VersaFileException("please check sdcard write permission !!!");
            }

            File modelFile, modelData, descFile;
            try {
                modelFile = ModelUtils.findSingleFileWithFilter(rebootDir, ".va");
                modelData = ModelUtils.findSingleFileWithFilter(rebootDir, ".data");
                descFile = ModelUtils.findSingleFileWithFilter(rebootDir, ".desc");
                checkModelHash(modelFile);
            } catch (Exception e) {
                // A missing file or a hash mismatch deletes the whole directory. The outer catch
                // then unzips into the same path again, because NewModelConfigBuilder.create
                // recreates the folder.
                ModelUtils.deleteRecursively(rebootDir);
                throw new VersaFileException(e.getMessage());
            }
            ModelDesc desc = ModelDesc.fromFile(descFile);
            this.framework = FrameworkEnum.getEnum(desc.framework);
            this.processor = ModelUtils.selectProcessor(desc.processor);
            this.feature = PoolFeature.getValue(desc.feature);
            this.engineId = desc.engineId;
            this.modelPath = modelFile.getAbsolutePath();
            this.dataPath = modelData.getAbsolutePath();
            this.storagePath = storagePath;
            return this;
        } catch (Exception exception) {
            // Exceptions from the fallback's create() are not caught and propagate to the caller.
            engine = new NewModelConfigBuilder(zipFile, rebootDir.getAbsolutePath());
            engine.create();
            return this;
        }
    }

    /**
     * Reads the whole reboot record as UTF-8 JSON and compares its "va" string with the MD5 of the
     * given file. A mismatch throws VersaFileException. Any failure, such as a parse error or a
     * missing key, is logged and rethrown. The source is closed in finally, even when the check
     * throws.
     */
    public final void checkModelHash(File file) throws Exception {
        try {
            BufferedSource source = okio.Okio.buffer(okio.Okio.source(new FileInputStream(rebootFile.getAbsolutePath())));
            try {
                String modelHash = ModelUtils.fileMd5(file);
                JSONObject jsonObject = new JSONObject(source.readUtf8());
                if (!jsonObject.getString("va").equals(modelHash)) {
                    throw new VersaFileException("Files that have been modified cannot be restarted !!!");
                }
            } finally {
                source.close();
            }
        } catch (Exception exception) {
            Logger.error("Failed to read cache file !!!");
            throw exception;
        }
    }

    @Override
    public EngineConfigBuilder setParallel(boolean useMultithread) {
        this.parallel = useMultithread;
        return this;
    }

    @Override
    public EngineConfigBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }
}
