/*
 * Runs one face model initialization attempt on a worker thread. It copies the model from the app
 * assets into the beauty files directory unless an earlier copy exists and the last initialization
 * was recorded as successful. It then initializes human detection from that path and saves the
 * result in preferences. On failure it schedules a retry through ModelInitRetryTask while the
 * owner's attempt counter stays under MAX_RETRY_TIMES.
 */
package app.beauty.manager;

import android.content.Context;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.base.utils.file.FileUtils;

import app.util.store.AppContext;
import app.log.AppLog;
import app.core.AppExecutors;
import app.util.store.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ModelInitTask implements Runnable {

    public final MsBeautyManager owner;

    public ModelInitTask(MsBeautyManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The attempt is counted first, so with MAX_RETRY_TIMES 2 a failed first attempt (counter
        // 1) posts one retry and a failed second attempt (counter 2) posts none.
        owner.initAttempts.incrementAndGet();

        boolean hasInitModel = false;
        Context appContext = AppContext.appContext;

        // getName drops the asset's folder, so model/ms_face_v1.2.1.model is stored as
        // ms_face_v1.2.1.model directly in that directory.
        File modelFile = new File(
                FileUtils.getFilesDir(FileUtils.FILE.BEAUTY),
                new File(MsBeautyManager.MODE_NAME).getName()
        );

        File file = new File(modelFile.getAbsolutePath());
        hasInitModel = file.exists();
        // A missing file or a stored false result both force a fresh copy.
        hasInitModel = hasInitModel && PreferenceStore.getInstance(appContext).getBoolean("MODE_INIT_ST_KEY");

        if (!hasInitModel) {
            File auth;
            try {
                auth = new File(modelFile.getAbsolutePath());
                if (auth.exists())
                    auth.delete();
                else auth.getParentFile().mkdirs();

                auth.createNewFile();
                try (InputStream fis = appContext.getAssets().open(MsBeautyManager.MODE_NAME)) {
                    if (fis != null) {
                        try (OutputStream fos = new FileOutputStream(auth)) {
                            byte[] buf = new byte[4 * 1024];
                            int bytesRead;
                            // Copies in 4 KB chunks until read returns 0 or -1.
                            while ((bytesRead = fis.read(buf)) > 0) {
                                fos.write(buf, 0, bytesRead);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // 本地存储写失败时不存储，照常初始化
            }
        }

        // Initialization runs even if the copy failed, using whatever is at the path.
        boolean initSuccess = NvsStreamingContext.initHumanDetection(appContext, modelFile.getAbsolutePath(), "assets:/meishe.lic", 27);
        AppLog.infoAll("BeautyManager", "initMakeupSuccess = " + NvsStreamingContext.setupHumanDetectionData(1, "assets:/beauty/makeup/init/makeup106_v1.0.1.dat"));
        // 初始化结果也要标记下
        PreferenceStore.getInstance(appContext).putBoolean("MODE_INIT_ST_KEY", initSuccess);

        // 如果初始化失败尝试重新初始化
        if (!initSuccess && owner.initAttempts.get() < MsBeautyManager.MAX_RETRY_TIMES) {
            AppExecutors.Holder.INSTANCE.mainHandler.post(new ModelInitRetryTask(owner));
        }
    }

}
