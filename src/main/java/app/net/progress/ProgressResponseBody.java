/*
 * Wraps an OkHttp response body so that reading it reports progress. Content type and length pass
 * straight through. source() wraps the original source in a ProgressSource that calls the listener
 * after every read, passing the url and tag given here.
 */
package app.net.progress;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public final class ProgressResponseBody extends ResponseBody {

    public final Object tag;
    public final ProgressListener listener;
    public final ResponseBody responseBody;

    public final String url;

    public ProgressResponseBody(String url, Object tag, ResponseBody responseBody, ProgressListener listener) {
        super();
        Intrinsics.checkNotNullParameter( url, "url");
        Intrinsics.checkNotNullParameter( responseBody, "responseBody");
        Intrinsics.checkNotNullParameter( listener, "listener");
        this.url = url;
        this.tag = tag;
        this.responseBody = responseBody;
        this.listener = listener;
    }


    @Override
    public MediaType contentType() {
        return this.responseBody.contentType();
    }


    @Override
    public long contentLength() {
        return this.responseBody.contentLength();
    }


    @Override
    public BufferedSource source() {
        // Each call builds a fresh counter starting at 0 over the same underlying source, so
        // progress restarts if source() is called again.
        return Okio.buffer(new ProgressSource(this,responseBody.source()));
    }
}
