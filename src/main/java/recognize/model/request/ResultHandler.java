/*
 * Main-thread completion step for one request. It frees the request's running slot, starts the
 * oldest waiting request, then reports the outcome to the attachment's callbacks. Results that
 * arrive after destroy are dropped entirely.
 */
package recognize.model.request;

import com.eltator.library.recognize.seg.project.beauty.request.exception.CancelRequestException;

import app.log.AppLog;

import java.util.Iterator;
import java.util.Map;

/**
 * 处理请求结果并调度下一个请求
 */
public final class ResultHandler implements Runnable {
    public final RequestManager manager;
    public final RequestResult result;

    public ResultHandler(RequestManager requestManager, RequestResult requestResult) {
        this.manager = requestManager;
        this.result = requestResult;
    }

    @Override
    public final void run() {
        RequestManager requestManager = this.manager;
        RequestResult requestResult = this.result;
        if (requestManager.destroyed) {
            return;
        }
        Object request = requestResult.attachment.request;
        // A missing entry, such as a second result for the same request, is only logged; promotion
        // still happens.
        if ((RequestAttachment) requestManager.runningRequests.remove(request) == null) {
            AppLog.error("RequestManager", "handleNextRequest error");
        }
        RequestAttachment next;
        if (requestManager.waitingRequests.isEmpty()) {
            next = null;
        } else {
            // The first entry of the LinkedHashMap is the earliest enqueued, which gives
            // first-in-first-out order.
            Iterator iterator = requestManager.waitingRequests.entrySet().iterator();
            Map.Entry entry = (Map.Entry) iterator.next();
            iterator.remove();
            next = (RequestAttachment) entry.getValue();
        }
        if (next == null) {
            AppLog.infoAll("RequestManager", "handleNextRequest no more");
        } else {
            requestManager.runningRequests.put(next.request, next);
            // Starting the next request before notifying callbacks keeps the queue moving even if
            // a callback throws.
            requestManager.dispatch(next);
        }
        RequestAttachment failed;
        Exception exception;
        // Cancellation wins over any result or exception. Otherwise an exception goes to fail, a
        // non-null value goes to onSuccess on every callback, and a null value with no exception
        // becomes a RuntimeException.
        if (requestResult.attachment.canceled.get()) {
            failed = requestResult.attachment;
            exception = new CancelRequestException("request canceled 2");
        } else {
            Exception resultException = requestResult.exception;
            if (resultException != null) {
                requestResult.attachment.fail(resultException);
                return;
            }
            Object value = requestResult.result;
            if (value != null) {
                RequestAttachment attachment = requestResult.attachment;
                Iterator iterator = attachment.callbacks.iterator();
                while (iterator.hasNext()) {
                    ((RequestCallback) iterator.next()).onSuccess(attachment.request, value);
                }
                return;
            }
            failed = requestResult.attachment;
            exception = new RuntimeException("unKnow");
        }
        failed.fail(exception);
    }
}
