/*
 * Wraps each response body in a ProgressResponseBody that reports to the given listener,
 * identified by the request URL and any tag on the request.
 */
package app.net.signing;

import app.net.progress.ProgressListener;
import app.net.progress.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ResponseListenerInterceptor implements Interceptor {

    public final ProgressListener listener;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        ResponseBody body = originalResponse.body();
        // A response without a body fails the call here rather than passing through unwrapped.
        if (body == null) {
            throw new IOException();
        }
        Response.Builder builder = originalResponse.newBuilder();
        Class<Object> clazz = Object.class;
        // Asking for the Object.class tag returns whatever untyped tag the request carries, or
        // null if it has none.
        Object tag = request.tag(clazz);
        return builder.body(new ProgressResponseBody(request.url().toString(), tag, body, listener))
            .build();
    }

    public ResponseListenerInterceptor(ProgressListener listener) {
        this.listener = listener;
    }
}
