/*
 * Receives an asynchronous result: the data, or an error code and cause.
 */
package app.net.callback;

/**
 * 类：异步请求回调
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(String code, Throwable t);
}
