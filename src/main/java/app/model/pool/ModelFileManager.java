/*
 * Keeps the on-device model directory filled. startPreload submits loader tasks, each built with
 * this manager, to the shared app executor, then prunes stored models older than the current
 * feature versions. buildClientModelInfo blocks until the latest preloadTask finishes.
 * copyAssetToModelDir streams a bundled asset into the directory. saveLocalCheckFile and
 * checkLocalModel work as a pair: the first writes a model file's MD5 under the check-file prefix,
 * and the second reads it back and compares it with the file.
 */
package app.model.pool;

import android.content.Context;

import androidx.annotation.WorkerThread;

import app.device.chip.ChipLevelResult;
import app.log.AppLog;
import app.model.store.ModelManager;
import recognize.engine.version.ModelVersionResolver;
import app.recognize.spi.ModelProvider;
import app.core.VideoUtils;
import app.track.impl.TrackerHub;
import app.util.store.AppContext;

import com.eltator.files.model.request.ClientModelInfo;
import com.eltator.files.model.router.FrameworkType;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.exception.ModelCopyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Future;

/**
 * 文件管理器 用于初始化模型文件
 */
public class ModelFileManager {
    /**
     * startPreload sets each future once and reuses it while it is non-null, so repeated calls do
     * not resubmit that loader. The submit calls in startPreload decide which loader each field
     * holds.
     */
    public Future<Boolean> aiSelectFuture = null;
    public Future<Boolean> humanFuture = null;
    public Future<Boolean> keyPointFuture = null;
    public Future<Boolean> preFuture = null;
    public Future<Boolean> humanLowFuture = null;
    public ChipLevelResult downloadListener = null;
    public ChipLevelResult recognizeListener = null;

    /**
     * Subdirectory names start with a separator so they can be appended straight to an absolute
     * path string.
     */
    public final static String humanModelDir = File.separator + "human_model";

    public final static String headModelDir = File.separator + "head_model";

    public final static String aiSelectModelDir = File.separator + "ai_select_model";

    public final static String preModelDir = File.separator + "pre_model";

    public final static String keyPointModelDir = File.separator + "key_point_model";

    /**
     * saveLocalCheckFile creates modelDir + "/code_1_" as a directory and writes to that path +
     * modeFile. checkLocalModel reads the same string, so modeFile "/human_model" maps to
     * <modelDir>/code_1_/human_model.
     */
    public final static String checkFilePrefix = File.separator + "code_1_";

    public final static String humanLowModelDir = File.separator + "human_low_model";


    /**
     * Replaced on every startPreload call, unlike the instance futures, so buildClientModelInfo
     * waits on the most recent run. Volatile makes the new future visible to the waiting thread.
     */
    public static volatile Future<Boolean> preloadTask = null;
    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built object.
     */
    public static volatile ModelFileManager instance = null;


    public static File getModelDir() {
        return FileUtils.getFilesDir(FileUtils.FILE.M);
    }


