/*
 * Callbacks reporting a ModelLoader's download lifecycle: start, progress against totalSize,
 * success, error with its Throwable, and pause.
 */
package download.api;

import androidx.annotation.NonNull;

import app.model.store.ModelLoader;

// 进度回调
public interface DownloadListener2 {

    void onStart(@NonNull ModelLoader loader);

    void onProgress(@NonNull ModelLoader loader, int progress, int totalSize);

    void onSuccess(@NonNull ModelLoader loader);

    void onError(@NonNull ModelLoader loader, @NonNull Throwable e);

    void onPause(@NonNull ModelLoader loader);
}
