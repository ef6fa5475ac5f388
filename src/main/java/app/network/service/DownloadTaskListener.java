package app.network.service;

import app.model.pool.DownloadCallback;
import download.api.DownloadListener2;
import app.model.store.ModelLoader;

/**
 * <aside>💡 <b>Download Task Listener</b> (다운로드 작업 Listener)
*/
public final class DownloadTaskListener implements DownloadListener2 {
    public final DownloadCallback callback;
    /**
     * The task whose listener list this object removes itself from after start or error.
     */
    public final ModelLoader downloadTask;

    public DownloadTaskListener(DownloadCallback callback, ModelLoader downloadTask) {
        this.callback = callback;
        this.downloadTask = downloadTask;
    }

    /**
     * 콜백에 완료를 알리고 리스너 등록을 해제
    */
    @Override
    public void onStart(ModelLoader fileLatestGetTask) {
        // On onStart, the callback's onComplete is fired.
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            downloadCallback.onComplete();
        }

        // The listener detaches after its first start notification, so later events from this task
        // no longer reach the callback.
        this.downloadTask.listeners.remove(this);
    }

    /**
     * 처리 없음
    */
    @Override
    public void onPause(ModelLoader fileLatestGetTask) {
    }

    /**
     * 다운로드 작업이 진행 중일 때 진행 상태를 업데이트
    */
    @Override
    public void onProgress(ModelLoader fileLatestGetTask, int downloadedBytes, int totalBytes) {
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            // Byte counts are passed through unchanged as ints.
            downloadCallback.onProgress(downloadedBytes, totalBytes);
        }

    }

    /**
     * 다운로드 작업에서 오류가 발생했을 때 전달하고 리스너 등록을 해제
    */
    @Override
    public void onError(ModelLoader fileLatestGetTask, Throwable throwable) {
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            downloadCallback.onError(throwable);
        }

        // The listener detaches after an error so the callback is not notified again by this task.
        this.downloadTask.listeners.remove(this);
    }

    /**
     * 처리 없음
    */
    @Override
    public void onSuccess(ModelLoader fileLatestGetTask) {
    }
}
