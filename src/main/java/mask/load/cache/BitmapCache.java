/*
 * Keyed cache of values loaded on worker threads: each path maps to a FutureHolder whose pending
 * Future is resolved on the first get and then kept. Loads run on a fixed pool of threads from
 * MaskReaderThreadFactory. Bitmaps handed out by get are taken off the recycled list.
 */
package mask.load.cache;

import android.graphics.Bitmap;

import app.mask.render.RenderResource;

import app.service.BitmapLoader;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapCache implements RenderResource {

    public final BitmapLoader memoryPool;
    public final List<Bitmap> recycledBitmaps;
    public final HashMap<String, FutureHolder<?>> entries;
    public HashMap<String, FeatureEnum> featureByPath;
    public ExecutorService executor;
    public volatile int lastIndex;
    public final int threadCount;
    public final int mapCapacity;


    /**
     * Blocks on a pending load. An InterruptedException or ExecutionException from future.get
     * propagates and leaves the future in place. T is unchecked, so the caller's target type must
     * match the stored value.
     */
    public final <T> T get(String path) throws InterruptedException, ExecutionException {
        Intrinsics.checkNotNullParameter(path, "path");
        FutureHolder futureHolder = this.entries.get(path);
        if (futureHolder == null) {
            return null;
        }
        // waits for a pending load and keeps its result
        if (futureHolder.future != null) {
            futureHolder.value = futureHolder.future.get();
            futureHolder.future = null;
        }
        T value = (T) futureHolder.value;
        if (value == null) {
            return null;
        }
        if ((value instanceof Bitmap) && this.recycledBitmaps.contains((Bitmap) value)) {
            this.recycledBitmaps.remove((Bitmap) value);
        }
        return value;
    }


    public BitmapCache(int scaleFactor) {
        FeatureEnum.values();
        this.threadCount = ((scaleFactor + 1) * 7);
        // With scaleFactor 1, threadCount is 14 and mapCapacity is (int)(14 / 0.75) + 1 = 19,
        // enough for 14 entries below the 0.75 default load factor without a resize.
        this.mapCapacity = ((int) (((float) this.threadCount) / 0.75f)) + 1;
        this.recycledBitmaps = new ArrayList<>();
        this.memoryPool = BitmapLoader.instance.get();
        this.featureByPath = new HashMap<>(this.mapCapacity);
        this.entries = new HashMap<>(this.mapCapacity);
        this.lastIndex = -1;
        this.executor = Executors.newFixedThreadPool(this.threadCount, MaskReaderThreadFactory.instance);
    }

    @Override
    public void release() {
        this.recycledBitmaps.clear();
        this.entries.clear();
        this.featureByPath.clear();
    }
}
