/*
 * Runnable posted by dispatchState that delivers one upload state to every registered callback
 * whose weak reference is still alive. A failure is reported through onStart with the error
 * message only. Any other state goes to onUploadStateChanged together with the progress and the
 * tag the callback was registered under. Cleared references are skipped but stay in the map.
 */
package app.template.download;

import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadCallback;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadState;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class UploadStateNotifier implements Runnable {
    public final String message;
    public final float progress;
    public final UploadResourceDelegate delegate;
    public final UploadState uploadState;

    public UploadStateNotifier(UploadState uploadState, UploadResourceDelegate uploadResourceDelegate, String message, float progress) {
        this.uploadState = uploadState;
        this.delegate = uploadResourceDelegate;
        this.message = message;
        this.progress = progress;
    }

    @Override
    public final void run() {
        UploadState uploadState = this.uploadState;
        UploadResourceDelegate delegate = this.delegate;
        String message = this.message;
        float progress = this.progress;
        // On failure the progress value is not passed on; only the message reaches the callbacks.
        if (UploadState.UPLOAD_FAIL == uploadState) {
            Iterator<Map.Entry<String, WeakReference<UploadCallback>>> it = delegate.listeners.entrySet().iterator();
            while (it.hasNext()) {
                UploadCallback callback = it.next().getValue().get();
                if (callback != null) {
                    callback.onStart(message);
                }
            }
            return;
        }
        Iterator<Map.Entry<String, WeakReference<UploadCallback>>> it2 = delegate.listeners.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, WeakReference<UploadCallback>> next = it2.next();
            String key = next.getKey();
            UploadCallback callback2 = next.getValue().get();
            if (callback2 != null) {
                callback2.onUploadStateChanged(uploadState, progress, key);
            }
        }
    }
}
