package app.media.library.video.io.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Wraps each response body in a ProgressResponseBody keyed by the request's tag, the UUID under
 * which download() stored the listener.
 */
public final class ProgressInterceptor implements Interceptor {
    public final Downloader downloader;

    public ProgressInterceptor(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response.newBuilder()
                .body(downloader.new ProgressResponseBody(response.body(), (String) request.tag()))
                .build();
    }
}
