/*
 * Builds an engine config from scratch. create() empties the cache directory, unzips the archive
 * into it, finds the ".va" model, ".data" and ".desc" files, and reads the engine settings from
 * the description. build() then writes a "reboot.reboot" record with the engine id and the model's
 * MD5 so a later run can restart from the cache. It returns a ThreadEngineConfig with a new random
 * UUID. create() must run before build(), because engineId stays -1 until the description is read.
 */
package engine.config;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import engine.model2.ModelDesc;
import versa.seg.log.Logger;
import engine.model.ModelUtils;
import engine.model.ZipExtractor;

import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.build.engine.config.ProcessorEnum;
import versa.recognize.pool.PoolFeature;
import versa.recognize.pool.bean.ThreadEngineConfig;
import versa.recognize.pool.excption.VersaFileException;

public class NewModelConfigBuilder implements EngineConfigBuilder {

    public final File zipFile;
    public final String cacheDir;
    public final ZipExtractor zipExtractor;

    /**
     * -1 means create() has not filled this in yet, and build() rejects it.
     */
    public long engineId;

    public FrameworkEnum framework;
    public ProcessorEnum processor;
    public File modelFile;
    public String dataPath;
    public String storagePath;
    public PoolFeature feature;

    public boolean parallel;
    public boolean threadSafe;
    public boolean warmUp;
    public int threadCount;
    public int queueSize;
    public int numThreads;

    public NewModelConfigBuilder(File zipFile, String cacheDir) {
        this.zipExtractor = new ZipExtractor();
        this.zipFile = zipFile;
        this.cacheDir = cacheDir;
        this.engineId = -1;
        this.parallel = false;
        this.threadSafe = false;
        this.warmUp = false;
        this.threadCount = 20;
        this.queueSize = 0;
        this.numThreads = 2;
    }

    @Override
    public EngineConfigBuilder setNumThreads(int numThreads) {
        this.numThreads = numThreads;
        return this;
    }

    @Override
    public EngineConfigBuilder setWarmUp(boolean warmUp) {
        this.warmUp = warmUp;
        return this;
    }


    @Override
    public ThreadEngineConfig build() {
        if (engineId == -1) {
            throw new IllegalArgumentException();
        }
        try {
            // The record reads like {EngineID=7,va=<md5>}. RebootConfigBuilder.checkModelHash
            // parses it as JSON and compares "va" with the model's MD5. If the write fails, the
            // error is only logged and a config is still returned.
            final String md5 = ModelUtils.fileMd5(modelFile);
            final String cache = "{" + "EngineID=" + engineId + ',' + "va=" + md5 + '}';
            ModelUtils.writeTextFile(cache, cacheDir, "reboot.reboot");
        } catch (Exception exception) {
            Logger.error("Failed to write restart file !!!");
        }
        // Each build gets a new random UUID, so two builds from the same builder give configs with
        // different identifiers.
        return new ThreadEngineConfig(engineId,
                modelFile.getAbsolutePath(),
                dataPath,
                storagePath,
                processor,
                framework,
                feature,
                UUID.randomUUID().toString(),
                parallel,
                threadSafe,
                queueSize,
                warmUp,
                threadCount,
                numThreads
        );
    }

    @Override
    public EngineConfigBuilder setThreadSafe(boolean threadSafe) {
        this.threadSafe = threadSafe;
        return this;
    }

    @Override
    public EngineConfigBuilder create() throws VersaFileException {
        // Clear the contents of the cache directory
        File cacheFolder = new File(cacheDir);
        // Only the children are deleted, so the cache folder itself is kept and then reused as the
        // unzip target.
        if (cacheFolder.exists() && cacheFolder.isDirectory()) {
            File[] children = cacheFolder.listFiles();
            if (children != null) {
                for (File child : children) {
                    ModelUtils.deleteRecursively(child);
                }
            }
        }
        String zipPath = zipFile.getAbsolutePath();
        File targetDir = new File(cacheDir + File.separator);
        // mkdirs() returns false when the folder already exists, so this throws only when the
        // folder was neither created nor already there.
        if (!targetDir.mkdirs() && !targetDir.exists()) {
            throw new VersaFileException("please check sdcard zipPath:" + zipPath + ",targetDir:" + cacheDir
                    + "write permission!");
        }
        try {
            zipExtractor.unzip(targetDir.getAbsolutePath(), zipPath);
        } catch (IOException e) {
            // The paths and archive size are attached to e as a suppressed exception. Only e's
            // message is passed on in the VersaFileException.
            e.addSuppressed(new IOException("unZipV1 failure zipPath:" + zipPath + ",targetDir:" + cacheDir
                    + ",zipPathLength:" + new File(zipPath).length()));
            throw new VersaFileException(e.getMessage());
        }
        Logger.debug("unzip model file path: " + targetDir.getAbsoluteFile());
        // The STORAGE_PATH folder is created after unzipping, so it sits inside the freshly
        // extracted cache.
        String storagePath = cacheDir + File.separator + "STORAGE_PATH";
        if (!new File(storagePath).exists() && !new File(storagePath).mkdirs()) {
            throw new VersaFileException("please check sdcard write permission !!!");
        }
        File modelFile, modelData, descFile;
        try {
            // All three files must be found. If any lookup throws, the whole cache directory is
            // deleted before the exception is rethrown, so no half-valid cache is left for a
            // restart.
            modelFile = ModelUtils.findSingleFileWithFilter(new File(cacheDir), ".va");
            modelData = ModelUtils.findSingleFileWithFilter(new File(cacheDir), ".data");
            descFile = ModelUtils.findSingleFileWithFilter(new File(cacheDir), ".desc");
        } catch (Exception e) {
            ModelUtils.deleteRecursively(targetDir);
            throw e;
        }

        // The description's integer codes are mapped to framework, processor and feature values.
        // The processor goes through ModelUtils.selectProcessor rather than a direct enum lookup.
        ModelDesc desc = ModelDesc.fromFile(descFile);
        this.framework = FrameworkEnum.getEnum(desc.framework);
        this.processor = ModelUtils.selectProcessor(desc.processor);
        this.feature = PoolFeature.getValue(desc.feature);
        this.engineId = desc.engineId;
        this.modelFile = modelFile;
        this.dataPath = modelData.getAbsolutePath();
        this.storagePath = storagePath;
        return this;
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
