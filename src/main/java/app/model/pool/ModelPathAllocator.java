/*
 * Finds where a pool engine's model lives. allocateDirectory maps an engine ID to a feature type
 * and returns the stored model file if ModelManager already has one. Otherwise it starts a
 * download through ResultProvider and, when asked, waits for it before looking again.
 * preloadDepthModels uses the depth engine only to list the IDs it needs, then requests each one
 * without waiting.
 */
package app.model.pool;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.core.VideoUtils;
import app.log.AppLog;
import app.model.store.ModelEntity;
import app.model.store.ModelManager;
import app.recognize.spi.ModelProvider;
import app.recognize.spi.ResultProvider;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import versa.recognize.build.VersaSDKHelper;
import versa.recognize.pool.BaseTrackEngine;
import versa.recognize.pool.EngineIDInterpreter;
import versa.recognize.pool.depth.VersaDepthEngine;

public class ModelPathAllocator {
    /**
     * Computed once at class load from VideoUtils.appContext, so that context must be set before
     * this class is first used. The trailing separator lets callers append a featureId directly.
     */
    public static final String poolModelDir = VideoUtils.appContext.getFilesDir().getAbsolutePath() + File.separator + "pool-model" + File.separator + VersaSDKHelper.getVersaSDKVersion() + File.separator;

    /**
     * Returns (stored model file, target directory path) or null. Only panoramic, depth and scene
     * features are accepted; others report onError and return null. For featureId 42 the path is
     * poolModelDir + "42/".
     */
    @Nullable
    @WorkerThread
    public static Pair<File, String> allocateDirectory(long featureId, boolean canWait, @Nullable DownloadCallback downloadListener) {
        EngineIDInterpreter.Feature feature = new EngineIDInterpreter(featureId).getFeature();
        String featureType;
        if (EngineIDInterpreter.Feature.panoramic == feature) {
            featureType = "EP_PANORAMIC";
        } else if (EngineIDInterpreter.Feature.depth == feature) {
            featureType = "EP_DEPTH";
        } else if (EngineIDInterpreter.Feature.scene == feature) {
            featureType = "EP_SCENE";
        } else {
            // 其他
            if (downloadListener != null) {
                downloadListener.onError(new Throwable("unknow your feature"));
            }
            return null;
        }
        File targetFile = null;
        String targetPath = null;

        ModelEntity resultInfo = ModelManager.ModelManagerHolder.instance.getUniqueModel(featureId + "", ModelProvider.holder.get().model());
        if (resultInfo != null) {
            targetFile = new File(resultInfo.path);
            targetPath = poolModelDir + featureId + File.separator;
            AppLog.debug("allocateDirectory", "mdoel path:" + resultInfo.path + " target path:" + targetPath);
        } else {
            // Counted down only when canWait, since only then does anyone await it. With canWait
            // false, the lookup below runs right after the download starts, so it yields null
            // unless the model is already stored.
            final CountDownLatch latch = new CountDownLatch(1);
            Object provider = ResultProvider.holder.valueHolder.value;
            ((ResultProvider) provider).result().download(featureType, featureId, ModelProvider.holder.get().model(), new DownloadCallback() {
                @Override
                public void onProgress(int currentProgress, int totalSize) {
                    if (downloadListener != null) {
                        downloadListener.onProgress(currentProgress, totalSize);
                    }
                }

                @Override
                public void onComplete() {
                    if (downloadListener != null) {
                        downloadListener.onComplete();
                    }
                    if (canWait) {
                        latch.countDown();
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    if (downloadListener != null) {
                        downloadListener.onError(exception);
                    }
                    if (canWait) {
                        latch.countDown();
                    }
                }
            });
            if (canWait) {
                try {
                    // Waits with no timeout for onComplete or onError; an interrupt is printed and
                    // the lookup still runs.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Looked up again because the callbacks carry no path; the store is the only source of
            // the result.
            resultInfo = ModelManager.ModelManagerHolder.instance.getUniqueModel(featureId + "", ModelProvider.holder.get().model());
            if (resultInfo != null) {
                targetFile = new File(resultInfo.path);
                targetPath = poolModelDir + featureId + File.separator;
                AppLog.debug("allocateDirectory", "model path:" + resultInfo.path + " target path:" + targetPath);
            }
        }

        if (targetFile != null) {
            return new Pair<>(targetFile, targetPath);
        }
        return null;
    }

    public static void preloadDepthModels() {
        try {
            BaseTrackEngine engine = new VersaDepthEngine();
            engine.init();
            long[] configRequiredID = engine.getConfigRequiredID();
            // With canWait false and no listener, each missing model's download is only started,
            // so the loop does not block.
            for (long l : configRequiredID) {
                allocateDirectory(l, false, null);
            }
            engine.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
