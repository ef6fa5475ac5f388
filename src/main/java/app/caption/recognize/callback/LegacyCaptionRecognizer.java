/*
 * Runs one caption recognition at a time and passes its progress and result to a
 * RecognizeCaptionCallback supplied by the caller. With no clip, AudioTimelineTask runs on the UI
 * pool, and exported audio that reaches onExportSuccess is converted to PCM over the whole
 * timeline. With a clip, the clip's media is converted straight to the same PCM cache file. A
 * successful conversion hands the file to AudioFileUploadTask on the IO pool. onRecognized and
 * onStatusChanged forward results or status codes and clear busy, which blocks overlapping runs,
 * while the cancelled flag makes onSuccess, onExportSuccess and onFailure ignore anything arriving
 * after clearType.
 */
package app.caption.recognize.callback;

import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.vanilla.activity.video.op.OpManager;

import app.editor.selector.EditorViews;
import app.video.edit.action.VideoEditPresenter;
import app.video.effect.TimelineEditor;
import app.video.timeline.build.ConvertListener;
import app.editor.clip.cleanup.ExportCompileListener;
import app.editor.clip.cleanup.AuxCompileExporter;
import caption.recognize.popup.RecognizeCaptionCallback;
import app.video.util.VideoUtils;
import app.log.AppLog;
import app.util.store.TaskExecutors;
import app.stat.event.SubtitleReportHolder;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LegacyCaptionRecognizer implements RecognizeCaptionCallback, ExportCompileListener.ExportCallback, ConvertListener, CaptionRecognizer {
    public String tag = LegacyCaptionRecognizer.class.getSimpleName();
    /**
     * True from a recognize call that has network until onStatusChanged, onRecognized or clearType
     * runs; while true, recognize returns at once without storing the new callback.
     */
    public boolean busy = false;
    public AuxCompileExporter exporter;
    public TimelineEditor timeline;
    public AppCompatActivity activity;
    public VideoEditPresenter instruction;
    public OpManager opManager;
    public String taskId;
    public Clip clip;
    public Handler handler;
    public long inPoint = 0;
    /**
     * Row of stageRanges used to scale incoming progress; recognize sets 0 for a clip and
     * onExportSuccess sets 2 before converting exported audio.
     */
    public int stage = 0;
    /**
     * Static, so it is shared by every instance; onStart sets it and onSuccess measures conversion
     * time from it.
     */
    public static long audioStartTime;
    public Runnable stopRunnable;
    public RecognizeCaptionCallback callback;
    public boolean cancelled;
    public boolean keepAudio;
    public AtomicInteger retryCount = new AtomicInteger();
    /**
     * With this 1000 ms default, checkTimeout re-posts 61 times (counts 0 through 60) and gives up
     * on the next call, about 61 seconds of polling.
     */
    public int retryIntervalMs = 1000;
    public Runnable timeoutRunnable;
    public Handler timeoutHandler;
    public OSSAsyncTask<PutObjectResult> uploadTask;

    /**
     * Created in recognize, so the success callbacks that append to it are expected to run only
     * after a recognize call that had network.
     */
    public StringBuilder timingLog;
    public long startTime;





    /**
     * Each row is the {start, end} slice of overall progress that a stage's 0-100 percent maps
     * into, indexed by stage.
     */
    public final int[][] stageRanges = {
            {0, 30}, // 提取音频：0-30%
            {0, 25},
            {25, 30}, // 转换格式：25-30%
            {30, 40},
            {40, 100},
    };

    @Override
    public void cancel() {
        // Everything is stopped through clearType first; the exporter's compile callbacks are then
        // cleared and the reference dropped.
        clearType(0);
        if (exporter != null) {
            exporter.clearCompileCallbacks();
            exporter = null;
        }

    }

    /**
     * Without a timeout handler and runnable this reports status 0 at once; otherwise it re-posts
     * timeoutRunnable every retryIntervalMs until retryCount passes 60, then clears the handler,
     * reports status 0 and logs an "overtimes" failure.
     */
    public static void checkTimeout(LegacyCaptionRecognizer recognizer) {
        if (recognizer.timeoutHandler == null || recognizer.timeoutRunnable == null) {
            recognizer.onStatusChanged(0, 0);
            return;
        }
        if (recognizer.retryCount.get() > 60) {
            recognizer.timeoutHandler.removeCallbacksAndMessages(null);
            recognizer.onStatusChanged(0, 0);
            SubtitleReportHolder.reporter.reportFailure("overtimes");
        } else {
            recognizer.timeoutHandler.postDelayed(recognizer.timeoutRunnable, recognizer.retryIntervalMs);
            recognizer.retryCount.getAndIncrement();
        }
    }

    @Override
    public void setParams(EditorViews editorVM) {
        // Must run before recognize, which needs activity for the network check and cache path,
        // and before onExportSuccess, which reads the timeline duration.
        this.activity = editorVM.activity;
        this.instruction = editorVM.sessionManager;
        this.timeline = editorVM.textureView;
        this.opManager = editorVM.opManager;
    }


    @Override
    public void recognize(@RecognizeCaption.Type int recognizeCaptionType, Clip clip, boolean keepAudio, RecognizeCaptionCallback callback) {
        if (busy) {
            return;
        }
        this.callback = callback;
        // The callback is told to clear before the network check, so it clears even when the run
        // then stops for lack of network.
        if (this.callback != null) {
            this.callback.onCleared(recognizeCaptionType);
        }

        if (!VideoUtils.isNetworkConnected(this.activity)) {                                        //没有网络
            cancelTimeout();
            if (this.callback != null) {
                // Status 1 marks a missing network; nothing else is started.
                this.callback.onStatusChanged(recognizeCaptionType, 1);
            }
            busy = false;
        } else {
            startTime=System.currentTimeMillis();                                                   //有网络
            timingLog=new StringBuilder()
                    .append("\n");
            this.cancelled = false;
            this.busy = true;
            this.clip = clip;
            this.keepAudio = keepAudio;


            // No clip means the whole timeline is recognized, so the offset is 0.
            if (clip == null) {
                this.inPoint = 0;
                TaskExecutors.Pool.INSTANCE.ui.execute(new AudioTimelineTask(this));
            } else {
                this.inPoint = clip.getInPoint();                                                   //对视频或者音频进行识别字幕的情况
                this.stage = 0;
                // Both paths write the same cache file name, so each run overwrites the previous
                // PCM output.
                VideoUtils.convertClipMedia(clip, VideoUtils.getCacheFilePath(this.activity, "recognizeVoiceCaptionAudio.pcm"), this);
            }
        }
    }

    @Override
    public void onCountChanged(@RecognizeCaption.Type int type, int percent) {
        int stageStart;
        if (this.callback != null) {
            stageStart = this.stageRanges[this.stage][0];
            // Integer scaling into the stage's slice, capped so this method never reports 100.
            // Example: stage 2 {25, 30} at 50% gives 25 + 5*50/100 = 27; stage 4 {40, 100} at 100%
            // gives 100, capped to 99.
            int progress = Math.min(stageStart + (((this.stageRanges[this.stage][1] - stageStart) * percent) / 100), 99);
            AppLog.debug(this.tag, this.stage + "  " + progress);
            this.callback.onCountChanged(type, progress);
        }
    }

    @Override
    public void onStatusChanged(@RecognizeCaption.Type int recognizeCaptionType, int status) {
        cancelTimeout();

        if (this.callback != null) {
            this.callback.onStatusChanged(recognizeCaptionType, status);
        }
        // Cleared only after the callback has run, so a recognize call made from inside the
        // callback is still refused.
        this.busy = false;
    }

    @Override
    public void onRecognized(@RecognizeCaption.Type int recognizeCaptionType, @Nullable List<RecognizeCaption> captions) {
        timingLog.append("识别字幕总耗时：").append(System.currentTimeMillis() - startTime).append("ms  ").append("\n");
        AppLog.debug(tag, timingLog.toString());
        cancelTimeout();
        if (this.callback != null) {
            this.callback.onRecognized(recognizeCaptionType, captions);
        }
        this.busy = false;
    }

    @Override
    public void onCleared(@RecognizeCaption.Type int recognizeCaptionType) {
        if (this.callback != null) {
            this.callback.onCleared(recognizeCaptionType);
        }
    }

    @Override
    public boolean supports(@RecognizeCaption.Type int recognizeCaptionType) {
        // Ignores the type and reports whether a run is in progress.
        return busy;
    }

    @Override
    public void clearType(@RecognizeCaption.Type int recognizeCaptionType) {
        // Set first so that onSuccess, onExportSuccess and onFailure, if triggered by stopping the
        // export or upload, do nothing.
        this.cancelled = true;
        if (this.exporter != null) {
            this.exporter.stopCompile();
        }
        if (this.uploadTask != null && !this.uploadTask.isCompleted()) {
            this.uploadTask.cancel();
        }
        // Drops any re-post queued by checkTimeout; cancelTimeout below covers handler separately.
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
        cancelTimeout();
        this.busy = false;
    }

    @Override
    public void onFailure(long jobId, String inputPath, String outputPath, int errorCode) {
        // Failures after a cancel, and failures with error code 1, are not reported.
        if (!this.cancelled) {
            if (errorCode == 1) {
                return;
            }
            // Status 2 marks a conversion failure, apart from the 0 used for timeouts and export
            // failures and the 1 for no network.
            onStatusChanged(0, 2);
            SubtitleReportHolder.reporter.reportFailure("convert");
        }
    }

    @Override
    public void onProgress(long jobId, float progress) {
        AppLog.debug(this.tag, "onNvsConvertProgress: " + progress);
        // Conversion progress arrives as a fraction, so 0.42 becomes 42 before stage scaling.
        onCountChanged(0, (int) (progress * 100.0f));
    }

    @Override
    public void onStart(long jobId) {
        audioStartTime = System.currentTimeMillis();
    }

    @Override
    public void onSuccess(long jobId, String inputPath, String outputPath, int errorCode) {
        AppLog.debug(this.tag, "onSuccess: " + inputPath + "    " + outputPath + "   " + errorCode);
        timingLog.append("提取音频耗时：").append(System.currentTimeMillis() - audioStartTime).append("ms  ").append("\n");
        if (!this.cancelled) {
            File pcmFile = new File(outputPath);
            TaskExecutors.Pool.INSTANCE.io.execute(new AudioFileUploadTask(this, pcmFile));
        }
    }

    @Override
    public void onExportSuccess(String filePath) {
        AppLog.debug(this.tag, "onExportFinish: " + filePath);
        timingLog.append("导出音频耗时：").append(System.currentTimeMillis() - startTime).append("ms  ").append("\n");
        if (!this.cancelled) {
            // Stage 2 maps this conversion's progress into 25-30%, and the conversion spans 0 to
            // the full timeline duration.
            this.stage = 2;
            VideoUtils.convertMedia(filePath, 0, this.timeline.getDuration(), VideoUtils.getCacheFilePath(this.activity, "recognizeVoiceCaptionAudio.pcm"), this);
        }
    }

    @Override
    public void onExportProgress(String filePath, int progress) {
        AppLog.debug("onExportProgress", progress + "");
        // Scaled through the current stage row, so at stage 0 an export at 60% reports 18.
        onCountChanged(0, progress);
    }

    @Override
    public void onExportCancelled(String filePath) {
        AppLog.debug("onExportCancel", "");
    }

    @Override
    public void onExportFailed(String filePath, Exception exception) {
        // Unlike onFailure, this does not check the cancelled flag before reporting status 0.
        onStatusChanged(0, 0);
        SubtitleReportHolder.reporter.reportFailure("convert");
    }

    /**
     * Removes every pending callback and message on handler, not on timeoutHandler; does nothing
     * when handler is null.
     */
    public final void cancelTimeout() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
