/*
 * Handles one polling response for the legacy recognizer, following the same steps as the
 * multi-clip result handler with a few differences. A null result calls the static checkTimeout
 * instead of polling again, and keepAudio rather than recognizeAll decides whether timeline clips
 * are gathered. Timings are offset by the recognizer's inPoint, and the caption type is fixed at
 * 0. When the service returns an empty list, it also tracks a RecoCaptionException carrying the
 * task id, the selected clip and the duration.
 */
package app.caption.recognize.callback;

import com.google.gson.Gson;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.vanilla.ex.RecoCaptionException;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionResultRes;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecognizeCaptionNetRaw;

import app.stat.event.SubtitleReportHolder;
import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.video.replace.ClipTiming;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RecognizeWithTaskConsumer implements Consumer {
    public final LegacyFetchUploadUrlTask presenter;
    public final long startTime;
    public final String taskId;

    public RecognizeWithTaskConsumer(LegacyFetchUploadUrlTask presenter, long startTime, String taskId) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.taskId = taskId;
    }

    @Override
    public void accept(final Object obj) {
        LegacyFetchUploadUrlTask this$0 = this.presenter;
        final long startTime = this.startTime;
        // The task id held by this consumer is used only in the empty-result message below.
        final String params = this.taskId;
        BaseObjModel obj2= ((BaseObjModel) obj);
        if (obj2.getResult() == null || ((RecoCaptionResultRes) obj2.getResult()).getResult() == null) {
            // A null at either level means no result yet. checkTimeout receives the recognizer,
            // and this response adds nothing to the timing log.
            LegacyCaptionRecognizer.checkTimeout(this$0.recognizer);
            return;
        }
        LegacyCaptionRecognizer captionRecognizer2 = this$0.recognizer;
        StringBuilder append = captionRecognizer2.timingLog.append("获取识别结果耗时：");
        append.append(System.currentTimeMillis() - startTime);
        StringBuilder append2 = append.append("ms  ");
        append2.append("\n");
        if (this$0.recognizer.cancelled) {
            return;
        }
        final long recoCaptionStartTime = System.currentTimeMillis();
        List<Clip> sortedClipList = new ArrayList<>();
        LegacyCaptionRecognizer mPresenter = this$0.recognizer;
        // keepAudio picks the clip range: the whole playback duration without a selected clip,
        // otherwise the clip's in-to-out points. When keepAudio is false the list stays empty.
        if (mPresenter.keepAudio) {
            if (mPresenter.clip == null) {
                sortedClipList = mPresenter.instruction.getClipsInRange(0, mPresenter.instruction.playbackController.getDuration());
            } else {
                VideoEditPresenter editVideoPresenter = mPresenter.instruction;
                long inPoint = mPresenter.clip.getInPoint();
                long outPoint = this$0.recognizer.clip.getOutPoint();
                sortedClipList = editVideoPresenter.getClipsInRange(inPoint, outPoint);
            }
        }
        Type type = new com.google.gson.reflect.TypeToken<ArrayList<RecognizeCaptionNetRaw>>() {
        }.getType();
        ArrayList<RecognizeCaptionNetRaw> captionNetRaws = new Gson().fromJson(((RecoCaptionResultRes) obj2.getResult()).getResult(), type);
        boolean isListEmpty = captionNetRaws.isEmpty();
        double speedForSourceClip = 1.0d;
        List<ClipTiming> clipTimings = new ArrayList<>();
        if (this$0.recognizer.clip != null) {
            speedForSourceClip = this$0.recognizer.clip.getSpeed();
        }
        for (RecognizeCaptionNetRaw captionNetRaw : captionNetRaws) {
            // Each raw item is converted with the recognizer's inPoint as offset and the selected
            // clip's speed, or 1.0 when no clip is selected.
            clipTimings.addAll(captionNetRaw.toRecognizeCaptionRawListByBackend(this$0.recognizer.inPoint, speedForSourceClip));
        }
        LegacyCaptionRecognizer captionRecognizer24 = this$0.recognizer;
        List<RecognizeCaption> captions = captionRecognizer24.instruction.recognizeCaptions(clipTimings, (List) sortedClipList, captionRecognizer24.clip, 0);
        LegacyCaptionRecognizer captionRecognizer25 = this$0.recognizer;
        StringBuilder append3 = captionRecognizer25.timingLog.append("添加字幕耗时：");
        append3.append(System.currentTimeMillis() - recoCaptionStartTime);
        StringBuilder append4 = append3.append("ms  ");
        append4.append("\n");
        if (captions == null || captions.isEmpty()) {
            String recoScene;
            if (isListEmpty) {
                recoScene = "noise";
            } else {
                recoScene = "full";
            }
            SubtitleReportHolder.reporter.report(recoScene);
        }
        LegacyCaptionRecognizer captionRecognizer26 = this$0.recognizer;
        // 识别结果为空时上报 taskId 和时长
        if (isListEmpty) {
            // The check uses the parsed service list, not the produced captions, so it fires
            // exactly when "noise" was reported above. For example, task t1 with no selected clip
            // and a timeline duration of 12000000 tracks "Type:noise; TaskId:t1;
            // mSelectedClip:null; duration:12000000; ".
            try {
                StringBuilder durationBuilder;
                long duration;
                if (captionRecognizer26.clip == null) {
                    durationBuilder = new StringBuilder();
                    duration = captionRecognizer26.timeline.getDuration();
                } else {
                    durationBuilder = new StringBuilder();
                    duration = captionRecognizer26.clip.getPlayDuration();
                }
                String durationText = durationBuilder.append(duration).append("").toString();
                String message = "Type:noise; TaskId:" + params + "; mSelectedClip:" + captionRecognizer26.clip + "; duration:" + durationText + "; ";
                TrackerHub.trackError(new RecoCaptionException(message, null));
            } catch (Throwable e) {
                TrackerHub.trackError(new RecoCaptionException("reportRecoCaptionException:try-catch", e));
            }
        }
        captionRecognizer26.onRecognized(0, captions);
    }
}
