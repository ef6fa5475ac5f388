/*
 * Drives automatic caption recognition for one clip or a whole timeline. recognize checks network
 * and OSS credentials, starts a time-based progress tick on the main looper, then either converts
 * one clip's audio or hands sorting to ClipSortTask. Each audio conversion is recorded in
 * convertInfos under its task id; a successful conversion is handed to ClipAudioUploadTask, and
 * the upload, task-id and polling steps report back through the RecognizeCaptionCallback methods.
 * The busy flag blocks overlapping runs, and cancelled makes late callbacks stop. Every terminal
 * path (status, recognized, clear) cancels the tick and clears busy.
 */
package app.caption.recognize.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import caption.recognize.popup.RecognizeCaptionCallback;
import app.video.util.VideoUtils;
import app.editor.selector.EditorViews;
import app.log.AppLog;
import app.oss.OssManager;
import app.stat.event.SubtitleReportHolder;
import app.track.impl.TrackerHub;
import app.util.store.AppContext;
import app.video.edit.action.VideoEditPresenter;
import app.video.effect.TimelineEditor;
import app.editor.clip.cleanup.ExportCompileListener.ExportCallback;
import app.video.timeline.build.ConvertListener;
import app.video.util.VideoUtilsKt;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.AppConfigManager;
import com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model.NvsConverterInfo;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.ex.RecoCaptionException;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiClipCaptionRecognizer implements RecognizeCaptionCallback, ExportCallback, ConvertListener, CaptionRecognizer {
    /**
     * Log tag used for the debug output below.
     */
    public String tag = MultiClipCaptionRecognizer.class.getSimpleName();

    /**
     * Current ProgressUpdateTask; it reposts itself through this field, so cancelTimeout must
     * clear timeoutHandler to stop it.
     */
    public Runnable progressRunnable;
    public String mediaPath;

    public AppCompatActivity activity;
    public VideoEditPresenter timelineContext;
    public TimelineEditor sessionEditor;
    public OpManager opManager;

    /**
     * timeoutHandler carries the progress tick; pollHandler carries result polling and is only
     * cleared here, never created.
     */
    public Handler timeoutHandler, pollHandler;
    /**
     * Poll step reposted by pollProgress; if it or pollHandler is null, pollProgress ends the run
     * with status 0.
     */
    public Runnable pollRunnable;

    public RecognizeCaptionCallback listener;
    @RecognizeCaption.Type
    public int captionType;
    public boolean recognizeAll;
    public Clip clip;
    /**
     * True from the start of recognize until a terminal callback or clearType; recognize returns
     * at once while it is set.
     */
    public boolean busy = false;
    /**
     * Pipeline stage, printed with each progress value; recognize sets 0 for a single clip and
     * onExportSuccess sets 2.
     */
    public int stage = 0;
    /**
     * Timing log for one run, created in recognize; the callbacks append to it, so they assume
     * recognize has run first.
     */
    public StringBuilder logBuilder;
    public long recognizeStartMillis;

    /**
     * key：taskId   value：converterInfo
     */
    public Map<Long, NvsConverterInfo> convertInfos = new ArrayMap<>();
    /**
     * Set here but not read by any code in this class.
     */
    public boolean autoRetry = true;
    public boolean keepAudio = true;
    /**
     * Audio extension chosen in the constructor from the configured format.
     */
    public String audioSuffix;
    public String audioBaseName;
    // 音乐片段使用的自增任务id
    public long taskCounter = 100000;

    /**
     * Number of polls scheduled; once it exceeds 60, pollProgress stops the run.
     */
    public AtomicInteger pollCount = new AtomicInteger();
    /**
     * Static start time of audio extraction, read by onSuccess to log the conversion time.
     */
    public static long convertStartMillis;
    // 轮询时间间隔
    public int pollIntervalMillis = 1000;
    /**
     * Set by clearType; conversion, export and upload callbacks return early when it is true.
     */
    public boolean cancelled;

    /**
     * Picks the audio format whose value equals the configured string, falling back to PCM when
     * none matches. The first declared format gets ".pcm" and any other gets ".m4a".
     */
    public MultiClipCaptionRecognizer(@RecognizeCaption.Type int captionType) {
        this.captionType = captionType;

        AppConfigManager configManager = AppConfigManager.getInstance();
        AppConfigManager.RecoCaptionAudioFormat format = AppConfigManager.RecoCaptionAudioFormat.PCM;
        for (AppConfigManager.RecoCaptionAudioFormat candidate : AppConfigManager.RecoCaptionAudioFormat.values()) {
            if (candidate.value.equals(configManager.recoCaptionAudioFormat)) {
                format = candidate;
                break;
            }
        }
        audioSuffix = format.ordinal() != 0 ? ".m4a" : ".pcm";
        // The base name already carries the extension; convertClip adds "_index" and the extension
        // again, e.g. recognizeVoiceCaptionAudio.pcm_0.pcm.
        audioBaseName = "recognizeVoiceCaptionAudio" + audioSuffix;
    }

    /**
     * Must run before recognize, which reads activity, sessionEditor and opManager.
     */
    @Override
    public void setParams(EditorViews editorViews) {
        this.activity = editorViews.activity;
        this.timelineContext = editorViews.sessionManager;
        this.sessionEditor = editorViews.textureView;
        this.opManager = editorViews.opManager;
    }

    /**
     * A null clip means the whole timeline goes through ClipSortTask; otherwise only the given
     * clip's audio is converted as index 0. The callback is replaced and told to clear before any
     * check can fail.
     */
    @Override
    public void recognize(@RecognizeCaption.Type int type, Clip clip, boolean recognizeAll, RecognizeCaptionCallback callback) {
        if (busy) {
            return;
        }
        this.listener = callback;
        if (this.listener != null) {
            listener.onCleared(type);
        }
        // Offline ends the run at once with status 1.
        if (!VideoUtils.isNetworkConnected(activity)) {
            cancelTimeout();
            if (this.listener != null) {
                this.listener.onStatusChanged(type, 1);
            }
            busy = false;
            return;
        }
        OssManager ossManager = OssManager.getInstance(activity);
        if (!ossManager.isCredentialValid()) {
            try {
                // Blocks the calling thread for up to 15 seconds while credentials are refreshed.
                // Any failure or timeout ends the run with status 1 and is reported as "password".
                VideoUtilsKt.fetchAsync(activity).get(15, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                cancelTimeout();
                if (this.listener != null) {
                    this.listener.onStatusChanged(type, 1);
                }
                busy = false;
                SubtitleReportHolder.INSTANCE.report("password");
                TrackerHub.INSTANCE.trackError(new RecoCaptionException("Type:password; ", e));
                return;
            }
        }

        // Per-run state is reset only after both checks pass, so a failed check leaves the
        // previous timing log in place.
        recognizeStartMillis = System.currentTimeMillis();
        logBuilder = new StringBuilder("\n");
        cancelled = false;
        busy = true;

        this.clip = clip;
        this.recognizeAll = recognizeAll;

        // Divides by 1,000,000, treating the editor duration as microseconds.
        long durationSeconds = sessionEditor.getDuration() / 1000000;
        long startMillis = System.currentTimeMillis();
        // Expected duration of the progress bar: one twelfth of the timeline in seconds, clamped
        // to 3 through 35. For 120 s this gives 10 (10000 ms), for 20 s it gives 3, and for 600 s
        // it gives 35.
        int intervalSeconds = Math.max(3, Math.min((int) (durationSeconds / 12), 35));
        int intervalMillis = intervalSeconds * 1000;
        timeoutHandler = new Handler(Looper.getMainLooper());
        // The first tick runs after 100 ms; afterwards the task reposts itself every 100 ms.
        timeoutHandler.postDelayed(progressRunnable = new ProgressUpdateTask(this, startMillis, intervalMillis, 100), 100);

        convertInfos.clear();

        if (null == clip) {
            AppContext.Holder.INSTANCE.sortExecutor.execute(new ClipSortTask(this));
        } else {
            stage = 0;
            // The track is looked up from the last record of opManager.
            convertClip(0, opManager.getLastRecord().getTrack(clip), clip);
        }
    }

    @Override
    public boolean supports(@RecognizeCaption.Type int captionType) {
        // Ignores the type and only reports whether a run is in progress.
        return busy;
    }

    @Override
    public void clearType(@RecognizeCaption.Type int captionType) {
        // Set first, so conversion or upload callbacks that arrive during teardown return early.
        cancelled = true;
        for (Map.Entry<Long, NvsConverterInfo> entry : convertInfos.entrySet()) {
            // Key 0 is never passed to cancelTask. Music entries use counter ids, which are
            // cancelled like any other key.
            if (entry.getKey() != 0) {
                NvsMediaFileConvertor convertor = new NvsMediaFileConvertor();
                convertor.cancelTask(entry.getKey());
                convertor.release();
            }
            OSSAsyncTask<PutObjectResult> task = entry.getValue().ossAsyncTask;
            // Only uploads that have started and not yet completed are cancelled.
            if (null != task && !task.isCompleted()) {
                task.cancel();
            }
        }

        if (null != pollHandler) {
            pollHandler.removeCallbacksAndMessages(null);
        }

        cancelTimeout();
        busy = false;
    }

    @Override
    public void cancel() {
        clearType(captionType);
    }

    @Override
    public void onStatusChanged(@RecognizeCaption.Type int type, int status) {
        // Used for every failure path. Codes seen here: 0 for export, upload and poll failures, 1
        // for offline or credential failure, 2 when every conversion has failed.
        cancelTimeout();
        if (this.listener != null) {
            listener.onStatusChanged(type, status);
        }
        busy = false;
    }

    @Override
    public void onCleared(@RecognizeCaption.Type int type) {
        if (this.listener != null) {
            listener.onCleared(type);
        }
    }

    @Override
    public void onCountChanged(@RecognizeCaption.Type int type, int count) {
        // 轮询进度到100时显示为99
        if (listener != null) {
            // The expression equals count, capped at 99. A late tick, such as 250 for a run that
            // overshot its expected time, is still shown as 99, so the bar only completes through
            // onRecognized.
            int progress = 100 * count / 100 + 0;
            progress = Math.min(progress, 99);
            AppLog.debug(tag, stage + "  " + progress);
            listener.onCountChanged(type, progress);
        }
    }

    @Override
    public void onRecognized(@RecognizeCaption.Type int type,
            @Nullable List<RecognizeCaption> captionList) {
        // Total time since recognize started, printed with the whole timing log before the result
        // is passed on.
        logBuilder.append("识别字幕总耗时：").append(System.currentTimeMillis() - recognizeStartMillis)
            .append("ms  ").append("\n");
        AppLog.debug(tag, logBuilder.toString());

        cancelTimeout();
        if (listener != null) {
            listener.onRecognized(type, captionList);
        }
        busy = false;
    }

    @Override
    public void onStart(long taskId) {

    }

    @Override
    public void onProgress(long taskId, float progress) {
    }

    @Override
    public void onSuccess(long taskId, String src, String dest, int errorCode) {
        AppLog.debug(tag, "onNvsConvertSuccess: " + src + "    " + dest + "\n   taskId:"
            + taskId + "\n   errCode:" + errorCode + "\n");
        // Time since the static convertStartMillis; music clips call this without any conversion,
        // so their time reflects whenever that value was last set.
        AppLog.debug(tag, "onNvsConvertSuccess" + (System.currentTimeMillis() - convertStartMillis) + "ms");
        logBuilder.append("提取音频耗时：").append(System.currentTimeMillis() - convertStartMillis)
            .append("ms  ").append("\n");

        // The check follows the logging, so cancelled runs are still timed but nothing gets
        // uploaded.
        if (cancelled) {
            return;
        }

        File file = new File(dest);
        // Uploading runs on the upload executor, off the converter callback.
        AppContext.Holder.INSTANCE.uploadExecutor.execute(new ClipAudioUploadTask(this, taskId, file));
    }

    @Override
    public void onFailure(long taskId, String src, String dest, int errorCode) {
        AppLog.debug(tag, "onNvsConvertError: " + src + "    " + dest + "\n   taskId:"
            + taskId
            + "\n   errCode:"
            + errorCode
            + "\n");

        if (cancelled) {
            return;
        }

        // 错误码1不按失败处理
        if (errorCode == 1) {
            return;
        }
        // This conversion is dropped. Only when no entries remain is the run failed with status 2.
        // For example, with three clips where two fail, one entry is left and nothing is reported
        // yet.
        convertInfos.remove(taskId);
        if (convertInfos.isEmpty()) {
            onStatusChanged(captionType, 2);
            SubtitleReportHolder.INSTANCE.report("convert");
        }
    }

    /**
     * Only Video or Audio clips are handled; other clips are skipped without an entry. The output
     * path joins the base name, the index and the suffix so parallel conversions don't share a
     * file.
     */
    public final void convertClip(int index, Track track, Clip clip) {
        if (clip instanceof Video || clip instanceof Audio) {
            String baseName = audioBaseName;
            String audioPath = VideoUtils.getCacheFilePath(activity, baseName + "_" + index + audioSuffix);
            boolean isMusic = clip instanceof Music;

            // Music takes the next counter id (the first is 100001) instead of a converter task
            // id.
            long taskId = isMusic ? ++taskCounter
                : VideoUtils.convertClipMedia(clip, audioPath, this);
            NvsConverterInfo converterInfo = new NvsConverterInfo(clip, track);
            converterInfo.nvsId = taskId;
            converterInfo.trackIndex = opManager.getLastRecord().getTrackIndex(track);
            // The entry is stored before the direct onSuccess call below, so clearType and
            // onFailure can find music entries too.
            convertInfos.put(taskId, converterInfo);

            if (isMusic) {
                // 音乐不经转换，直接回调成功
                onSuccess(taskId, ((Music) clip).getAttachItem().getPath(),
                    ((Music) clip).getAttachItem().getPath(), 0);
            }
        }
    }

    @Override
    public void onExportProgress(String path, int progress) {
        AppLog.debug("onExportProgress", progress + "");
    }

    @Override
    public void onExportCancelled(String path) {
        AppLog.debug("onExportCancel", "");
    }

    /**
     * Removes every pending callback on the handler, which stops the progress tick.
     */
    public final void cancelTimeout() {
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onExportSuccess(String path) {
        AppLog.debug(tag, "onExportFinish: " + path);
        // Measured from the start of recognize, not from the start of the export.
        logBuilder.append("导出音频耗时：").append(System.currentTimeMillis() - recognizeStartMillis)
            .append("ms  ").append("\n");
        if (cancelled) {
            return;
        }

        stage = 2;
        String audioPath = VideoUtils.getCacheFilePath(activity, audioBaseName);
        // Extracts audio from the whole exported file, 0 to the timeline duration, into the base
        // cache file; this object receives the converter callbacks.
        VideoUtils.convertMedia(path, 0, sessionEditor.getDuration(), audioPath, MultiClipCaptionRecognizer.this);
    }

    @Override
    public void onExportFailed(String path, Exception e) {
        onStatusChanged(captionType, 0);
        SubtitleReportHolder.INSTANCE.report("convert");
    }

    public void pollProgress() {
        if (null == pollHandler || null == pollRunnable) {
            onStatusChanged(captionType, 0);
            return;
        }

        // The check comes before the increment, so polls go out at counts 0 through 60 (61 in all,
        // about 61 s at the 1000 ms interval) and the next call ends the run as "overtimes".
        if (pollCount.get() > 60) {
            pollHandler.removeCallbacksAndMessages(null);
            onStatusChanged(captionType, 0);
            SubtitleReportHolder.INSTANCE.report("overtimes");
            return;
        }
        pollHandler.postDelayed(pollRunnable, pollIntervalMillis);
        pollCount.getAndIncrement();
    }
}
