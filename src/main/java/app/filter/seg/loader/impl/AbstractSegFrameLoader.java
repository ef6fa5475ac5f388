/*
 * Loads segmentation frames for one feature in the background and caches them by path.
 * updateSegments works out the paths needed for the given times, keeps cached entries that are
 * still needed, releases the rest, and submits a load task for each new path to a two-thread pool.
 * loadFrame later waits on that task and keeps its result. The first time in each update decides
 * the frame info that getCurrentFrames returns.
 */
package app.filter.seg.loader.impl;

import androidx.annotation.WorkerThread;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.seg.info.SegFrameInfo;
import app.seg.info.SegFrameProvider;
import app.filter.seg.loader.SegFrameLoader;
import app.seg.loader.ResultLoader;


import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AbstractSegFrameLoader<T> implements SegFrameLoader<T> {
    public SegFrameInfo currentFrames;
    public final FeatureEnum feature;
    public final ResultLoader<T> frameReader;
    /**
     * Maps each path to its load task or, once collected, to its loaded value.
     */
    public final HashMap<String, FrameFuture<T>> frameFutures;
    public volatile SegFrameProvider frameResource;
    public final ThreadPoolExecutor executor;
    public final List<String> pendingPaths;

    public AbstractSegFrameLoader(FeatureEnum featureEnum, SegFrameProvider segFrameProvider, ResultLoader<T> resultLoader) {
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        Intrinsics.checkNotNullParameter(segFrameProvider, "segFrameResource");
        Intrinsics.checkNotNullParameter(resultLoader, "segFrameReader");
        this.feature = featureEnum;
        this.frameResource = segFrameProvider;
        this.frameReader = resultLoader;
        this.frameFutures = new HashMap<>();
        // Two fixed threads with an unbounded queue; because core threads may time out, both exit
        // after 500 ms idle and are recreated on the next submit.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 2, 500L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), SegFrameThreadFactory.INSTANCE);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        this.executor = threadPoolExecutor;
        this.pendingPaths = new ArrayList();
    }

    @Override // app.filter.seg.loader.SegFrameLoader
    @WorkerThread
    public T loadFrame(String path) throws InterruptedException, ExecutionException {
        FrameFuture<T> frameFuture;
        Intrinsics.checkNotNullParameter(path, "path");
        // Paths not requested by the latest update give null. The first call for a path blocks
        // until its task ends, stores the result and drops the future, so later calls return the
        // value directly; if the task failed, get throws ExecutionException and the future is
        // kept.
        FrameFuture<T> cached = this.frameFutures.get(path);
        if (cached == null) {
            frameFuture = null;
        } else {
            Future<T> future = cached.future;
            if (future != null) {
                cached.value = future.get();
                cached.future = null;
            }
            frameFuture = cached;
        }
        if (frameFuture == null) {
            return null;
        }
        return frameFuture.value;
    }

    @Override // app.filter.seg.loader.SegFrameLoader
    @WorkerThread
    public void updateSegments(long[] alignedSegTimes) {
        Intrinsics.checkNotNullParameter(alignedSegTimes, "alignedSegTimes");
        this.currentFrames = null;
        this.pendingPaths.clear();
        {
            // If the provider lacks this feature no paths are gathered, so the loop is skipped and
            // every cached frame is dropped below.
            int lastIndex = this.frameResource.hasFeature(this.feature) ? alignedSegTimes.length - 1 : -1;
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    long segTime = alignedSegTimes[index];
                    // Negative times are skipped: for times [100, 200, -1], paths from 100 and 200
                    // are gathered and -1 adds nothing.
                    if (segTime >= 0) {
                        SegFrameInfo segFrameInfo = this.frameResource.getSegFrameInfo(segTime);
                        if (segFrameInfo != null) {
                            // Only the first time can set currentFrames; if it is negative or has
                            // no info, currentFrames stays null even when later times have frames.
                            if (index == 0) {
                                this.currentFrames = segFrameInfo;
                            }
                            this.pendingPaths.addAll(segFrameInfo.applySegFramePaths);
                        }
                    }
                    if (nextIndex > lastIndex) {
                        break;
                    }
                    index = nextIndex;
                }
            }
            // Keep frames that are still needed, drop and release the rest.
            if (!this.frameFutures.isEmpty()) {
                Iterator<Map.Entry<String, FrameFuture<T>>> it = this.frameFutures.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, FrameFuture<T>> next = it.next();
                    String key = next.getKey();
                    // Example: cache {a, b}, needed [b, c]: b stays and leaves the pending list, a
                    // is removed and its value released, and only c is submitted below.
                    if (this.pendingPaths.contains(key)) {
                        this.pendingPaths.remove(key);
                    } else {
                        it.remove();
                        T t = next.getValue().value;
                        // An entry whose task was never collected has a null value, so nothing is
                        // released for it.
                        if (t != null) {
                            this.frameReader.releaseFrame(t);
                        }
                    }
                }
            }
            // After release has shut the executor down, submit here throws
            // RejectedExecutionException.
            for (String path : this.pendingPaths) {
                Future<T> submit = this.executor.submit(new LoadFrameTask(this, path));
                HashMap<String, FrameFuture<T>> hashMap = this.frameFutures;
                hashMap.put(path, new FrameFuture<>(submit));
            }
        }
    }

    @Override // app.filter.seg.loader.SegFrameLoader
    @WorkerThread
    public SegFrameInfo getCurrentFrames() {
        // Returns null until an update finds info at the first aligned time.
        return this.currentFrames;
    }

    @Override // app.filter.seg.loader.SegFrameLoader
    public void recycle() {
        // The executor keeps running, and cached values are dropped without passing through
        // frameReader.releaseFrame.
        this.frameFutures.clear();
        this.currentFrames = null;
        this.pendingPaths.clear();
    }

    @Override // app.filter.seg.loader.SegFrameLoader
    @WorkerThread
    public void release() {
        // Shutdown lets queued and running loads finish but accepts no new tasks.
        this.executor.shutdown();
        this.frameFutures.clear();
        this.currentFrames = null;
        this.pendingPaths.clear();
    }

    public final class FrameFuture<T> {
        /**
         * Set until loadFrame collects the result into value, then null.
         */
        public Future<T> future;
        public T value;

        public FrameFuture(Future<T> future) {
            Intrinsics.checkNotNullParameter(AbstractSegFrameLoader.this, "this$0");
            this.future = future;
        }
    }
}
