/*
 * Mutable SDK-wide settings with defaults of error-level logging, every flag off, and no SDK path
 * or blacklists. Each enable, allow and force method only turns its flag on, and nothing here
 * turns a flag back off. Setters replace values, and getters return what is stored, which is null
 * for anything never set.
 */
package versa.recognize.build.engine.config;

import versa.recognize.MobileProduct;

public final class VersaSDKConfig {
    /*日志等级*/
    private LogEnum mLogLevel = LogEnum.LOG_LEVEL_ERROR;
    /*主动回调OpenCL不支持的设备*/
    private boolean forceNotifyCLNonsupport = false;
    /*主动回调NPU不支持的设备*/
    private boolean forceNotifyNPUNonsupport = false;
    /*底层文件所在的目录*/
    private String sdkPath = null;
    /*OpenCL不支持黑名单*/
    private MobileProduct[] openClBlacklist = null;
    /*NPU不支持黑名单*/
    private MobileProduct[] npuBlacklist = null;
    /* 是否允许在主线程使用Engine */
    private boolean allowMainThreadUseEngine = false;
    /* 是否提前加速首帧 */
    private boolean needAccelerationFirstFrame = false;
    /* 是否需要自动加载底层各种依赖so库 */
    private boolean needAutoLoadLibrary = false;

    /**
     * Sets nothing; all defaults come from the field initializers.
     */
    public VersaSDKConfig() {
    }

    /**
     * 描述当前工程允许在主线程使用Engine接口 <br>
     */
    public void allowMainThreadUseEngine() {
        allowMainThreadUseEngine = true;
    }

    /**
     * Reports the flag set by enableAutoLoadLibrary; false until then.
     */
    public boolean autoLoadLibrary() {
        return needAutoLoadLibrary;
    }

    /**
     * 需要自动加载底层各种通用依赖so库 <br>
     */
    public void enableAutoLoadLibrary() {
        needAutoLoadLibrary = true;
    }

    /**
     * 描述当前工程需要提前加速首帧 <br>
     */
    public void enableFirstFrameAcceleration() {
        needAccelerationFirstFrame = true;
    }

    /**
     * 强制回调OpenCL不支持的设备 <br>
     */
    public void forceNotifyCLNonsupport() {
        forceNotifyCLNonsupport = true;
    }

    /**
     * 强制回调NPU不支持的设备 <br>
     */
    public void forceNotifyNPUNonsupport() {
        forceNotifyNPUNonsupport = true;
    }

    /**
     * 获取LOG等级
     *
     * @return log等级
     */
    public LogEnum getLogLevel() {
        return mLogLevel;
    }

    /**
     * 获取NPU不支持黑名单。
     *
     * @return NPU黑名单，未设置时返回null
     */
    public MobileProduct[] getNpuBlacklist() {
        return npuBlacklist;
    }

    /**
     * 获取OpenCL不支持黑名单。
     *
     * @return OpenCL黑名单，未设置时返回null
     */
    public MobileProduct[] getOpenClBlacklist() {
        return openClBlacklist;
    }

    /**
     * 获取底层文件目录。
     *
     * @return 底层文件目录，未设置时返回null
     */
    public String getSdkPath() {
        return sdkPath;
    }

    /**
     * 获取当前算法引擎是否可以在主线程(UI线程)使用 engine接口
     */
    public boolean isAllowMainThreadUseEngine() {
        return allowMainThreadUseEngine;
    }

    /**
     * 获取强制回调不支持OpenCL标志
     *
     * @return flag
     */
    public boolean isForceNotifyCLNonsupport() {
        // True only after forceNotifyCLNonsupport() has been called.
        return forceNotifyCLNonsupport;
    }

    /**
     * 获取强制回调不支持NPU标志
     *
     * @return flag
     */
    public boolean isForceNotifyNPUNonsupport() {
        // True only after forceNotifyNPUNonsupport() has been called.
        return forceNotifyNPUNonsupport;
    }

    /**
     * 获取是否需要提前加速首帧标记
     */
    public boolean isNeedAccelerationFirstFrame() {
        // True only after enableFirstFrameAcceleration() has been called.
        return needAccelerationFirstFrame;
    }

    /**
     * 设置LOG等级
     *
     * @param logLevel log等级
     */
    public void setLogLevel(LogEnum logLevel) {
        // Stores any value given, including null.
        this.mLogLevel = logLevel;
    }

    /**
     * 设置NPU不支持黑名单
     *
     * @param npuBlacklist 数组
     */
    public void setNPUBlacklist(MobileProduct[] npuBlacklist) {
        // The array is kept by reference, so later changes the caller makes to it show through
        // getNpuBlacklist; passing null clears it.
        this.npuBlacklist = npuBlacklist;
    }

    /**
     * 设置OpenCL不支持黑名单
     *
     * @param openClBlacklist 数组
     */
    public void setOpenClBlacklist(MobileProduct[] openClBlacklist) {
        // Stored by reference like the NPU list; passing null clears it.
        this.openClBlacklist = openClBlacklist;
    }

    /**
     * 设置底层文件所在的目录
     *
     * @param sdkPath 数据文件目录
     */
    public void setSdkPath(String sdkPath) {
        // No check is made that the directory exists; null returns it to unset.
        this.sdkPath = sdkPath;
    }
}
