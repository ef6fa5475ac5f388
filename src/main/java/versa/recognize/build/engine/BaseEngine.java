/*
 * Manages the life cycle of a native recognition engine and the bitmap scaling it uses. create
 * unpacks a model file into an EngineConfig, asks the native side to build the engine and, on
 * success, stores a reboot record. reboot restores that config and rebuilds without unpacking, and
 * canReboot checks the cached files against stored MD5 hashes. Every state change goes through
 * setState, which notifies the registered listeners, and the engine is tied to the key of the
 * thread that created it, which release checks. A failure during create or reboot unregisters the
 * thread and returns the state to DEATH before the exception is rethrown.
 */
package versa.recognize.build.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

import versa.seg.log.Logger;
import engine.model.ModelUtils;
import versa.seg.desc.EngineMonitor;

import versa.recognize.build.UnSupportOpenClException;
import versa.recognize.build.VersaSDKManger;
import versa.recognize.build.engine.config.EngineConfig;
import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.jni.BaseEngineJni;
import versa.recognize.jni.EngineHelperJni;
import versa.recognize.route.IEngineRouteListener;

public abstract class BaseEngine {
    /**
     * Id and name of the creating thread, as built by getThreadKey; null while no engine is held.
     */
    public volatile String threadKey;
    public volatile EngineStateEnum state = EngineStateEnum.DEATH;
    /**
     * Called in registration order on whichever thread changes the state; a listener added twice
     * is notified twice.
     */
    public final List<IEngineStateListener> stateListeners = new ArrayList<>();
    public String rootDirectory;
    public FrameworkEnum framework;

