/*
 * Adds up the bytes read through the wrapped source and reports the running total to the owning
 * body's listener on every read, on the reading thread.
 */
package app.net.progress;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {
    @Override
    public long read( Buffer sink,long dataSize) throws IOException {
        Intrinsics.checkNotNullParameter( sink, "sink");
        // At end of stream super.read returns -1; that value is not added to the total, and it
        // sets done to true in the same callback.
        long total_bytes_read = super.read(sink,dataSize);
        this.totalBytesRead += total_bytes_read != -1 ? total_bytes_read : 0;
        ProgressResponseBody progressResponseBody = this.body;
        // Content length is fetched on each call and is -1 when the response gave none.
        progressResponseBody.listener.onProgress(progressResponseBody.url,progressResponseBody.tag,totalBytesRead,progressResponseBody.responseBody.contentLength(),total_bytes_read == -1);
        return total_bytes_read;
    }

    public final ProgressResponseBody body;
    public long totalBytesRead;
    public final Source source;

    public ProgressSource(ProgressResponseBody body,  Source audio_file) {
        super(audio_file);
        this.body = body;
        this.source = audio_file;
    }
}
