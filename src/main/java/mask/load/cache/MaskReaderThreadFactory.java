/*
 * Shared factory used by BitmapCache's pool; every thread it makes is named mask_reader.
 */
package mask.load.cache;

import java.util.concurrent.ThreadFactory;

public final class MaskReaderThreadFactory implements ThreadFactory {

    public static final MaskReaderThreadFactory instance = new MaskReaderThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "mask_reader");
    }
}
