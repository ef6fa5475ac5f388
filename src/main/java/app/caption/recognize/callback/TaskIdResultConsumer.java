/*
 * Receives the task id in the legacy flow and starts two timers on new Handlers bound to the
 * calling thread's Looper. One is a LegacyProgressUpdateTask posted after 100 ms; the other is a
 * LegacyFetchUploadUrlTask posted after the retry interval. Both timings derive from the media
 * duration in whole seconds, taken from the selected clip or else the whole timeline.
 */
package app.caption.recognize.callback;

import android.os.Handler;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrl2TaskIdRes;

import app.log.AppLog;

import io.reactivex.functions.Consumer;

public final class TaskIdResultConsumer implements Consumer {
    public final LegacyCaptionRecognizer presenter;
    public final long startTime;

    public TaskIdResultConsumer(LegacyCaptionRecognizer presenter, long startTime) {
        this.presenter = presenter;
        this.startTime = startTime;
    }

    @Override
    public void accept(final Object obj) {
        LegacyCaptionRecognizer this$0 = this.presenter;
        final long startTime = this.startTime;
        LegacyCaptionRecognizer captionRecognizer3 = this$0;
        StringBuilder append = captionRecognizer3.timingLog.append("获取TaskId耗时：");
        append.append(System.currentTimeMillis() - startTime);
        StringBuilder append2 = append.append("ms  ");
        append2.append("\n");
        if (this$0.cancelled) {
            return;
        }
        // The task id is stored in taskId and passed to the poll task below.
        this$0.taskId = ((RecoCaptionUrl2TaskIdRes) ((BaseObjModel) obj).getResult()).getTaskId();
        AppLog.debug("postAudioToSubtitle", this$0.taskId);
        String taskId = this$0.taskId;
        this$0.stage = 4;
        long currentTimeMillis = System.currentTimeMillis();
        long timelineDuration = this$0.timeline.getDuration();
        long startTime2 = timelineDuration;
        if (this$0.clip != null) {
            startTime2 = this$0.clip.getPlayDuration();
        }
        // Integer division truncates to whole seconds. The timeout is duration/7 seconds kept
        // within 3 to 35 and converted to ms: for example, 60 s gives 8000, 10 s gives 3000 and
        // 300 s gives 35000.
        long duration = (startTime2 / 1000000);
        long startTime1 = System.currentTimeMillis();
        int timeOut = (int) (duration / 7);
        int recognizerTimeOut = Math.max(3, Math.min(timeOut, 35)) * 1000;
        LegacyCaptionRecognizer captionRecognizer37 = this$0;
        this$0.handler = new Handler();
        captionRecognizer37.stopRunnable = new LegacyProgressUpdateTask(this$0, startTime1, recognizerTimeOut, 100);
        captionRecognizer37.handler.postDelayed(captionRecognizer37.stopRunnable, 100);
        this$0.retryIntervalMs = 1000;
        // The comparison uses truncated seconds, so 60.9 s becomes 60 and keeps the 1000 ms
        // interval, while 61 s switches to 5000 ms.
        if (duration > 60) {
            this$0.retryIntervalMs = 5000;
        }
        this$0.retryCount.set(0);
        this$0.timeoutHandler = new Handler();
        this$0.timeoutRunnable = new LegacyFetchUploadUrlTask(this$0, taskId, currentTimeMillis);
        this$0.timeoutHandler.postDelayed(this$0.timeoutRunnable, (long) this$0.retryIntervalMs);
    }
}
