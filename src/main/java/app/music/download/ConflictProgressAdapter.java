/*
 * Bridges download listener events to a request manager's task callback for one request.
 * Completion and errors are forwarded together with that request, progress is turned into a
 * fraction, and start events are dropped.
 */
package app.music.download;

import recognize.model.request.RequestManager;

import app.media.library.video.io.download.DownloadListener2;

public final class ConflictProgressAdapter implements DownloadListener2 {
    
    public final RequestManager<SimpleDownloadRequest, String>.TaskCallback wrapper;
    
    public final SimpleDownloadRequest request;
    
    @Override
    public void onStart() {
    
    }
    
    @Override
    public void onError(String error, Exception exception) {
        // The error string is discarded; only the exception reaches the callback.
        wrapper.onError(request, exception);
    }
    
    @Override
    public void onComplete(String result) {
        wrapper.onSuccess(request, result);
    }
    
    @Override
    public void onProgress(long rate, long total) {
        // With a zero total the float division would yield NaN or Infinity, so such updates are
        // skipped.
        if (total == 0) {
            return;
        }
        // Progress goes through the manager's main handler; e.g. rate 512 of total 2048 posts 0.25.
        wrapper.onProgress(request, ((float) rate) / total);
    }
    
    public ConflictProgressAdapter(RequestManager<SimpleDownloadRequest, String>.TaskCallback wrapper, SimpleDownloadRequest request) {
        super();
        this.wrapper = wrapper;
        this.request = request;
    }
    
}
