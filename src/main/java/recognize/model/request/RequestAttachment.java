/*
 * Wraps one request with the handler that serves it, a cancel flag and the callbacks waiting on
 * it. RequestManager adds callbacks for duplicate requests, and ResultHandler reports the outcome
 * to all of them.
 */
package recognize.model.request;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 请求包裹
 */
public final class RequestAttachment<REQUEST, RESULT> {
    public final REQUEST request;

    @NonNull
    public final RequestHandler handler;

    /**
     * Read on worker threads by checkCancelled and on the main thread by ResultHandler, hence
     * atomic.
     */
    @NonNull
    public final AtomicBoolean canceled;

    @NonNull
    public final List<RequestCallback<REQUEST, RESULT>> callbacks;

    public RequestAttachment(
            REQUEST request, @NonNull RequestHandler handler, @NonNull RequestCallback<REQUEST, RESULT> callback) {
        this.request = request;
        this.handler = handler;
        this.canceled = new AtomicBoolean(false);
        this.callbacks = new ArrayList<>();
        // 先移除再添加, 避免重复回调
        this.callbacks.remove(callback);
        this.callbacks.add(callback);
    }

    /**
     * Fail
     */
    public final void fail(@NonNull Exception exception) {
        // Reports the same exception to each callback, in the order they were added.
        Iterator<RequestCallback<REQUEST, RESULT>> it = this.callbacks.iterator();
        while (it.hasNext()) {
            it.next().onError(this.request, exception);
        }
    }
}
