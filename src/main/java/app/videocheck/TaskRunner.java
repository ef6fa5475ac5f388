/*
 * Converts a list of CompressTask items one at a time. Each task starts only after the one before
 * it succeeds. runTask picks a convertor for each task and computes the output width and height.
 * It wires a TaskListener that turns per-task progress into overall progress on a TaskCallback. A
 * success moves on to the next index through a runnable posted to the main handler. A failure
 * reports onFailed and starts no later task. The three convertor fields are shared by every task
 * of a runner, and VideoChecker.stop releases all three.
 */
package app.videocheck;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.video.supplier.remake.VideoCheckerImageRemaker;
import com.eltator.vanilla.activity.video.supplier.remake.VideoCheckerTimelineRemaker;

import app.core.VideoUtils;
import app.log.AppLog;
import app.util.StringHelpers;
import app.util.store.AppContext;
import app.video.effect.HardwareTierDetector;
import app.video.remake.task.ConvertParamsKt;
import app.video.remake.task.MediaConvertor;
import app.video.remake.task.VideoConvertor;
import app.video.timeline.build.TimelineBuilder;

import java.io.File;
import java.util.List;

public class TaskRunner {

    public VideoConvertor defaultRemaker = new MediaConvertor();
    public VideoConvertor imageRemaker = new VideoCheckerImageRemaker();
    public VideoConvertor timelineRemaker = new VideoCheckerTimelineRemaker();

