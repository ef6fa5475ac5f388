/*
 * Bounded request queue. enqueue, on the main thread, does one of three things: it joins an
 * identical pending request, starts a new one on the executor, or parks it in waitingRequests when
 * maxRunning are already running. A worker runs a SyncLoadTask or an AsyncLoadTask. Every outcome
 * returns through postResult as a ResultHandler on the main thread, which frees the slot, starts
 * the oldest waiting request and notifies callbacks. destroy stops new work and passes cleanup to
 * ClearTask and then ReleaseTask.
 */
package recognize.model.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.eltator.library.recognize.seg.project.beauty.request.exception.CancelRequestException;

import app.log.AppLog;

import app.render.executor.ManagedExecutor;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求管理
 *
 * REQUEST: Request
 * RESULT: 结果
 */
public final class RequestManager<REQUEST, RESULT> {
    /**
     * Must be at least 1 for enqueue to start anything; with 0, every new request lands in
     * waitingRequests.
     */
    public final int maxRunning;
    public final ManagedExecutor executor;
    /**
     * Keyed by the request itself, so REQUEST's equals and hashCode decide which requests count as
     * duplicates. Insertion order gives first-in-first-out promotion.
     */
    public final LinkedHashMap<REQUEST, RequestAttachment<REQUEST, RESULT>> waitingRequests;
    public final LinkedHashMap<REQUEST, RequestAttachment<REQUEST, RESULT>> runningRequests;
    public final List<CancelListener<REQUEST>> cancelListeners;
    /**
     * Volatile because worker threads read it in checkCancelled while destroy sets it on the main
     * thread.
     */
    public volatile boolean destroyed;
    public final Handler mainHandler;

