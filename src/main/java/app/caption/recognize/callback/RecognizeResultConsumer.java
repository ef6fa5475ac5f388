/*
 * Handles one polling response for the multi-clip recognizer. An empty response returns control to
 * pollProgress. Otherwise the wait is logged and, unless the run was cancelled, the JSON result is
 * parsed into RecognizeCaptionNetRaw items and expanded into ClipTiming entries. Those entries go,
 * with the relevant timeline clips, to the edit presenter's recognizeCaptions. The resulting
 * captions, even when null or empty, are handed to onRecognized for the current caption type after
 * the time spent is logged.
 */
package app.caption.recognize.callback;

import com.google.gson.Gson;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionResultRes;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecognizeCaptionNetRaw;

import app.stat.event.SubtitleReportHolder;
import app.video.edit.action.VideoEditPresenter;
import app.video.replace.ClipTiming;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RecognizeResultConsumer implements Consumer {
    public final FetchUploadUrlTask presenter;
    public final long startTime;

    public RecognizeResultConsumer(FetchUploadUrlTask presenter, long startTime) {
        this.presenter = presenter;
        this.startTime = startTime;
    }

    @Override
    public void accept(final Object obj) {
        FetchUploadUrlTask this$0 = this.presenter;
        final long startTime = this.startTime;
        BaseObjModel obj2= ((BaseObjModel) obj);
        // A null at either level means no result yet; pollProgress decides what follows, and
        // nothing is logged for this response.
        if (obj2.getResult() == null || ((RecoCaptionResultRes) obj2.getResult()).getResult() == null) {
            this$0.recognizer.pollProgress();
            return;
        }
        MultiClipCaptionRecognizer captionRecognizer2 = this$0.recognizer;
        StringBuilder append = captionRecognizer2.logBuilder.append("获取识别结果耗时：");
        append.append(System.currentTimeMillis() - startTime);
        StringBuilder append2 = append.append("ms  ");
        append2.append("\n");
        // The fetch time is appended before this check, so a cancelled run still records it.
        if (this$0.recognizer.cancelled) {
            return;
        }
        final long reoCaptionStartTime = System.currentTimeMillis();
        List<Clip> sortedClipList = new ArrayList<>();
        MultiClipCaptionRecognizer mPresenter = this$0.recognizer;
        // Without recognizeAll the clip list stays empty. With it, the range covers the whole
        // playback duration when no clip is selected, or the selected clip's in-to-out points.
        if (mPresenter.recognizeAll) {
            if (mPresenter.clip == null) {
                sortedClipList = mPresenter.timelineContext.getClipsInRange(0, mPresenter.timelineContext.playbackController.getDuration());
            } else {
                VideoEditPresenter editVideoPresenter = mPresenter.timelineContext;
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
            // Offset 0 is passed here, whereas the legacy handler passes the recognizer's inPoint.
            // The speed is the selected clip's, or 1.0 without one.
            clipTimings.addAll(captionNetRaw.toRecognizeCaptionRawListByBackend(0, speedForSourceClip));
        }
        MultiClipCaptionRecognizer captionRecognizer24 = this$0.recognizer;
        List<RecognizeCaption> captions = captionRecognizer24.timelineContext.recognizeCaptions(clipTimings, (List) sortedClipList, captionRecognizer24.clip, this$0.recognizer.captionType);
        MultiClipCaptionRecognizer captionRecognizer25 = this$0.recognizer;
        StringBuilder append3 = captionRecognizer25.logBuilder.append("添加字幕耗时：");
        append3.append(System.currentTimeMillis() - reoCaptionStartTime);
        StringBuilder append4 = append3.append("ms  ");
        append4.append("\n");
        // For example, a parsed list with no items reports "noise", while items that still yield
        // no captions report "full". In both cases onRecognized still runs below.
        if (captions == null || captions.isEmpty()) {
            String recoScene;
            if (isListEmpty) {
                recoScene = "noise";
            } else {
                recoScene = "full";
            }
            SubtitleReportHolder.reporter.report(recoScene);
        }
        MultiClipCaptionRecognizer captionRecognizer26 = this$0.recognizer;
        captionRecognizer26.onRecognized(captionRecognizer26.captionType, captions);
    }
}