    /**
     * Runs the task at index. index must lie within tasks, so an empty list throws here, and
     * VideoChecker avoids that by returning before the first call. A null callback only suppresses
     * reporting.
     */
    public final void runTask(List<CompressTask> tasks, final int index, final TaskCallback callback) {
        CompressTask task = tasks.get(index);
        TaskListener listener = new TaskListener() {
            @Override
            public void onTaskFailed(CompressTask task) {
                AppLog.error("task failed", "task outputPath: " + task.outputPath);
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onTaskProgress(CompressTask task, float currentTaskProgress) {
                if (callback != null) {
                    // Each task owns an equal 1/n slice of overall progress. With 4 tasks, index 1
                    // and currentTaskProgress 0.5, the result is 0.25 + 0.125 = 0.375, clamped
                    // into 0..1.
                    float eachTaskProgressWeight = 1f / tasks.size();
                    callback.onProgress(Math.min(1f, Math.max(0f, eachTaskProgressWeight * index + currentTaskProgress / tasks.size())));
                }
            }

            @Override
            public void onTaskSucceeded(CompressTask task) {
                if (callback != null) {
                    callback.onItemDone(task);
                }
                int newIndex = index + 1;
                if (newIndex >= tasks.size()) {
                    if (callback != null) {
                        callback.onAllDone();
                    }
                } else {
                    // Hands this runner, the list and the next index to a runnable posted on the
                    // main handler, instead of continuing inside the convertor's callback.
                    AppContext.MainHandlerHolder.INSTANCE.handler.post(new CompressCallbackRunner(TaskRunner.this, tasks, newIndex, callback));
                }
            }
        };

        String sourceFile = task.path;
        String compressPath = task.outputPath;
        if (compressPath == null) {
            listener.onTaskFailed(task);
        } else {
            // 当前路径下是否已有合成
            boolean alreadyCompressed = StringHelpers.fileExists(compressPath);
            // Any existing file at the output path counts as finished work and skips conversion
            // entirely.
            if (alreadyCompressed) {
                listener.onTaskSucceeded(task);
            } else {
                // 是否处理逆序视频
                boolean isReverse = task.reverse;
                int[] video = TimelineBuilder.getVideoSizeOnMain(sourceFile);
                if (video == null) {
                    listener.onTaskFailed(task);
                    return;
                }
                // Tasks flagged done keep an aligned size only when the source is within the pixel
                // limit and the device reports performance tier 3. VideoChecker sets that flag on
                // its 4K-capable tasks. Every other case gets an even-dimension size.
                if (task.done) {
                    boolean withinPixelLimit = VideoUtils.isWithinPixelLimit(video[0], video[1]);
                    boolean isTier3 = new HardwareTierDetector().getPerformanceTier() == 3;
                    if (withinPixelLimit && isTier3) {
                        video = VideoUtils.alignSize(new int[]{video[0], video[1]});
                    } else {
                        video = VideoUtils.computeEvenSize(video[0], video[1], false, false);
                    }
                } else {
                    video = VideoUtils.computeEvenSize(video[0], video[1], false, false);
                }
                int width = video[0];
                int height = video[1];

                AppLog.infoAll("convert_width", width + "");
                AppLog.infoAll("convert_height", height + "");

                // 逆序视频需要走两步任务
                VideoConvertor convertor;
                TaskListener nextListener;
                if (task.isVideo) {
                    AppLog.infoAll("VideoDebug", "isReverse = " + isReverse);
                    // A reverse video goes through defaultRemaker and then ReverseCheckStep, which
                    // may run a second timelineRemaker pass. A non-reverse video goes straight to
                    // timelineRemaker.
                    convertor = isReverse ? defaultRemaker : timelineRemaker;
                    nextListener = isReverse ? new ReverseCheckStep(width, height, listener) : listener;
                }
                // 使用图片转码规则
                else {
                    convertor = imageRemaker;
                    nextListener = listener;
                }

                convertor.start(task, width, height, isReverse, nextListener);
            }
        }
    }

    /**
     * Sits after the reverse pass and scales that pass's progress into the first half. If the
     * reversed output's frame rate is above 30 or inconsistent, it re-encodes the file in place
     * with the enclosing runner's timelineRemaker for the second half. It then forwards the
     * outcome.
     */
    public class ReverseCheckStep implements TaskListener {

        private final TaskListener nextListener;
        private final int width;
        private final int height;

        public ReverseCheckStep(int width, int height, TaskListener nextListener) {
            this.nextListener = nextListener;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onTaskFailed(CompressTask task) {
            nextListener.onTaskFailed(task);
        }

        @Override
        public void onTaskProgress(CompressTask task, float currentTaskProgress) {
            // Maps 0..1 to 0..0.5. When no second pass is needed, success follows a last reported
            // value of at most 0.5.
            nextListener.onTaskProgress(task, currentTaskProgress / 2);
        }

        @Override
        public void onTaskSucceeded(CompressTask task) {
            String compressPath = task.outputPath;
            double frameRate = TimelineBuilder.getVideoFrameRate(compressPath);
            double maxFrameRate = TimelineBuilder.getVideoMaxFrameRate(compressPath);

            AppLog.debug("videoCompress", "check reverse video fps " + " fps = " + frameRate + " maxFps = " + maxFrameRate);

            // 逆序后帧率过高或异常时，再走一次时间线转码
            boolean biggerThanThirthFPS = Math.max(frameRate, maxFrameRate) > 30.0;
            boolean dropFrames = maxFrameRate < frameRate;
            // Uses the same rule as VideoChecker.needsCompress. Fps 60 with maxFps 60 trips the
            // first test, and fps 30 with maxFps 25 trips the second.
            boolean needCompress = biggerThanThirthFPS || dropFrames;
            if (needCompress) {
                // The second pass reads and writes the same path. reverse is set false, so it is
                // not routed through this step again.
                CompressTask compressTask = new CompressTask(compressPath, compressPath, task.isVideo, false, task.done);
                timelineRemaker.start(compressTask, width, height, false, new TaskListener() {
                    @Override
                    public void onTaskProgress(CompressTask innerTask, float currentTaskProgress) {
                        // Maps 0..1 to 0.5..1, so 0.6 becomes 0.8. Progress is reported against
                        // the outer task, so the caller sees a single item.
                        nextListener.onTaskProgress(task, currentTaskProgress / 2 + 0.5f);
                    }

                    @Override
                    public void onTaskFailed(CompressTask innerTask) {
                        // Deletes the half-processed output, because runTask would otherwise treat
                        // the leftover file as finished on a later run.
                        FileUtils.deleteRecursively(new File(compressPath));
                        nextListener.onTaskFailed(task);
                    }

                    @Override
                    public void onTaskSucceeded(CompressTask innerTask) {
                        nextListener.onTaskSucceeded(task);
                        ConvertParamsKt.checkParams(NvsStreamingContext.getInstance(), task.path, task.outputPath, "videoCompress");
                    }
                });

            } else {
                nextListener.onTaskSucceeded(task);
            }
        }
    }

    public interface TaskListener {

        void onTaskSucceeded(CompressTask task);

        void onTaskFailed(CompressTask task);

        void onTaskProgress(CompressTask task, float currentTaskProgress);
    }

    /**
     * progress is overall 0..1. onItemDone follows each successful task, and onAllDone or onFailed
     * ends the run.
     */
    public interface TaskCallback {

        void onProgress(float progress);

        void onItemDone(CompressTask task);

        void onAllDone();

        void onFailed();
    }
}
