/*
 * Base for request callbacks over SimpleDownloadRequest with String results; subclasses override
 * only the events they need.
 */
package app.music.download;

import recognize.model.request.RequestCallback;

/**
 * Request callback whose handlers do nothing by default.
 */
abstract public class ConflictRequestCallback implements RequestCallback<SimpleDownloadRequest, String> {
    
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    public final String who;
    
    public ConflictRequestCallback(String who) {
        this.who = who;
    }
    
    @Override
    public void onStart(SimpleDownloadRequest request) {
    }
    
    @Override
    public void onSuccess(SimpleDownloadRequest request, String result) {
    }
    
    @Override
    public void onProgress(
            SimpleDownloadRequest request,
            float percent
    ) {
    }
    
    @Override
    public void onError(SimpleDownloadRequest request, Exception exception) {
    }
    
}
