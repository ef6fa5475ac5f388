/*
 * Holds the paths and settings one engine needs and checks whether they can be used on this
 * device. The constructor turns the framework and processor ints into enums, so unknown values
 * throw at construction. exists() then checks the files and calls isLegality for processor support
 * and the feature range.
 */
package versa.recognize.build.engine.config;

import java.io.File;

import versa.seg.log.Logger;

import versa.recognize.build.VersaSDKHelper;

/**
 * 描述一个引擎所需要的配置文件或文件夹
 */
public class EngineConfig {
    private final int gpu_perf_hint;
    private final int gpu_priority_hint;
    private final String rootDirectory;
    private final String va_path;
    private final String data_path;
    private final String storage_path;
    private final String descPath;

    private final ProcessorEnum processor;
    private final int feature;
    private final FrameworkEnum framework;

    public EngineConfig(String rootDirectory, String va_path, String data_path, String storage_path, String descPath,
                        int framework, int processor, int feature) {
        // Fixed hint values; the getters below return the same literals rather than reading these
        // fields.
        gpu_perf_hint = 3;
        gpu_priority_hint = 1;
        this.rootDirectory = rootDirectory;
        this.va_path = va_path;
        this.data_path = data_path;
        this.descPath = descPath;
        this.storage_path = storage_path;

        // getEnum throws IllegalStateException for an int with no matching constant, such as
        // processor 4 or framework 0.
        this.processor = ProcessorEnum.getEnum(processor);
        this.feature = feature;
        this.framework = FrameworkEnum.getEnum(framework);
    }

    /**
     * rootDirectory is not checked. new File throws NullPointerException on a null path, so a null
     * path here throws instead of returning false.
     */
    public boolean exists() {
        if (!new File(va_path).exists())
            return false;
        if (!new File(data_path).exists())
            return false;
        if (!new File(storage_path).exists())
            return false;
        if (!new File(descPath).exists())
            return false;
        if (!isLegality())
            return false;

        return true;
    }

    // 数据目录
    public String getDataPath() {
        return data_path;
    }

    // 系统描述文件绝对路径
    public String getDescPath() {
        return descPath;
    }

    public int getFeature() {
        return feature;
    }

    public FrameworkEnum getFramework() {
        return framework;
    }

    public int getGpuPerfHint() {
        return 3;
    }

    public int getGpuPriorityHint() {
        return 1;
    }

    public ProcessorEnum getProcessor() {
        return processor;
    }

    // 配置文件目录
    public String getRootDirectory() {
        return rootDirectory;
    }

    // 存储目录
    public String getStoragePath() {
        return storage_path;
    }

    // System模型文件绝对路径
    public String getVaPath() {
        return va_path;
    }

    public boolean isLegality() {
        // AUTO and CPU always pass; GPU and NPU return false, with an error log, when
        // VersaSDKHelper reports no support.
        switch (processor) {
            case AUTO:
                break;
            case CPU:
                break;
            case GPU:
                if (!VersaSDKHelper.supportOpenCl()) {
                    Logger.error("The current device does not support OpenCl !!!");
                    return false;
                }
                break;
            case NPU:
                if (!VersaSDKHelper.supportNpu()) {
                    Logger.error("The current device does not support NPU !!!");
                    return false;
                }
                break;
        }

        // Unlike the processor checks, this throws rather than returning false, so exists() can
        // throw. Feature 11 or -1 throws; 0 through 10 pass.
        if (feature < 0 || feature > 10) {
            throw new RuntimeException("Unknown feature !!!");
        }
        return true;
    }
}
