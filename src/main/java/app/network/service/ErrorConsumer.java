package app.network.service;

import app.model.pool.DownloadCallback;

import io.reactivex.functions.Consumer;

/**
 * <aside>💡 <b>Error Consumer</b> (오류 처리 중간 처리기)
*/
public final class ErrorConsumer implements Consumer<Object> {
    /**
     * Holds the callback that receives errors. It may be null, and then errors are dropped.
     */
    public final DownloadCallback callback;

    public ErrorConsumer(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * <aside>💡 <b>Error Handler</b> (오류 메시지 전달)
     * 받은 오류 대신 "doOnError" 메시지의 새 Throwable을 <code>callback.onError()</code>로 전달
    */
    @Override
    public final void accept(Object obj) {
        DownloadCallback downloadCallback = this.callback;
        // With no callback, nothing is reported and the incoming error is silently consumed.
        if (downloadCallback != null) {
            // The cause is never forwarded.
            downloadCallback.onError(new Throwable("doOnError"));
        }
    }
}
