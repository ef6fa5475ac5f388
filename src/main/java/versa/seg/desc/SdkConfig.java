/*
 * Holds SDK-wide settings that cannot change after construction: the log level, whether engines
 * may be created on the main thread, first-frame speedup, NPU and OpenCL switches, an SDK path and
 * a tag.
 */
package versa.seg.desc;

import androidx.annotation.RestrictTo;

import versa.recognize.build.engine.config.LogEnum;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SdkConfig {
    public final LogEnum logLevel;
    public final boolean allowMainThreadEngine;
    public final boolean firstFrameSpeedup;
    public final boolean npu;
    public final boolean openCL;
    public final String tag;
    public final String sdkPath;

    /**
     * The parameter order puts sdkPath before tag, the reverse of the field order, so swapping
     * these two String arguments still compiles without error.
     */
    public SdkConfig(LogEnum logLevel, boolean allowMainThreadEngine, boolean firstFrameSpeedup, boolean npu, boolean openCL, String sdkPath, String tag) {
        this.logLevel = logLevel;
        this.allowMainThreadEngine = allowMainThreadEngine;
        this.firstFrameSpeedup = firstFrameSpeedup;
        this.npu = npu;
        this.openCL = openCL;
        this.tag = tag;
        this.sdkPath = sdkPath;
    }

    @Override
    public String toString() {
        // Builds a multi-line summary with Chinese labels, and it leaves out tag. logLevel.name()
        // throws NullPointerException if logLevel is null.
        return "VERSA-SDK: \n{" +
                "\n\t日志级别 = "+logLevel.name() +
                "\n\t允许主线程创建引擎 = "+allowMainThreadEngine +
                "\n\t启用首帧加速 = "+firstFrameSpeedup +
                "\n\tOpenCL = "+openCL +
                "\n\tNPU = "+npu +
                "\n\tSDK-PATH = "+sdkPath +
                '\n' +
                '}';
    }
}
