/*
 * OkHttp request body that uploads an in-memory byte array and, when a ProgressListener is given,
 * reports progress while OkHttp writes it. writeTo wraps the sink in a CountingSink, which
 * forwards each write and then passes the array length and the cumulative byte count to the
 * listener.
 */
package app.remote.api.upload;

import app.network.service.ProgressListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class ProgressRequestBody extends RequestBody {

    public final byte[] content;
    public final ProgressListener progressListener;

    public ProgressRequestBody(MediaType contentType,
                               byte[] file,
                               ProgressListener progressListener) {
        super();
        this.content = file;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() throws IOException {
        return (long)this.content.length;
    }

    @Override
    public MediaType contentType() {
        CharSequence type = "application/octet-stream";
        return MediaType.get((String) type);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink target = sink;
        // Without a listener the bytes go straight to OkHttp's sink, skipping the counting
        // wrapper.
        if (this.progressListener != null) {
            ProgressRequestBody.CountingSink countingSink = new ProgressRequestBody.CountingSink((Sink)sink);
            target = Okio.buffer((Sink)countingSink);
        }

        ByteArrayInputStream stream = new ByteArrayInputStream(this.content);

        target.writeAll(Okio.source(stream));
        // Flushing pushes bytes still held in the wrapping buffer through CountingSink; without it
        // they would never reach the request or be counted.
        target.flush();

    }

    /**
     * Inner class so it can read the outer listener and contentLength.
     */
    public final class CountingSink extends ForwardingSink {
        public long bytesWritten;
        public long bytesTotal;

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counted only after the delegate write returns, so a write that throws adds nothing.
            this.bytesWritten += byteCount;
            // 把总大小和已写入的字节数传给listener
            if (progressListener != null) {
                progressListener.onProgress(this.bytesTotal, this.bytesWritten);
            }
        }

        public CountingSink(Sink delegate) {
            super(delegate);

            try {
                this.bytesTotal = contentLength();// 本次文件上传的总大小
                this.bytesWritten = 0L;// 默认从0开始写
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