    /**
     * Blocks on preloadTask, so it must run off the main thread. If startPreload never ran, it
     * returns at once. A failed, cancelled or interrupted wait is only printed, and the info
     * pointing at <modelDir>/human_low_model is returned either way.
     */
    @WorkerThread
    public static ClientModelInfo buildClientModelInfo() {
        try {
            if (preloadTask != null) {
                preloadTask.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ClientModelInfo clientFeatureInfo = new ClientModelInfo();
        clientFeatureInfo.setFeatureId("EDITING_HUM_HIGH");
        clientFeatureInfo.setFeatureLevel(10);
        clientFeatureInfo.setFeatureType(FrameworkType.FRAMEWORK_TYPE_TORCH);
        clientFeatureInfo.setFeatureCode(1L);
        clientFeatureInfo.setModelFile(new File(getModelDir().getAbsolutePath() + humanLowModelDir));
        return clientFeatureInfo;
    }

    /**
     * Safe to call more than once: only null futures get a new task, but preloadTask is
     * resubmitted each time. The cleanup below runs on the caller's thread while loaders may still
     * be working. Its failures are only printed.
     */
    public void startPreload() {
        if(humanFuture == null){
            humanFuture = AppContext.Holder.INSTANCE.executor.submit(new HumanModelLoader(this));
        }

         preloadTask = AppContext.Holder.INSTANCE.executor.submit(new HumanLowModelLoader(this));
        if(aiSelectFuture == null){
            aiSelectFuture = AppContext.Holder.INSTANCE.executor.submit(new HeadModelLoader(this));
        }

        if(keyPointFuture == null){
            keyPointFuture = AppContext.Holder.INSTANCE.executor.submit(new AiSelectModelLoader(this));
        }

        if(preFuture == null){
            preFuture = AppContext.Holder.INSTANCE.executor.submit(new PreModelLoader(this));
        }

        if(humanLowFuture == null){
            humanLowFuture = AppContext.Holder.INSTANCE.executor.submit(new KeyPointModelLoader(this));
        }


        try {
            long humFeatureVersion = ModelVersionResolver.getFeatureVersion("EDITING_HUM_HIGH");
            ModelManager.ModelManagerHolder.instance.removeOutdatedModels("EDITING_HUM_HIGH", humFeatureVersion, ModelProvider.holder.get().model());
            long headFeatureVersion = ModelVersionResolver.getFeatureVersion("HEAD");
            ModelManager.ModelManagerHolder.instance.removeOutdatedModels("HEAD", headFeatureVersion, ModelProvider.holder.get().model());
            long trackFeatureVersion = ModelVersionResolver.getFeatureVersion("TRACK");
            ModelManager.ModelManagerHolder.instance.removeOutdatedModels("TRACK", trackFeatureVersion, ModelProvider.holder.get().model());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the asset in 4096-byte chunks to modelDir/fileName and needs VideoUtils.appContext to
     * be set. Any IOException, such as a missing asset or an unwritable target, is tracked, the
     * partial file is deleted and false is returned.
     */
    public static boolean copyAssetToModelDir(String assetName, String fileName) {
        Context context = VideoUtils.appContext;
        File modelDir = getModelDir();
        if (!modelDir.exists()) {
            modelDir.mkdirs();
        }
        File target = new File(modelDir, fileName);
        try (InputStream is = context.getResources().getAssets().open(assetName);
             FileOutputStream fos = new FileOutputStream(target)) {
            byte[] data = new byte[4096];
            int len;
            while ((len = is.read(data)) != -1) {
                fos.write(data, 0, len);
                fos.flush();
            }
            fos.flush();
            AppLog.debug("VersaModelFile", "file copy succeed");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            TrackerHub.instance.trackError(new ModelCopyException(assetName + ";" + fileName, e));
            AppLog.debug("VersaModelFile", "file copy failure");
            target.delete();
        }
        return false;
    }

    /**
     * True only when the stored MD5 text verifies against <modelDir> + modeFile. A missing check
     * file, a read error or a failed check all give false and are only logged.
     */
    public final boolean checkLocalModel(String modeFile) {
        boolean result = false;
        try {
            File localCheckMd5File = new File(getModelDir().getAbsoluteFile() + checkFilePrefix + modeFile);
            if (!localCheckMd5File.exists()) {
                throw new Exception("File not found");
            }
            // The whole file goes into one byte array, whose size must fit in an int.
            if (localCheckMd5File.length() > Integer.MAX_VALUE) {//file too large
                throw new Exception("File is modified");
            }
            try (FileInputStream fis = new FileInputStream(localCheckMd5File)) {
                byte[] data = new byte[(int) localCheckMd5File.length()];
                int read = fis.read(data);
                String localCheckMd5Str = new String(data, 0, read);
                result = VideoUtils.verifyFileMd5Hex(localCheckMd5Str, new File(getModelDir().getAbsoluteFile() + modeFile));
                AppLog.debug("VersaModelFile", "checkLocalModel:" + modeFile + "-[" + result + "]");
                fis.close();
            }
        } catch (Exception e) {
            AppLog.debug("VersaModelFile", "checkLocalModel:" + modeFile + "-[" + false + "]" + "-" + e.getMessage());
        }

        return result;
    }

    /**
     * Records the current MD5 of <modelDir> + modeFile for a later checkLocalModel call. If the
     * hash is null, nothing is written; errors are logged and swallowed.
     */
    public final void saveLocalCheckFile(String modeFile) {
        try {
            File readyModelFile = new File(getModelDir().getAbsoluteFile() + modeFile);
            File localCheckMd5File = new File(getModelDir().getAbsoluteFile() + checkFilePrefix);
            if (!localCheckMd5File.exists()) {
                localCheckMd5File.mkdirs();
            }

            String currentMd5 = VideoUtils.md5Hex(readyModelFile);
            if (currentMd5 == null) {
                return;
            }
            // Written with the platform default charset, which checkLocalModel also uses when
            // decoding.
            try (FileOutputStream headFos = new FileOutputStream(localCheckMd5File.getAbsoluteFile() + modeFile)) {
                headFos.write(currentMd5.getBytes());
                headFos.flush();
                headFos.close();
            }
            AppLog.debug("VersaModelFile", "saveLocalCheckFile:" + modeFile + "-[" + "succeed" + "]");
        } catch (Exception e) {
            AppLog.debug("VersaModelFile", "saveLocalCheckFile:" + modeFile + "-[" + "fail" + "]");
            e.printStackTrace();
        }

    }

    public static ModelFileManager getInstance() {
        if (instance == null) {
            synchronized (ModelFileManager.class) {
                if (instance == null) {
                    instance = new ModelFileManager();
                }
            }
        }
        return instance;
    }

}
