package app.music.download;

import recognize.model.request.ProgressNotifier;
import recognize.model.request.RequestAttachment;
import recognize.model.request.RequestManager;
import recognize.model.request.RequestResult;

import download.DownloadListener;

public final class ConflictProgressAdapter implements DownloadListener {
    
    public final RequestManager<SimpleDownloadRequest, String>.Wrapper wrapper;
    
    public final SimpleDownloadRequest request;
    
    @Override
    public void onStart() {
    
    }
    
    @Override
    public void onError(String error, Exception exception) {
        RequestManager<SimpleDownloadRequest, String>.Wrapper wrapper = this.wrapper;
        // An error result carries no value, while a completion result carries the value and no
        // exception.
        RequestManager.dispatchResult(wrapper.this$0, new RequestResult<>(wrapper.attachment, null, exception));
    }
    
    @Override
    public void onComplete(String result) {
        RequestManager<SimpleDownloadRequest, String>.Wrapper wrapper = this.wrapper;
        RequestManager.dispatchResult(wrapper.this$0, new RequestResult<>(wrapper.attachment, result, null));
    }
    
    @Override
    public void onProgress(long rate, long total) {
        RequestManager manager;
        // With no known total, no fraction can be formed; float division by zero would give NaN or
        // infinity.
        if (total == 0) {
            return;
        }
        manager = this.wrapper.this$0;
        RequestAttachment attachment = this.wrapper.attachment;
        // Progress goes through the manager's handler; e.g. rate 512 of total 2048 posts 0.25.
        manager.handler.post(new ProgressNotifier(manager, attachment, ((float) rate) / total));
    }
    
    public ConflictProgressAdapter(RequestManager<SimpleDownloadRequest, String>.Wrapper wrapper, SimpleDownloadRequest request) {
        super();
        this.wrapper = wrapper;
        this.request = request;
    }
    
}
