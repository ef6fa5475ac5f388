/*
 * Decides for each CompressRequest whether the source must be compressed and, for reverse videos,
 * reversed. It reuses outputs that are cached or already queued, and queues CompressTask items
 * otherwise. Requests that support 4K and have a valid ratio use the UHD caches and tasks flagged
 * done, while the rest use the ordinary caches. Queued tasks run in order through TaskRunner, and
 * each finished output is recorded in the cache matching its reverse and done flags. A request's
 * compress task is queued ahead of its reverse task, so the reverse pass reads a compressed file
 * that already exists.
 */
package app.videocheck;

import android.media.ExifInterface;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.cache.UHDCompressCache;
import com.eltator.vanilla.cache.UHDReverseCache;

import g.p.k.cache.CompressCache;
import g.p.k.cache.ReverseCache;
import app.core.VideoUtils;
import app.log.AppLog;
import app.stat.event.EventReports;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import app.video.remake.task.ConvertParamsKt;
import app.video.timeline.build.TimelineBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoChecker implements CompressOperation {

    /**
     * Ordinary caches for non-4K outputs: imageCache holds compressed files and timelineCache
     * holds reversed ones. The UHD pair below plays the same roles for 4K-capable requests.
     */
    public final CompressCache imageCache = CompressCache.CompressCacheHolder.INSTANCE;
    public final ReverseCache timelineCache = ReverseCache.ReverseCacheHolder.INSTANCE;
    public final UHDCompressCache compressCache;
    public final UHDReverseCache reverseCache;
    public final TaskRunner taskRunner;

    public VideoChecker() {
        compressCache = UHDCompressCache.lazyInstance.getValue();
        reverseCache = UHDReverseCache.Companion.getInstance();
        taskRunner = new TaskRunner();
    }

    /**
     * Start check sourceFile compress or reverse
     */
    @Override
    public boolean startCompress(List<CompressRequest> sourceFile, CheckListener callback) throws CheckNullException {
        ArrayList<CompressTask> tasks = new ArrayList<>();

        for (CompressRequest request : sourceFile) {
            // mp4 导入后 isVideo 为 false 时修正为视频
            if (request.path != null && request.path.toLowerCase().endsWith(".mp4") && !request.isVideo) {
                request.isVideo = true;
            }
            try {
                int[] originVideoSize = TimelineBuilder.getVideoSizeOnMain(request.path);
                // Decoder support only feeds a tracking event, and an undecodable video is still
                // processed.
                if (!canDecodeVideo(request.path) && request.isVideo && originVideoSize != null) {
                    TrackerHub.INSTANCE.trackEvent("Suppport_decoders");
                }
                // The UHD route needs all three: a known size, an existing file and an acceptable
                // aspect ratio.
                boolean isRatioValid = originVideoSize != null && new File(request.path).exists() && VideoUtils.isRatioValid(originVideoSize[0], originVideoSize[1]);

                if (request.support4k && isRatioValid) {
                    request.compressPath = buildReversePath(request, tasks);
                } else {
                    request.compressPath = buildCompressPath(request, tasks);
                }
                // findCachedOutput reads request.reversePath as the reverse target before it is
                // overwritten with the return value. The reverse input is the compressPath chosen
                // just above.
                request.reversePath = findCachedOutput(request.compressPath, request, tasks);

            } catch (CheckNullException e) {
                e.printStackTrace();
            }
        }
        // 无需重新转码！
        if (tasks.size() == 0) {
            callback.onResult(sourceFile);
            return false;
        }

        callback.onProgress(0f);
        AppLog.debug("VideoChecker", "task数量: " + tasks.size());

        taskRunner.runTask(tasks, 0, new TaskRunner.TaskCallback() {
            @Override
            public void onItemDone(CompressTask task) {
                ConvertParamsKt.checkParams(NvsStreamingContext.getInstance(), task.path, task.outputPath, "VideoChecker");
                // reverse selects the reverse caches over the compress caches, and done selects
                // UHD over ordinary. Non-UHD outputs are registered only if the file exists and is
                // not larger than 1080p.
                if (task.reverse) {
                    if (!task.done) {
                        int[] size = TimelineBuilder.getVideoSizeOnMain(task.outputPath);
                        if (size != null && StringHelpers.fileExists(task.outputPath) && !VideoUtils.isLargerThan1080p(size[0], size[1])) {
                            timelineCache.touch(task.path, task.outputPath);
                        }
                    } else {
                        reverseCache.touch(task.path, task.outputPath);
                    }
                } else {
                    if (!task.done) {
                        int[] size = TimelineBuilder.getVideoSizeOnMain(task.outputPath);
                        if (size != null && StringHelpers.fileExists(task.outputPath) && !VideoUtils.isLargerThan1080p(size[0], size[1])) {
                            imageCache.touch(task.path, task.outputPath);
                        }
                    } else {
                        compressCache.touch(task.path, task.outputPath);
                    }
                }
                ConvertParamsKt.checkParams(NvsStreamingContext.getInstance(), task.path, task.outputPath, "VideoDebug");

            }

            @Override
            public void onProgress(float progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onAllDone() {
                // onResult receives the same request list, now carrying the output paths set
                // above. The finish event is reported only when a listener exists.
                if (callback != null) {
                    callback.onResult(sourceFile);
                    EventReports.events.onCompressFinished();
                }
            }
        });
        return true;
    }

    /**
     * Returns null unless the request is a video flagged reverse. The target is
     * request.reversePath. A matching queued task, or a cache entry pairing compressPath with that
     * target, is reused. Only otherwise is a reverse task appended, with done equal to support4k.
     */
    public final String findCachedOutput(String compressPath, CompressRequest request, List<CompressTask> tasks) {
        if (!request.isVideo) {
            return null;
        }
        if (!request.reverse) {
            return null;
        }
        // Lets two requests with the same compressed input and reverse target share one queued
        // task.
        for (CompressTask task : tasks) {
            if (!task.path.equals(compressPath) || !task.outputPath.equals(request.reversePath)) {
                continue;
            }
            return task.outputPath;
        }
        // 本次app周期内已经生成过了
        String sourceFile = request.reversePath;
        boolean alreadyCompressed = request.support4k ? reverseCache.contains(compressPath, sourceFile) : timelineCache.contains(compressPath, sourceFile);
        if (alreadyCompressed) {
            return sourceFile;
        }
        tasks.add(new CompressTask(compressPath, sourceFile, request.isVideo, true, request.support4k));
        return sourceFile;
    }

    /**
     * Ordinary route that returns the compressed input for this request, queuing a task into
     * imageCache when needed. Throws CheckNullException when the source file is missing or its
     * size cannot be read.
     */
    public final String buildCompressPath(CompressRequest request, List<CompressTask> tasks) throws CheckNullException {
        // 不支持4k或者不符合要求通用处理
        String compressPath = request.path;
        int[] videoSize = TimelineBuilder.getVideoSizeOnMain(compressPath);
        int[] originVideoSize = StringHelpers.fileExists(compressPath) ? videoSize : null;
        if (originVideoSize == null) {
            throw new CheckNullException(compressPath + ";" + new File(compressPath).exists());
        }
        boolean isVideo = request.isVideo;
        // Sources that need no compression are used as they are. The exception is an image whose
        // EXIF orientation is not 1 (normal): it is compressed, and so is an image whose EXIF
        // cannot be read.
        if (!needsCompress(request)) {
            if (isVideo) {
                return request.path;
            } else {
                try {
                    // 图片不需要旋转时无需压缩
                    ExifInterface exifInterface = new ExifInterface(request.path);
                    boolean rotations = exifInterface.getAttributeInt("Orientation", 1) != 1;
                    if (!rotations) {
                        return request.path;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        for (CompressTask task : tasks) {
            // Reuses a task already queued in this run for the same source and target.
            if (!task.path.equals(request.path) || !task.outputPath.equals(request.compressPath)) {
                continue;
            }
            debug("is compressing");
            return task.outputPath;
        }

        String compressFile = request.compressPath;
        if (compressFile != null) {
            // A caller-supplied target that the cache already pairs with this source is returned
            // without a new task.
            boolean alreadyCompressed = imageCache.contains(compressPath, compressFile);
            if (!alreadyCompressed) {
                // A target equal to the source would make the task write over its own input. A
                // fresh cache path is allocated and stored on the request instead.
                boolean needCache = TextUtils.equals(compressPath, compressFile);
                if (needCache) {
                    compressFile = imageCache.getCachePath(compressPath, isVideo);
                    request.compressPath = compressFile;
                }
                tasks.add(new CompressTask(compressPath, compressFile, isVideo, false, false));
                debug("add compress task: " + compressFile);
                return compressFile;
            } else {
                debug("has compressed");
                return compressFile;
            }
        } else {
            // With no target yet, a compressed file the cache already knows is reused if it still
            // exists. Otherwise a new cache path is allocated, stored on the request and queued.
            compressFile = imageCache.getCompressPath(compressPath);
            if (compressFile != null && StringHelpers.fileExists(compressFile)) {
                debug("already has compress file:" + compressFile);
                return compressFile;
            }
            compressFile = imageCache.getCachePath(compressPath, isVideo);
            request.compressPath = compressFile;
            tasks.add(new CompressTask(compressPath, compressFile, isVideo, false, false));
            debug("add compress task: " + compressFile);
            return compressFile;
        }
    }


    /**
     * UHD route with the same shape as buildCompressPath, but it uses compressCache and flags its
     * tasks done = true. A cached output is reused only if the file exists and its size still has
     * a valid ratio. Otherwise the file is deleted and the source is compressed again.
     */
    public final String buildReversePath(CompressRequest request, List<CompressTask> tasks) throws CheckNullException {
        // 支持4k且符合要求，进入逆序相关的缓存逻辑
        String compressPath = request.path;
        int[] videoSize = TimelineBuilder.getVideoSizeOnMain(compressPath);
        int[] originVideoSize = StringHelpers.fileExists(compressPath) ? videoSize : null;
        if (originVideoSize == null) {
            throw new CheckNullException(compressPath + ";" + new File(compressPath).exists());
        }
        boolean isVideo = request.isVideo;
        if (!needsCompress(request)) {
            if (isVideo) {
                return request.path;
            } else {
                try {
                    // 图片不需要旋转时无需压缩
                    ExifInterface exifInterface = new ExifInterface(request.path);
                    boolean rotations = exifInterface.getAttributeInt("Orientation", 1) != 1;
                    if (!rotations) {
                        return request.path;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        for (CompressTask task : tasks) {
            if (!task.path.equals(request.path) || !task.outputPath.equals(request.compressPath)) {
                continue;
            }
            debug("is compressing");
            return task.outputPath;
        }

        String compressFile = request.compressPath;
        if (compressFile != null) {
            boolean alreadyCompressed = compressCache.contains(compressPath, compressFile) && StringHelpers.fileExists(compressFile);
            if (alreadyCompressed) {
                int[] size = TimelineBuilder.getVideoSizeOnMain(compressFile);
                if (size != null && VideoUtils.isRatioValid(size[0], size[1])) {
                    return compressFile;
                }
                // The stale file must go, because runTask treats any file at the output path as
                // already finished.
                FileUtils.deleteRecursively(new File(compressFile));
            }
            boolean needCache = TextUtils.equals(compressPath, compressFile);
            if (needCache) {
                compressFile = compressCache.getCachePath(compressPath, isVideo);
                request.compressPath = compressFile;
            }
            tasks.add(new CompressTask(compressPath, compressFile, isVideo, false, true));
            debug("add compress task: " + compressFile);
            return compressFile;
        } else {
            compressFile = compressCache.getCompressPath(compressPath);
            if (compressFile != null && StringHelpers.fileExists(compressFile)) {
                debug("already has compress file:" + compressFile);
                int[] size = TimelineBuilder.getVideoSizeOnMain(compressFile);
                if (size != null && VideoUtils.isRatioValid(size[0], size[1])) {
                    return compressFile;
                }
                FileUtils.deleteRecursively(new File(compressFile));
            }
            compressFile = compressCache.getCachePath(compressPath, isVideo);
            request.compressPath = compressFile;
            tasks.add(new CompressTask(compressPath, compressFile, isVideo, false, true));
            debug("add compress task: " + compressFile);
            return compressFile;
        }
    }

    /**
     * Returns false when the size is unknown. It returns true when either side exceeds 1920 and
     * the request lacks 4K support. For videos it is also true when the higher frame rate exceeds
     * 30, when maxFps is below fps, or when the keyframe interval exceeds 80. So 3840x2160 without
     * 4K support is true, a 1280x720 video at 30/30 fps with interval 60 is false, and the same
     * video at 60 fps is true.
     */
    public final boolean needsCompress(CompressRequest request) {
        String sourceFile = request.path;
        int[] video = TimelineBuilder.getVideoSizeOnMain(sourceFile);
        if (video == null) {
            return false;
        }
        // 尺寸大于1920
        boolean needCompress = video[0] > 1920;
        needCompress = needCompress || video[1] > 1920;
        needCompress = needCompress && !request.support4k;
        if (needCompress) {
            return true;
        }
        // 图片无需压缩
        if (!request.isVideo) {
            return false;
        }

        // 视频，检测帧率！
        double maxFrameRate = TimelineBuilder.getVideoMaxFrameRate(sourceFile);
        double frameRate = TimelineBuilder.getVideoFrameRate(sourceFile);
        double biggerFrameRate = Math.max(frameRate, maxFrameRate);

        needCompress = biggerFrameRate > 30.0 || maxFrameRate < frameRate;

        AppLog.infoAll("videoCompress", "fps = " + frameRate + "、maxFps = " + maxFrameRate);

        // 关键帧间隔过大也需要重新压缩
        int keyframeInterval = TimelineBuilder.getKeyframeInterval(sourceFile);

        if (keyframeInterval > 80) {
            needCompress = true;
        }

        return needCompress;
    }

    private void debug(String content) {
        AppLog.debug("VideoChecker", content);
    }

    public interface CheckListener {

        void onResult(List<CompressRequest> sourceFile);

        void onFailed();

        void onProgress(float progress);
    }

    /**
     * Releases all three convertors of this checker's runner. VideoCheckPop.restartCheck builds a
     * new VideoChecker after calling this.
     */
    @Override
    public void stop() {
        debug("stop invoke");
        AppLog.debug("VideoCheckerOperation", "task closed");
        taskRunner.defaultRemaker.release();
        taskRunner.imageRemaker.release();
        taskRunner.timelineRemaker.release();
    }

    /**
     * Creates a decoder for the first video track to test support. It returns false when there is
     * no video track, the source cannot be opened, or creation throws. The probe decoder and the
     * extractor are both released before returning.
     */
    public final boolean canDecodeVideo(String videoPath) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);
            int trackCount = mediaExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                String type = mediaFormat.getString(MediaFormat.KEY_MIME);
                // Only the first video/ track is probed, since the loop returns or breaks on it.
                if (type.startsWith("video/")) {
                    mediaExtractor.selectTrack(i);
                    MediaCodec mediaCodec = MediaCodec.createDecoderByType(type);
                    if (mediaCodec != null) {
                        mediaCodec.release();
                        return true;
                    } else {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
        return false;
    }
}
