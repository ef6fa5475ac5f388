package app.net.progress;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.RealBufferedSource;

@Metadata
public final class ProgressResponseBody extends ResponseBody {

    public final Object tag;
    public final ProgressListener listener;
    public final ResponseBody responseBody;

    public final String url;

    public ProgressResponseBody(String url, Object tag, ResponseBody responseBody, ProgressListener listener) {
        super();
        Intrinsics.e( url, "url");
        Intrinsics.e( responseBody, "responseBody");
        Intrinsics.e( listener, "listener");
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
        // Each call wraps the underlying source anew, so every returned source starts its byte
        // count at zero.
        return new RealBufferedSource(new ProgressSource(this,responseBody.source()));
    }
}
