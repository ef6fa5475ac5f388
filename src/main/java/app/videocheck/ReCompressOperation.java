/*
 * Plans and runs compression for a single request. startCompress fills the request's compressPath,
 * and for reverse requests its reversePath, from the shared media and reverse caches, and collects
 * a CompressTask for each output that is missing or unusable. If no task is needed, the listener
 * gets the result at once; otherwise TaskRunner works through the tasks and CompressTaskCallback
 * caches each output and reports back. stop releases the runner's three remakers.
 */
package app.videocheck;

import app.log.AppLog;
import app.video.timeline.build.TimelineBuilder;
import app.core.VideoUtils;
import g.p.k.cache.CompressCache;
import g.p.k.cache.ReverseCache;
import app.util.StringHelpers;
import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReCompressOperation implements CompressOperation {
    /**
     * Shared CompressCache singleton that maps sources to their compressed copies.
     */
    public final CompressCache mediaCache;
    /**
     * Shared ReverseCache singleton; CompressTaskCallback records tasks with reverse set here.
     */
    public final ReverseCache compressCache;
    /**
     * Runs the queued tasks; stop releases its remakers.
     */
    public final TaskRunner compressor;

    public ReCompressOperation() {
        CompressCache mediaCacheInstance = CompressCache.CompressCacheHolder.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(mediaCacheInstance, "get()");
        this.mediaCache = mediaCacheInstance;
        ReverseCache reverseCacheInstance = ReverseCache.ReverseCacheHolder.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(reverseCacheInstance, "get()");
        this.compressCache = reverseCacheInstance;
        this.compressor = new TaskRunner();
    }

    /**
     * Returns true only when tasks were queued and the runner was started. It returns false for
     * more than one request, and also when nothing needs doing, after calling listener.onResult
     * synchronously. An empty list throws IndexOutOfBoundsException at get(0), and a missing or
     * unmeasurable source surfaces as CheckNullException from resolveCompressPath.
     */
    @Override
    public boolean startCompress(List<CompressRequest> requests, VideoChecker.CheckListener listener) {
        Intrinsics.checkNotNullParameter(requests, "requests");

        ArrayList<CompressTask> compressTasks = new ArrayList<>();
        // More than one request is rejected before any planning, leaving the requests untouched.
        if (requests.size() > 1) {
            return false;
        }
        CompressRequest request = requests.get(0);
        if (request.reverse) {
            // The compressed copy is resolved first because the reverse task reads from it.
            // compressOutput is that path, or the original source when null comes back.
            String compressPath = this.resolveCompressPath(requests.get(0), compressTasks);
            String compressOutput = compressPath;
            if (compressOutput == null) {
                compressOutput = request.path;
            }
            request.compressPath = compressPath;
            String reversePath = null;
            // The labelled block looks for a queued task that already turns compressOutput into
            // the requested reversePath and reuses its output; otherwise it decides whether a new
            // reverse task is needed.
            reverseCheck:
            {
                // request.reverse is already true here, so only isVideo decides; for a non-video
                // reverse request reversePath stays null.
                if (request.isVideo && request.reverse) {
                    Iterator<CompressTask> iterator = compressTasks.iterator();
                    CompressTask task;
                    do {
                        if (!iterator.hasNext()) {
                            reversePath = request.reversePath;
                            int[] videoSize = TimelineBuilder.getVideoSizeOnMain(reversePath);
                            // A cache location replaces the given path when that path is
                            // unmeasurable, absent on disk or larger than 1080p and the reverse
                            // cache has no entry pairing it with the source. Otherwise the given
                            // reversePath is kept.
                            if ((videoSize == null || !StringHelpers.fileExists(reversePath) || VideoUtils.isLargerThan1080p(videoSize[0], videoSize[1])) && !this.compressCache.contains(request.path, reversePath)) {
                                reversePath = this.compressCache.getCachePath(request.path, request.isVideo);
                                // A reverse task is queued only if the cache file does not exist
                                // yet. It reads compressOutput, so the reverse is built from the
                                // compressed copy.
                                if (!StringHelpers.fileExists(reversePath)) {
                                    compressTasks.add(new CompressTask(compressOutput, reversePath, true, true));
                                }
                            }
                            break reverseCheck;
                        }

                        task = iterator.next();
                    } while (!Intrinsics.areEqual(task.path, compressOutput) || !Intrinsics.areEqual(task.outputPath, request.reversePath));

                    reversePath = task.outputPath;
                }
            }
            // Overwrites the caller's reversePath, with null when isVideo is false.
            request.reversePath = reversePath;
        } else {
            String compressPath = this.resolveCompressPath(requests.get(0), compressTasks);
            request.compressPath = compressPath;
        }

        // Every output already exists, so the result goes out synchronously and false is returned,
        // the same value as the rejected multi-request case.
        if (compressTasks.isEmpty()) {
            listener.onResult(requests);
            return false;
        } else {
            // Progress starts at 0 before the first task; the runner starts at index 0 and
            // CompressTaskCallback passes on later progress and the final result.
            listener.onProgress(0.0F);
            if (!compressTasks.isEmpty()) {
                this.compressor.runTask(compressTasks, 0, new CompressTaskCallback(listener, requests, this));
            }

            return true;
        }
    }

    /**
     * Returns the path the compressed copy of request.path should have, adding a CompressTask to
     * compressTasks when that copy must be made, and may set request.compressPath. It throws
     * CheckNullException, undeclared through sneakyThrow, when the source's size cannot be read or
     * the file is absent. The message is the path, a semicolon, and whether the file exists.
     */
    public final String resolveCompressPath(CompressRequest request, List compressTasks) {
        try {
            String path = request.path;
            int[] videoSize = TimelineBuilder.getVideoSizeOnMain(path);
            // A file that TimelineBuilder measured but fileExists reports absent is treated as
            // unmeasurable.
            if (!StringHelpers.fileExists(path)) {
                videoSize = null;
            }

            if (videoSize == null) {
                throw new CheckNullException(path + ';' + (new File(path)).exists());
            } else {
                // If a task for the same source and requested output is already queued, the work
                // is in progress, so its output is returned instead of queuing a duplicate.
                Iterator iterator = compressTasks.iterator();

                CompressTask task;
                while (iterator.hasNext()) {
                    task = (CompressTask) iterator.next();
                    if (Intrinsics.areEqual(task.path, request.path) && Intrinsics.areEqual(task.outputPath, request.compressPath)) {
                        AppLog.debug("ReCompressChecker", "is compressing");
                        return task.outputPath;
                    }
                }

                String compressPath = request.compressPath;
                String message;
                // With no preset path, the media cache's recorded compressed file is reused if it
                // exists on disk; otherwise a fresh cache path is assigned and a task is queued.
                if (compressPath == null) {
                    compressPath = this.mediaCache.getCompressPath(path);
                    if (compressPath != null && StringHelpers.fileExists(compressPath)) {
                        message = Intrinsics.stringPlus("already has compress file:", compressPath);
                    } else {
                        compressPath = this.mediaCache.getCachePath(path, request.isVideo);
                        request.compressPath = compressPath;
                        CompressTask compressTask = new CompressTask(path, compressPath, request.isVideo, false);
                        compressTasks.add(compressTask);
                        message = Intrinsics.stringPlus("add compress task: ", compressPath);
                    }
                } else if (this.mediaCache.contains(path, compressPath)) {
                    message = "has compressed";
                } else {
                    // The preset path is unknown to the cache, so the cache location is used
                    // instead. A file there that measures 1080p or smaller is reused; an oversize
                    // or unmeasurable one is deleted before a fresh compression is queued.
                    // request.compressPath keeps the preset here, and startCompress overwrites it
                    // with the return value.
                    compressPath = this.mediaCache.getCachePath(path, request.isVideo);
                    if (StringHelpers.fileExists(compressPath)) {
                        int[] cachedSize = TimelineBuilder.getVideoSizeOnMain(compressPath);
                        if (cachedSize != null && !VideoUtils.isLargerThan1080p(cachedSize[0], cachedSize[1])) {
                            // This early return skips the debug log below.
                            return compressPath;
                        }
                        FileUtils.deleteRecursively(new File(compressPath));
                    }

                    CompressTask compressTask = new CompressTask(path, compressPath, request.isVideo, false);
                    compressTasks.add(compressTask);
                    message = Intrinsics.stringPlus("add compress task: ", compressPath);
                }

                AppLog.debug("ReCompressChecker", message);
                return compressPath;
            }
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, including the checked CheckNullException, without
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void stop() {
        TaskRunner compressor = this.compressor;
        AppLog.debug("VideoCheckerOperation", "task closed");
        compressor.defaultRemaker.release();
        compressor.imageRemaker.release();
        compressor.timelineRemaker.release();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
