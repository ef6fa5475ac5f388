/*
 * Extracts video frames through the SDK's frame retrievers, keeping one retriever per path in a
 * FrameRetrieverCache so repeat requests for a file reuse it. The cache's keys list records use
 * order, oldest first, and its retrievers map holds the objects. Both structures are changed
 * together in every step here. close() releases every retriever and empties both, and a later
 * extractFrame then creates fresh ones.
 */
package app.provider;

import android.graphics.Bitmap;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;

import app.video.bridge.FrameExtractor;
import app.media.library.video.engine.stream.frame.FrameRetrieverCache;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VideoFrameDecoder implements FrameExtractor {
    public final FrameRetrieverCache retrieverCache = new FrameRetrieverCache(NvsStreamingContext.getInstance());

    @Override
    public Bitmap extractFrame(String str, long j) {
        Intrinsics.checkNotNullParameter(str, "path");
        FrameRetrieverCache cache = retrieverCache;
        NvsVideoFrameRetriever nvsVideoFrameRetriever = cache.retrievers.get(str);
        if (nvsVideoFrameRetriever == null) {
            // keep at most 20 retrievers, dropping the least recently used ones
            while (cache.keys.size() > 20) {
                NvsVideoFrameRetriever nvsVideoFrameRetriever2;
                List list = cache.keys;
                // The first key is the least recently used one, because every lookup below moves
                // its path to the end of keys.
                Object obj = list.get(0);
                nvsVideoFrameRetriever2 = cache.retrievers.remove(obj);
                cache.keys.remove(obj);
                if (nvsVideoFrameRetriever2 != null) {
                    try {
                        // A release failure is printed and ignored, so eviction goes on with the
                        // next oldest key.
                        nvsVideoFrameRetriever2.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            nvsVideoFrameRetriever = cache.streamingContext.createVideoFrameRetriever(str);
            cache.retrievers.put(str, nvsVideoFrameRetriever);
            cache.keys.add(str);
        }
        // Removing and re-adding moves the path to the end of keys, marking it most recently used.
        // For a new path this removes the entry just appended and appends it again.
        cache.keys.remove(str);
        cache.keys.add(str);
        return nvsVideoFrameRetriever.getFrameAtTime(j, 0);
    }

    @Override
    public void close() {
        FrameRetrieverCache cache = retrieverCache;
        for (NvsVideoFrameRetriever release : cache.retrievers.values()) {
            release.release();
        }
        cache.retrievers.clear();
        cache.keys.clear();
    }
}