    /**
     * 构造函数
     *
     * @param maxRunning 允许执行的最大任务数
     * @param requestExecutor 任务执行线程
     */
    public RequestManager(int maxRunning, @NonNull ManagedExecutor requestExecutor) {
        this.maxRunning = maxRunning;
        this.executor = requestExecutor;
        this.waitingRequests = new LinkedHashMap();
        this.runningRequests = new LinkedHashMap();
        this.cancelListeners = new ArrayList();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Dispatch
     *
     * @param attachment 请求包裹
     */
    public final void dispatch(RequestAttachment<REQUEST, RESULT> attachment) {
        if (destroyed) {
            throw new RuntimeException("manager has destroyed");
        }
        RequestHandler handler = attachment.handler;
        // The handler's interface picks the task. A SyncRequestHandler is loaded inline on the
        // worker, an AsyncRequestHandler gets a TaskCallback and may finish later, and any other
        // type is rejected.
        if (handler instanceof SyncRequestHandler) {
            this.executor.execute(new SyncLoadTask(attachment));
        } else if (handler instanceof AsyncRequestHandler) {
            this.executor.execute(new AsyncLoadTask(attachment));
        } else {
            throw new RuntimeException("handleRequest type error");
        }
    }

    /**
     * Post Result
     */
    public static final void postResult(RequestManager manager, RequestResult requestResult) {
        // Sends every result through the main Handler, so map updates and success or error
        // callbacks happen on the main thread that enqueue is annotated for.
        manager.mainHandler.post(new ResultHandler(manager, requestResult));
    }

    /**
     * 检查管理器是否已释放、请求是否已取消
     */
    public static final void checkCancelled(RequestManager manager, RequestAttachment attachment)
            throws CancelRequestException {
        // Called at the start of each task, before any handler work. A destroyed manager raises a
        // plain RuntimeException and a canceled request a CancelRequestException; both tasks catch
        // either one and turn it into a posted result.
        if (manager.destroyed) {
            throw new RuntimeException("manager has destroyed");
        }
        if (attachment.canceled.get()) {
            throw new CancelRequestException("request canceled 1");
        }
    }

    /**
     * 释放
     */
    @MainThread
    public final void destroy() {
        // Later calls return at once. Setting the flag makes ResultHandler ignore results of tasks
        // still in flight, and ClearTask then notifies the listeners on the executor.
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        this.waitingRequests.clear();
        this.runningRequests.clear();
        this.executor.execute(new ClearTask(this));
    }

    /**
     * Stops the queue for good (BeautySegRecognizeManager.release): the same as destroy.
     */
    @MainThread
    public final void shutdown() {
        destroy();
    }

    /**
     * 输出状态
     *
     * @param tag 日志tag
     */
    public final void logStatus(@NonNull String tag) {
        AppLog.infoAll("RequestManager", tag + ": waitingRequestCount = " + waitingRequests.size() + "、runningRequestCount = " + runningRequests.size());
    }

    @MainThread
    public final void submit(REQUEST request, @NonNull SyncRequestHandler<REQUEST, RESULT> handler, @NonNull RequestCallback<REQUEST, RESULT> callback) {
        enqueue(request, handler, callback);
    }

    /**
     * 移除指定类型请求监听
     *
     * @param predicate 过滤器
     * @param listeners 列表
     */
    @MainThread
    public final void removeCallbacks(Function1<? super RequestCallback<REQUEST, RESULT>, Boolean> predicate, LinkedHashMap<REQUEST, RequestAttachment<REQUEST, RESULT>> listeners) {
        // Works on either map, and iterator.remove keeps the iteration valid. An attachment left
        // with no callbacks stays queued and still runs.
        for (Map.Entry<REQUEST, RequestAttachment<REQUEST, RESULT>> attachmentEntry : listeners.entrySet()) {
            Iterator<RequestCallback<REQUEST, RESULT>> iterator = attachmentEntry.getValue().callbacks.iterator();
            while (iterator.hasNext()) {
                if (predicate.invoke(iterator.next()).booleanValue()) {
                    iterator.remove();
                }
            }
        }
    }

    @MainThread
    public final void enqueue(REQUEST request, RequestHandler handler, RequestCallback<REQUEST, RESULT> callback) {
        if (destroyed) {
            return;
        }
        RequestAttachment<REQUEST, RESULT> attachment = waitingRequests.get(request);
        if (attachment == null) {
            attachment = runningRequests.get(request);
        }
        // Duplicate request: the new callback gets onStart right away and joins the existing
        // attachment, moved to the end if it was already present. The handler passed this time is
        // not used, and the request is not run again.
        if (attachment != null) {
            callback.onStart(attachment.request);
            // 先移除再添加, 避免重复回调
            attachment.callbacks.remove(callback);
            attachment.callbacks.add(callback);
            return;
        }
        attachment = new RequestAttachment<>(request, handler, callback);
        // Example with maxRunning 2: A and B run and C waits; when A's result is handled, C is
        // promoted and dispatched.
        boolean runningFilled = runningRequests.size() >= maxRunning;
        if (runningFilled) {
            waitingRequests.put(request, attachment);
        } else {
            runningRequests.put(request, attachment);
            dispatch(attachment);
        }
    }

    /**
     * 同步请求
     */
    public final class SyncLoadTask implements Runnable {
        @NonNull
        public final RequestAttachment<REQUEST, RESULT> attachment;

        public SyncLoadTask(@NonNull RequestAttachment<REQUEST, RESULT> requestAttachment) {
            this.attachment = requestAttachment;
        }

        @Override
        public void run() {
            RequestAttachment<REQUEST, RESULT> requestAttachment = attachment;
            REQUEST retain = requestAttachment.request;
            RESULT result;
            // Runs on the executor thread. An Exception from the check or from load becomes an
            // error result. Any other Throwable posts a result with neither value nor exception,
            // so ResultHandler still frees the slot, and is then rethrown. A null value from load
            // is later reported as an unknown error.
            try {
                checkCancelled(RequestManager.this, requestAttachment);
                result = ((SyncRequestHandler<REQUEST, RESULT>) attachment.handler).load(retain);
            } catch (Exception exception) {
                postResult(RequestManager.this, new RequestResult(attachment, null, exception));
                return;
            } catch (Throwable throwable) {
                postResult(RequestManager.this, new RequestResult(attachment, null, null));
                throw throwable;
            }
            postResult(RequestManager.this, new RequestResult(attachment, result, null));
        }
    }

    /**
     * 异步请求
     */
    public final class AsyncLoadTask implements Runnable {
        @NonNull
        public final RequestAttachment<REQUEST, RESULT> attachment;

        public AsyncLoadTask(@NonNull RequestAttachment<REQUEST, RESULT>  requestAttachment) {
            this.attachment = requestAttachment;
        }

        @Override
        public void run() {
            // The handler owns completion: the running slot is freed when it calls onSuccess or
            // onError on the TaskCallback, or by destroy.
            RequestAttachment<REQUEST, RESULT> requestAttachment = attachment;
            REQUEST retain = requestAttachment.request;
            try {
                // A failed check posts an empty result, which ResultHandler turns into a cancel
                // error or drops if the manager was destroyed.
                checkCancelled(RequestManager.this, requestAttachment);
            } catch (Exception exception) {
                postResult(RequestManager.this, new RequestResult(attachment, null, null));
                return;
            }
            ((AsyncRequestHandler) attachment.handler).handle(retain, new TaskCallback(attachment));
        }
    }

    /**
     * 任务回调
     */
    public final class TaskCallback implements RequestCallback<REQUEST, RESULT> {
        @NonNull
        public final RequestAttachment<REQUEST, RESULT> attachment;

        public TaskCallback(@NonNull RequestAttachment<REQUEST, RESULT> requestAttachment) {
            this.attachment = requestAttachment;
        }

        /**
         * onProgress
         */
        @Override
        public void onProgress(REQUEST request, float progress) {
            // 进度回调切到主线程
            RequestManager.this.mainHandler.post(new ProgressNotifier(RequestManager.this, this.attachment, progress));
        }

        /**
         * onStart
         */
        @Override
        public void onStart(REQUEST request) {

        }

        /**
         * onError
         */
        @Override
        public void onError(REQUEST request, @NonNull Exception exception) {
            // Each onError or onSuccess call posts its own result, so a handler should complete a
            // request once. A second post finds no running entry, logs an error and still promotes
            // a waiting request.
            postResult(RequestManager.this, new RequestResult(RequestManager.TaskCallback.this.attachment, null, exception));
        }

        /**
         * Success
         */
        @Override
        public void onSuccess(REQUEST request, RESULT result) {
            postResult(RequestManager.this, new RequestResult(RequestManager.TaskCallback.this.attachment, result, null));
        }
    }

}
