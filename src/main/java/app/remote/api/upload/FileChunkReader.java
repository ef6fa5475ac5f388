/*
 * Reads one chunk of a file by index, reusing the reader's 8 MiB buffer for chunks that fit, so a
 * full chunk may come back as that shared array.
 */
package app.remote.api.upload;

import kotlin.io.CloseableKt;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileChunkReader {
    public final byte[] buffer;

    public FileChunkReader() {
        this.buffer = new byte[8388608];
    }

    // 读取第chunkIndex块；mask的第3位表示使用默认块大小；出错时抛出IOException
    public static byte[] readChunk$default(FileChunkReader reader, File file, int chunkIndex, int chunkSize, int mask) throws IOException {
        if ((mask & 4) != 0) {
            chunkSize = 8388608;
        }

        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            byte[] result;

            try {
                // The offset is computed in long: chunk 300 at 8 MiB is 2,516,582,400 bytes, past
                // Integer.MAX_VALUE.
                long offset = (long)chunkIndex * (long)chunkSize;
                raf.seek(offset);
                byte[] buf = chunkSize <= reader.buffer.length ? reader.buffer : new byte[chunkSize];
                // A result of -1 means the offset is at or past the end of the file, e.g. chunk 2
                // of a 16 MiB file with 8 MiB chunks.
                int read = raf.read(buf, 0, chunkSize);
                if (read != -1) {
                    // With a chunkSize below 8 MiB, read can never equal the shared buffer's
                    // length, so those bytes are always copied.
                    if (read == buf.length) {
                        // A full chunk returns the read buffer itself; the shared buffer must be
                        // used before the next read.
                        result = buf;
                    } else {
                        result = new byte[read];
                        System.arraycopy(buf, 0, result, 0, read);
                    }
                } else {
                    throw new IOException("读取文件出错");
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(raf, e);
                }
            }

            CloseableKt.closeFinally(raf, null);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