    /**
     * Shared by every draw; drawWithPosition in the crop subclass also turns on anti-aliasing
     * here, which then applies to later draws.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void checkThread() {
        // Throws when the engine is not ALIVE or was created on another thread; the key comparison
        // ignores case.
        if (!isAlive() || !getThreadKey().equalsIgnoreCase(threadKey)) {
            throw new RuntimeException("The current thread does not create an engine, You should call the run/release... " +
                    "method on the thread that created the engine !!!");
        }
    }

    public abstract BaseEngineJni getJni();

    public abstract int getModelType();

    public abstract String getFeatureId();

    public Bitmap.Config toBitmapConfig(int nc) {
        // Maps a channel count to a bitmap format: 1 gives ALPHA_8, 3 gives RGB_565, 4 gives
        // ARGB_8888, anything else throws.
        switch (nc) {
            case 1:
                return Bitmap.Config.ALPHA_8;

            case 3:
                return Bitmap.Config.RGB_565;

            case 4:
                return Bitmap.Config.ARGB_8888;

            default:
                throw new IllegalStateException("desc File parameter is invalid");
        }
    }

    public String getThreadKey() {
        // Id and name together, e.g. "12_main", identify the thread for checkThread and
        // EngineMonitor.
        return Thread.currentThread().getId() + "_" + Thread.currentThread().getName();
    }

    public abstract void onConfigApplied(EngineConfig config) throws Exception;

    public final boolean checkAuth(Context context) {
        boolean result = false;
        // The do-while(false) lets each missing input break out early with result still false.
        do {
            if (context == null) {
                break;
            }
            try {
                if (VersaSDKManger.getInstance().getLicense() == null) {
                    break;
                }
                // A null context, a null license or any exception from the native check all end in
                // false.
                result = EngineHelperJni.checkAuth(context.getPackageName(),
                        getModelType(),
                        VersaSDKManger.getInstance().getLicense());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } while (false);
        return result;
    }

    /**
     * 检查缓存的模型文件是否未被修改，可用于重新启动
     *
     * @param context
     * @param modelKey
     * @param modelVersion
     */
    public boolean canReboot(Context context, @NonNull String modelKey, @NonNull String modelVersion) {
        boolean result;
        try {
            String separator = File.separator;
            // Cached files live under the model root in modelKey/modelVersion.
            File directory = new File(ModelUtils.getModelRootDir(context) + separator + modelKey
                    + separator + modelVersion + separator);
            File vaFile = ModelUtils.findSingleFile(directory, ".va");
            File dataFile = ModelUtils.findSingleFile(directory, ".data");
            String vaHash = ModelUtils.fileMd5(vaFile);
            String dataHash = ModelUtils.fileMd5(dataFile);
            // reboot.abs holds a JSON object whose "va" and "data" entries are compared against
            // the MD5 hashes of the current files.
            FileInputStream stream = new FileInputStream(directory + separator + "reboot.abs");
            BufferedSource source = Okio.buffer(Okio.source(stream));
            String cachedVaHash;
            String cachedDataHash;
            try {
                JSONObject object = new JSONObject(source.readUtf8());
                cachedVaHash = object.getString("va");
                cachedDataHash = object.getString("data");
            } catch (Exception e) {
                Logger.error("Failed to read cache file !!!");
                // Rethrown so the outer catch turns any read or parse error into false.
                throw e;
            } finally {
                source.close();
            }
            // Either hash differing means the files no longer match the record, so reboot is
            // refused.
            if (!cachedVaHash.equals(vaHash)) {
                throw new RuntimeException("Files that have been modified cannot be restarted !!!");
            }
            if (!cachedDataHash.equals(dataHash)) {
                throw new RuntimeException("Files that have been modified cannot be restarted !!!");
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean isAlive() {
        // Only ALIVE counts as alive; MAKING is checked separately by create and reboot to reject
        // overlapping builds.
        switch (this.state) {
            case DEATH:
            case MAKING:
            case RELEASING:
                return false;

            case ALIVE:
                return true;

            default:
                throw new RuntimeException();
        }
    }

    public EngineStateEnum getState() {
        return state;
    }

    /**
     * 引擎创建
     *
     * @param context
     */
    public void create(Context context, File modelFile) throws Exception {
        create(context, modelFile, null, null);
    }

    public void create(Context context, File modelFile, String modelKey, String modelVersion) throws Exception {
        try {
            do {
                // A second create on a live or building engine only logs and returns, without
                // throwing.
                if (isAlive()) {
                    Logger.error("Please do not re-create the engine!!");
                    break;
                }

                if (state == EngineStateEnum.MAKING) {
                    Logger.error("The engine is being created, please do not create repeatedly !!!");
                    break;
                }
                // Set before any other work so another create sees MAKING and backs off.
                setState(EngineStateEnum.MAKING);
                context = context.getApplicationContext();
                threadKey = getThreadKey();
                // EngineMonitor decides per thread key whether another model may be built here;
                // registration happens only after this check passes.
                if (!EngineMonitor.getInstance().canCreate(threadKey)) {
                    throw new RuntimeException("The current thread cannot create a model, " +
                            "The reason may be that there are too many models or it is not " +
                            "allowed to create models on the main thread!!");
                }
                EngineMonitor.getInstance().register(threadKey, getModelType() + "");

                if (!modelFile.exists()) {
                    throw new FileNotFoundException("modelFile file does not exist !!!");
                }

                EngineConfig config = ModelUtils.unpackModel(context, getModelType(), modelFile, modelKey, modelVersion);
                if (config.isLegality()) {
                    int code = getJni().create(context,
                            config.getGpuPerfHint(),
                            config.getGpuPriorityHint(),
                            config.getVaPath(),
                            config.getDataPath(),
                            config.getStoragePath(),
                            config.getProcessor().name(), VersaSDKManger.getInstance().getLicense(),
                            config.getFramework().getIndex(),
                            getModelType()
                    );

                    // Native code 11 is reported as UnSupportOpenClException so callers can tell
                    // it apart; any other nonzero code becomes a generic failure.
                    if (code == 11) {
                        throw new UnSupportOpenClException();
                    }

                    if (code != 0) {
                        throw new RuntimeException("Failed to create engine. error code:" + code);
                    }
                    rootDirectory = config.getRootDirectory();
                    framework = config.getFramework();
                    // Subclass setup runs before the state turns ALIVE, so listeners and
                    // checkThread see a fully configured engine.
                    onConfigApplied(config);
                    Logger.info(Thread.currentThread().getName() + " --> create engine succeed");
                    setState(EngineStateEnum.ALIVE);
                    paint.setFilterBitmap(true);
                    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                    // Failing to save the reboot record only logs a warning; the engine stays
                    // alive.
                    if (!ModelUtils.saveRebootState(config)) { // 为下一次重新启动做配置存储
                        Logger.warn("Attempt to build the program for the next restart failed !!!");
                    }
                    break;
                }
                throw new IllegalStateException("Unknown model file error !!!");
            } while (false);
        } catch (Exception e) {
            // Undoes registration and thread binding so a new create can start from DEATH.
            EngineMonitor.getInstance().unregister(threadKey);
            threadKey = null;
            Logger.error(Thread.currentThread().getName() + " --> create engine fail");
            setState(EngineStateEnum.DEATH);
            throw e;
        }
    }

    public void create(Context context, IEngineRouteListener modelListener) throws Exception {
        create(context, modelListener.getFitDeviceModelFile(), null, null);
    }

    public void create(Context context, IEngineRouteListener modelListener, String modelKey, String modelVersion) throws Exception {
        create(context, modelListener.getFitDeviceModelFile(), modelKey, modelVersion);
    }

    /**
     * 引擎重启
     *
     * @param context
     * @param config
     */
    public final void rebootWithConfig(Context context, EngineConfig config) throws Exception {
        try {
            do {
                if (isAlive()) {
                    Logger.error("Please do not re-create the engine !!!");
                    break;
                }

                if (state == EngineStateEnum.MAKING) {
                    Logger.error("The engine is being created, please do not create repeatedly !!!");
                    break;
                }

                // Returns quietly without changing state when no reboot record exists.
                if (!config.exists()) {
                    Logger.error("The current engine cannot be restarted, Please make sure you have successfully created the engine !!!");
                    break;
                }
                setState(EngineStateEnum.MAKING);
                context = context.getApplicationContext();
                threadKey = getThreadKey();
                if (!EngineMonitor.getInstance().canCreate(threadKey)) {
                    throw new RuntimeException("The current thread cannot create a model, " +
                            "The reason may be that there are too many models or it is not " +
                            "allowed to create models on the main thread!!");
                }
                EngineMonitor.getInstance().register(threadKey, getModelType() + "");

                // Same native build as create, but from a restored config, with no unpacking and
                // no new reboot record.
                if (config.isLegality()) {
                    int code = getJni().create(context,
                            config.getGpuPerfHint(),
                            config.getGpuPriorityHint(),
                            config.getVaPath(),
                            config.getDataPath(),
                            config.getStoragePath(),
                            config.getProcessor().name(),
                            VersaSDKManger.getInstance().getLicense(),
                            config.getFramework().getIndex(),
                            getModelType()
                    );

                    if (code == 11) {
                        throw new UnSupportOpenClException();
                    }

                    if (code != 0) {
                        throw new RuntimeException("Failed to reboot engine. error code:" + code);
                    }
                    rootDirectory = config.getRootDirectory();
                    framework = config.getFramework();
                    onConfigApplied(config);
                    Logger.info(Thread.currentThread().getName() + " --> reboot engine succeed");
                    setState(EngineStateEnum.ALIVE);
                    break;
                }
                throw new IllegalStateException("Unknown model file error !!!");
            } while (false);
        } catch (Exception e) {
            EngineMonitor.getInstance().unregister(threadKey);
            threadKey = null;
            Logger.info(Thread.currentThread().getName() + " --> reboot engine fail");
            setState(EngineStateEnum.DEATH);
            throw e;
        }
    }

    public void reboot(Context context, File modelFile, @NonNull final String modelKey, @NonNull final String modelVersion) throws Exception {
        try {
            EngineConfig config = ModelUtils.restoreModel(context, getModelType(), modelKey, modelVersion);
            rebootWithConfig(context, config);
        } catch (Exception e) {
            Logger.error(new StringBuilder("reboot fail, message:")
                    .append(e.getMessage())
                    .toString());
            // Any exception from restoring or rebooting falls back to a full create from
            // modelFile; rebootWithConfig has already reset the state to DEATH, so create is
            // allowed to proceed.
            create(context, modelFile, modelKey, modelVersion);
        }
    }

    /**
     * 用于重新启动程序
     *
     * @param context
     * @param modelKey
     * @param modelVersion
     * @throws Exception
     */
    public void reboot(Context context, @NonNull final String modelKey, @NonNull final String modelVersion) throws Exception {
        // Unlike the four-argument reboot, failures propagate to the caller with no fallback.
        EngineConfig config = ModelUtils.restoreModel(context, getModelType(), modelKey, modelVersion);
        rebootWithConfig(context, config);
    }

    /**
     * 释放
     */
    public void release(boolean cache) {
        // Must run on the creating thread while ALIVE; otherwise checkThread throws before
        // anything changes.
        checkThread();
        setState(EngineStateEnum.RELEASING);
        EngineMonitor.getInstance().unregister(threadKey);
        BaseEngineJni engineJni = getJni();
        // With cache true the config's root directory is deleted recursively before the native
        // engine is released.
        if (cache && rootDirectory != null) {
            File rootDirectory = new File(this.rootDirectory);
            if (rootDirectory.exists() && rootDirectory.isDirectory()) {
                ModelUtils.deleteRecursively(rootDirectory);
            }
        }
        engineJni.release();
        threadKey = null;
        framework = null;
        rootDirectory = null;
        Logger.info(Thread.currentThread().getName() + " --> release engine succeed");
        // DEATH is set last, after the fields are cleared, so listeners see a fully reset engine.
        setState(EngineStateEnum.DEATH);
    }

    public void release() {
        // Defaults to deleting the root directory.
        release(true);
    }

    public final void setState(EngineStateEnum state) {
        // Listeners run synchronously here, so a slow listener delays create, reboot and release.
        this.state = state;
        for (IEngineStateListener listener : stateListeners) {
            listener.onStateChange(this.state);
        }
    }

    /**
     * engine state listener
     *
     * @param listener
     */
    public void registerEngineStateListener(IEngineStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterEngineStateListener(IEngineStateListener listener) {
        // Removes only the first matching registration.
        stateListeners.remove(listener);
    }

    /**
     * 缩放到指定区域
     *
     * @param dst 目标Bitmap
     * @param src 源Bitmap
     */
    public void drawInto(Bitmap dst, Bitmap src) {
        if (src == null || dst == null) {
            throw new IllegalArgumentException();
        }
        Canvas canvas = new Canvas(dst);
        // The destination is cleared first so transparent parts of src do not show old pixels;
        // then all of src is scaled to fill dst.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(src, null, new RectF(0, 0, dst.getWidth(), dst.getHeight()), paint);
    }
}
