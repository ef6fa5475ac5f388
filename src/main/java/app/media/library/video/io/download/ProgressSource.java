/*
 * Forwards reads from the wrapped source, adds each read's byte count to totalRead, and posts a
 * ProgressRunnable to the downloader's main handler for every read, including the final -1.
 */
package app.media.library.video.io.download;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressSource extends ForwardingSource {
    public final Downloader.ProgressResponseBody responseBody;
    public long totalRead = 0;
    public boolean finished = false;


    public ProgressSource(Downloader.ProgressResponseBody responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long counted;
        long read = super.read(sink, byteCount);

        // End of stream returns -1, which must not lower the total, so it counts as zero bytes.
        if (read == -1) {
            counted = 0;
        } else {
            counted = read;
        }

        this.totalRead += counted;
        this.responseBody.downloader.mainHandler.post(new ProgressRunnable(this, read));
        return read;
    }

}
