/*
 * Callbacks that tell the UI which upgrade prompt to show and how an upgrade download proceeds.
 */
package app.upgrade.ui;

import androidx.annotation.NonNull;

import com.eltator.vanilla.net.model.UpdateModel;

public interface UpgradeListener {
    /**
     * Called when the installed version equals the server version and its guide flag is still
     * true.
     */
    void onGuideShow(@NonNull UpdateModel result);

    void onMaterialShow(@NonNull UpdateModel result);

    /**
     * Called when the server version is newer than the installed one.
     */
    void onForceUpdateShow(@NonNull UpdateModel result);

    /**
     * 引导用户更新具有内测性质的版本时的回调
     */
    void onBetaShow(@NonNull UpdateModel result);

    /**
     * 下载完成时的回调
     */
    void onDownloadFinished(@NonNull String path);

    /**
     * 下载进度回调
     */
    void onProgress(int progress);

    /**
     * 下载失败时的回调
     */
    void onDownloadFailed(boolean isForce);
}
