/*
 * Manages one process-wide SDK session. Init optionally loads the native library, reads the
 * license, records device acceleration support and builds the effective SdkConfig, and release
 * undoes this so that init may run again. One isInitialization flag, changed only inside the
 * synchronized init and release, decides whether init does anything and whether the config getters
 * return a value or throw. Cache cleaning ignores that flag and is blocked instead while the
 * engine monitor still lists engines.
 */
package versa.recognize.build;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import versa.seg.log.Logger;
import versa.seg.desc.SdkConfig;
import versa.seg.desc.EngineMonitor;
import engine.model.ModelUtils;

import versa.recognize.build.engine.config.LogEnum;
import versa.recognize.build.engine.config.VersaSDKConfig;
import versa.recognize.jni.EngineHelperJni;
import versa.recognize.jni.EngineStaticJni;

/**
 * SDK 初始化管理类
 */
public class VersaSDKManger {
    /**
     * 单例对象
     */
    private static volatile VersaSDKManger instance;

    /**
     * SDK的配置信息
     */
    private SdkConfig mLocalConfig = null;

    /**
     * SDK是否被初始化，防止重复初始化
     */
    private boolean isInitialization = false;

    /**
     * JNI关联类，用于调用native SDK中的方法
     */
    private final EngineStaticJni mEngineStaticJni = new EngineStaticJni();


    /**
     * 初始化SDK
     */
    public synchronized void init(InputStream inputStream, VersaSDKConfig config) throws IOException {
        // A second call is logged and ignored, even if it brings a different config or license
        // stream.
        if (isInitialization) {
            Logger.error("Please do not initialize the SDK repeatedly");
            return;
        }
        // The library is loaded before any of the JNI helper calls below.
        if (config.autoLoadLibrary()) {
            System.loadLibrary("versa_recognize_jni");
        }
        // Reading the license consumes and closes the stream; if it throws, the flag stays false
        // and init can be retried. The later steps depend on their order: the support flags must
        // be stored in VersaSDKHelper before the SdkConfig is built, because supportNpu and
        // supportOpenCl throw while those flags are null.
        final String license = setLicense(inputStream);
        //设置JNI的日志等级
        EngineHelperJni.setLogLevel(config.getLogLevel());
        //用于控制Java端的日志打印
        Logger.logLevel = config.getLogLevel();
        //初始化是否支持NPU加速
        VersaSDKHelper.sDeviceSupportHiAi = EngineHelperJni.checkNpuSupport(config.isForceNotifyNPUNonsupport(), config.getNpuBlacklist());
        //初始化是否支持OpenCL加速
        VersaSDKHelper.sDeviceSupportOpenCL = EngineHelperJni.checkOpenClSupport(config.isForceNotifyCLNonsupport(), config.getOpenClBlacklist());
        //主线程是否允许使用算法引擎
        EngineMonitor.getInstance().allowMainThread = config.isAllowMainThreadUseEngine();
        //设置SDK已经被初始化
        this.isInitialization = true;
        //完成最终配置的构建
        mLocalConfig = new SdkConfig(
                config.getLogLevel(), config.isAllowMainThreadUseEngine(),
                config.isNeedAccelerationFirstFrame(), VersaSDKHelper.supportNpu(),
                VersaSDKHelper.supportOpenCl(), config.getSdkPath(),
                license);
        //打印生效的配置
        Logger.debug("versa sdk init info -> \n" + mLocalConfig.toString());
        //预初始化SDK本地数据
        mEngineStaticJni.initVersaSDK(mLocalConfig.sdkPath + File.separator + "mace" + File.separator);
    }

    /**
     * 释放SDK内部资源
     */
    public synchronized void release() {
        // Teardown runs only for an initialized SDK. It clears the engine registry, nulls the
        // support flags so the helper accessors throw again, drops Java and native logging back to
        // ERROR, and lets the next init proceed.
        if (isInitialization) {
            EngineMonitor.getInstance().engines.clear();
            VersaSDKHelper.sDeviceSupportHiAi = null;
            VersaSDKHelper.sDeviceSupportOpenCL = null;
            EngineHelperJni.setLogLevel(Logger.logLevel = LogEnum.LOG_LEVEL_ERROR);
            mEngineStaticJni.releaseVersaSDK();
            this.isInitialization = false;
            mLocalConfig = null;
        }
    }

    public boolean isNeedAccelerationFirstFrame() {
        // These getters are not synchronized and read the config only behind the flag, throwing
        // before init and after release.
        if (isInitialization) {
            return mLocalConfig.firstFrameSpeedup;
        } else {
            throw new RuntimeException("Please initialize the sdk first !!!");
        }
    }

    /**
     * 获取SDK的路径
     *
     * @return SDK路径
     */
    public String getDir() {
        if (isInitialization) {
            return mLocalConfig.sdkPath;
        } else {
            throw new RuntimeException("Please initialize the sdk first !!!");
        }
    }

    /**
     * 获取SDK的license
     *
     * @return license
     */
    public String getLicense() {
        if (isInitialization) {
            // The config's tag field holds the license text that init read from the stream.
            return mLocalConfig.tag;
        } else {
            throw new RuntimeException("Please initialize the sdk first !!!");
        }
    }

    /**
     * 清除缓存目录中的文件，仍有未释放的引擎时不执行
     */
    public synchronized void cleanCacheFile(Context context) {
        // Any engine still registered in the monitor blocks the cleanup, which then only logs an
        // error and returns.
        if (!EngineMonitor.getInstance().engines.isEmpty()) {
            Logger.error("You still have created engines that have not been released. Please call this method after release to avoid exceptions.");
            return;
        }
        // This works without init and removes the context's whole model root directory when it
        // exists.
        String recognizeDir = ModelUtils.getModelRootDir(context);
        File dir = new File(recognizeDir);
        if (dir.exists()) {
            Logger.debug("File path to be deleted:" + recognizeDir);
            ModelUtils.deleteRecursively(dir);
        }
    }

    /**
     * 创建默认VersaSDKConfig对象 (日志等级为ERROR)
     */
    private VersaSDKConfig createDefaultConfig() {
        // Supplies the config for the single-argument init, setting only the log level explicitly.
        final VersaSDKConfig config = new VersaSDKConfig();
        //默认日志等级为ERROR
        config.setLogLevel(LogEnum.LOG_LEVEL_ERROR);
        return config;
    }

    /**
     * 读取LICENSE
     */
    private String setLicense(InputStream inputStream) throws IOException {
        //读取LICENSE
        final Source source = Okio.source(inputStream);
        // The whole stream is read as UTF-8 text. Closing the buffered source in finally also
        // closes the wrapped stream, and a failure while closing is only printed, so it never
        // masks the result.
        final BufferedSource bufferedSource = Okio.buffer(source);
        try {
            final String license = bufferedSource.readUtf8();
            Logger.info("set license succeed");
            return license;
        } finally {
            try {
                bufferedSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取单例对象
     */
    public static VersaSDKManger getInstance() {
        // Double-checked locking on the volatile field creates the single instance lazily, and the
        // private constructor stops other code from making more.
        if (instance == null) {
            synchronized (VersaSDKManger.class) {
                if (instance == null) {
                    instance = new VersaSDKManger();
                }
            }
        }
        return instance;
    }

    private VersaSDKManger() {
    }

    public void init(InputStream inputStream) throws IOException {
        init(inputStream, createDefaultConfig());
    }

}
