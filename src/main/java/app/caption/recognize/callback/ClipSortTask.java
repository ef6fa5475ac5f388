/*
 * Builds the list of clips the multi-clip recognizer will convert. It reads clip/track pairs from
 * the last record and drops clips that must not be recognized. When autoRetry is set, it folds
 * each clip into the previous group if the two continue the same source file. Each group becomes a
 * ClipsAndTracksSortModel; the list is put in reverse natural order when keepAudio is set. Then
 * each entry goes to convertClip with its index, or status 2 is reported when nothing is left.
 */
package app.caption.recognize.callback;

import android.util.Pair;

import com.eltator.library.video.bean.attachitem.IAttachPath;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model.ClipsAndTracksSortModel;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 过滤不需要识别的 clip，并合并相邻片段后，添加到列表中。
 */
public final class ClipSortTask implements Runnable {
    public final MultiClipCaptionRecognizer presenter;

    public ClipSortTask(MultiClipCaptionRecognizer presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final MultiClipCaptionRecognizer this$0 = this.presenter;
        this$0.stage = 1;
        // This start time is static, so every MultiClipCaptionRecognizer instance shares it.
        MultiClipCaptionRecognizer.convertStartMillis = System.currentTimeMillis();
        List<Pair<Track<?>, Clip>> needClips = this$0.opManager.getLastRecord().getClipsAndTracks();
        List<ClipsAndTracksSortModel> sortedClipList = new ArrayList<>();
        int size = needClips.size();
        Pair<Track, Clip> mergedClip = null;
        for (int i = 0; i < size; i++) {
            final Pair<Track<?>, Clip> clipPair = needClips.get(i);
            final Track track = clipPair.first;
            final Clip clip = clipPair.second;
            // 过滤掉片尾和音乐特效
            if (clip instanceof Ending || clip instanceof MusicEffect)  continue;
            // Music clips reach the remaining checks only when captionType is 1.
            if (clip instanceof Music && this$0.captionType != 1) continue;
            // 只识别视频音频
            if (!(clip instanceof Video) && !(clip instanceof Audio)) continue;
            // 无音量视频
            if (clip.getVolume() < 0.01) continue;
            // The first kept clip opens a group. The group holds clone() results of its track and
            // clip, and later merges call setEnd on that stored clip.
            if (mergedClip == null) {
                mergedClip = new Pair<>(track.clone(), clip.clone());
                continue;
            }
            Clip merged = mergedClip.second;
            // Both attach items are cast to IAttachPath for every kept clip after the first, so an
            // attach item of another type throws here even when autoRetry is off.
            IAttachPath nextClipMD5 = (IAttachPath) clip.getAttachItem();
            IAttachPath lastClipMD5 = (IAttachPath) merged.getAttachItem();
            // The tolerance is 33333 units on both the start/end and the in/out comparison. For
            // example, a merged end of 5,000,000 and a next start of 5,020,000 differ by 20,000,
            // so the clips join if the in/out points are equally close, the speeds are exactly
            // equal and the final paths match.
            if (this$0.autoRetry && Math.abs(clip.getStart() - merged.getEnd()) <= 33333L &&
                    Math.abs(clip.getInPoint() - merged.getOutPoint()) <= 33333L &&
                    merged.getSpeed() == clip.getSpeed() &&
                    nextClipMD5.getFinalPath().equals(lastClipMD5.getFinalPath())) {
                // 片段紧邻, 速度相同, 且属于同一个音频文件的同一个段
                merged.setEnd(clip.getEnd());
            } else {
                sortedClipList.add(new ClipsAndTracksSortModel(mergedClip.first, mergedClip.second));
                mergedClip = new Pair<>(track.clone(), clip.clone());
            }
        }
        // Flushes the last open group, which the loop only adds when a later clip fails to merge.
        if (mergedClip != null) sortedClipList.add(new ClipsAndTracksSortModel(mergedClip.first, mergedClip.second));
        if (this$0.keepAudio) Collections.sort(sortedClipList, Collections.reverseOrder());
        int listSize = sortedClipList.size();
        if (listSize == 0) {
            this$0.onStatusChanged(this$0.captionType, 2);
        } else {
            for (int i = 0; i < listSize; i++) {
                ClipsAndTracksSortModel sortedModel = sortedClipList.get(i);
                this$0.convertClip(i, sortedModel.getTrack(), sortedModel.getClip());
                MultiClipCaptionRecognizer captionRecognizer23 = this$0;
                AppLog.debug(captionRecognizer23.tag, new StringBuilder().append("sortedList2: ").append(i).append("  ").append(sortedModel.getClip().getPlayDuration()).toString());
            }
        }
    }
}
