/*
 * Callback for download progress: the download state, the current item's progress, its file name
 * and its item key.
 */
package app.template.download;

import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface DownloadProgressListener {
    void onProgress(ITemplateResourceManager.DownloadState downloadState, float currentItemProgress, String fileName, String downloadItemKey);
}
