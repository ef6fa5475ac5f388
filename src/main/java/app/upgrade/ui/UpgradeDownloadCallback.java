/*
 * Relays an upgrade download's progress to the UpgradeManager singleton and its listeners, and
 * stops the UpgradeService when the download ends. Progress goes out as a percentage through
 * dispatchProgress. On completion, listeners get the stored file's absolute path. On error, the
 * file is deleted, listeners get the service's force flag, and a network-error toast shows only
 * for a non-forced upgrade.
 */
package app.upgrade.ui;

import com.eltator.vanilla.R;
import com.eltator.vanilla.upgrade.UpgradeManager;
import com.eltator.vanilla.upgrade.UpgradeService;

import app.core.VideoUtils;

import app.media.library.video.io.download.DownloadListener2;

import java.io.File;

public final class UpgradeDownloadCallback implements DownloadListener2 {
    public final UpgradeService service;
    public final File storedFile;

    public UpgradeDownloadCallback(UpgradeService service, File file) {
        this.service = service;
        storedFile = file;
    }

    @Override
    public void onStart() {
        // 显示进度
        UpgradeManager.getInstance().dispatchProgress(0);
    }

    /**
     * Converts bytes to a percent: 512 of 2048 gives 25. A total of 0 makes the float division
     * infinite or NaN, and the int cast turns that into Integer.MAX_VALUE or 0.
     */
    @Override
    public void onProgress(long current, long total) {
        // 更新进度
        UpgradeManager.getInstance().dispatchProgress((int) ((float) current / total * 100));
    }

    @Override
    public void onComplete(String path) {
        // 回调完成
        File f = storedFile;
        // Reports the path of storedFile, the file given at construction.
        String absolutePath = f.getAbsolutePath();
        UpgradeManager manager = UpgradeManager.getInstance();
        for (int i = 0; i < manager.listeners.size(); i++) {
            UpgradeListener listener = manager.listeners.get(i).get();
            if (listener != null) {
                listener.onDownloadFinished(absolutePath);
            }
        }
        // The service stops only after the listener loop, so every live listener is notified
        // first.
        service.stopSelf();
    }

    @Override
    public void onError(String code, Exception exception) {
        if (!service.isForce) {
            VideoUtils.showToastRes(service, R.string.network_error);
        }
        // The stored file is deleted before listeners hear of the failure.
        storedFile.delete();
        UpgradeManager manager = UpgradeManager.getInstance();
        boolean isForce = service.isForce;
        for (int i = 0; i < manager.listeners.size(); i++) {
            UpgradeListener listener = manager.listeners.get(i).get();
            if (listener != null) {
                listener.onDownloadFailed(isForce);
            }
        }
        service.stopSelf();
    }
}
