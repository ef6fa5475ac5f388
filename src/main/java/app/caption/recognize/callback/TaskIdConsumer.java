/*
 * Receives the task id for one clip's uploaded audio in the multi-clip flow and starts result
 * polling once every clip has one. Each call logs its wait, stores the id on the recognizer and on
 * its own NvsConverterInfo, then scans all converter infos; a blank id anywhere ends the call. The
 * call that fills the last gap sets stage 4 and resets the poll counter. It then serialises each
 * clip's points, speed, track and task id, together with the session duration, to JSON and posts a
 * FetchUploadUrlTask on a new Handler.
 */
package app.caption.recognize.callback;

import android.os.Handler;

import com.google.gson.Gson;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model.MultiAudioInfo;
import com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model.NvsConverterInfo;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrl2TaskIdRes;

import app.core.VideoUtils;
import app.log.AppLog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 获取到识别的 id 后，轮询 获取
 */
public final class TaskIdConsumer implements Consumer {
    public final MultiClipCaptionRecognizer presenter;
    public final long startTime;
    public final NvsConverterInfo converterInfo;

    public TaskIdConsumer(MultiClipCaptionRecognizer presenter, long startTime, NvsConverterInfo converterInfo) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.converterInfo = converterInfo;
    }

    @Override
    public void accept(final Object obj) {
        final MultiClipCaptionRecognizer this$0 = this.presenter;
        final long startTime = this.startTime;
        final NvsConverterInfo converterInfo = this.converterInfo;
        MultiClipCaptionRecognizer captionRecognizer2 = this$0;
        StringBuilder append = captionRecognizer2.logBuilder.append("获取TaskId耗时：");
        append.append(System.currentTimeMillis() - startTime);
        StringBuilder append2 = append.append("ms  ");
        append2.append("\n");
        if (this$0.cancelled) {
            return;
        }
        NvsConverterInfo converterInfo2 = converterInfo;
        // mediaPath is overwritten by each response, so it holds the task id that arrived last.
        this$0.mediaPath = ((RecoCaptionUrl2TaskIdRes) ((BaseObjModel) obj).getResult()).getTaskId();
        converterInfo2.taskId = this$0.mediaPath;
        AppLog.debug("postAudioToSubtitle", this$0.mediaPath + "  nvsId:" + converterInfo2.nvsId);
        Set<Entry<Long, NvsConverterInfo>> entrySet = this$0.convertInfos.entrySet();
        Entry<Long, NvsConverterInfo> entry = null;
        // 还有 taskId 没获取到时不开始轮询
        for (Entry<Long, NvsConverterInfo> longNvsConverterInfoEntry : entrySet) {
            entry = longNvsConverterInfoEntry;
            // For example, with three clips the first two responses return here because an id is
            // still blank, and the third finds none and goes on.
            if (VideoUtils.isBlank(entry.getValue().taskId)) {
                AppLog.debug(this$0.tag, new StringBuilder().append("nvsId: ").append(entry.getValue().nvsId).append("taskId 没获取完，暂时不获取结果").toString());
                return;
            }
        }
        this$0.stage = 4;
        long currentTimeMillis = System.currentTimeMillis();
        // The interval check uses the selected clip's play duration when a clip is selected, while
        // the JSON below always carries the full session duration.
        long timelineDuration = this$0.sessionEditor.getDuration();
        long startTime2 = timelineDuration;
        if (this$0.clip != null) {
            startTime2 = this$0.clip.getPlayDuration();
        }
        // The interval is reset here so it never depends on an earlier run. For example, a play
        // duration of 90,000,000 exceeds 60,000,000 and gives 1500 ms.
        this$0.pollIntervalMillis = 1000;
        // Polling runs every 1000 ms, or every 1500 ms when the duration is above 60 seconds.
        if (startTime2 > 60 * 1000000L) {
            this$0.pollIntervalMillis = 1500;
        }
        this$0.pollCount.set(0);
        ArrayList<MultiAudioInfo.AudioTaskItem> audioTaskItemList = new ArrayList<>();
        Set<Entry<Long, NvsConverterInfo>> entrySet2 = this$0.convertInfos.entrySet();
        for (Entry<Long, NvsConverterInfo> longNvsConverterInfoEntry2 : entrySet2) {
            entry = longNvsConverterInfoEntry2;
            MultiAudioInfo.AudioTaskItem audioTaskItem = new MultiAudioInfo.AudioTaskItem();
            audioTaskItem.inPoint = entry.getValue().clip.getInPoint();
            audioTaskItem.outPoint = entry.getValue().clip.getOutPoint();
            audioTaskItem.speed = entry.getValue().clip.getSpeed();
            audioTaskItem.trackType = entry.getValue().getTrackType();
            audioTaskItem.trackIndex = entry.getValue().trackIndex;
            audioTaskItem.taskId = entry.getValue().taskId;
            audioTaskItemList.add(audioTaskItem);
        }
        MultiAudioInfo multiAudioInfo = new MultiAudioInfo(this$0.sessionEditor.getDuration(), audioTaskItemList);
        String audioInfoString = new Gson().toJson(multiAudioInfo);
        // new Handler() binds to the calling thread's Looper, so this code must run on a thread
        // that has one. The Handler and runnable are kept on the recognizer.
        this$0.pollHandler = new Handler();
        this$0.pollRunnable = new FetchUploadUrlTask(this$0, audioInfoString, currentTimeMillis);
        this$0.pollHandler.postDelayed(this$0.pollRunnable, (long) this$0.pollIntervalMillis);
    }
}
