/*
 * Splits the clip at the timeline's cut point. A timeline transaction is opened before the cut
 * result is read. Playback is paused, and the player splits the clip. If the player throws
 * NullPointerException, the transaction is rolled back and FALSE is returned. Otherwise the player
 * seeks to the cut, the operation manager records it, template drafts are carried to the new clip,
 * and usage events are reported. invoke returns TRUE after a cut and FALSE when there is no cut
 * result.
 */
package app.video.edit.action;

import app.track.impl.TrackerHub;
import app.video.util.VideoUtils;
import video.seek.result.CutResult;
import app.stat.event.EventReports;
import app.video.util.VideoUtilsKt;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.vanilla.statistics.module.ToolName;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class ClipCutter implements Function0 {
    public final VideoEditPresenter presenter;

    public ClipCutter(VideoEditPresenter videoEditPresenter) {
        this.presenter = videoEditPresenter;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        // Opening the transaction first gives the catch below a point to roll the timeline back
        // to.
        Record beginTransaction = (Record) videoEditPresenter.seekPresenter.beginTransaction();
        CutResult cutResult = videoEditPresenter.seekPresenter.getCutResult();
        if (cutResult != null) {
            Clip clip = cutResult.preClip;
            Clip clip2 = cutResult.nextClip;
            long cutTime = cutResult.timestamp;
            // Playback pauses before the player's tracks are split, so the split happens while
            // playback is stopped.
            videoEditPresenter.pausePlayback();
            try {
                videoEditPresenter.playbackController.splitClip(videoEditPresenter.seekPresenter.getTracks(), cutResult.track, clip, clip2, cutTime);
            } catch (NullPointerException e) {
                e.printStackTrace();
                // undo the cut in the timeline when playback could not follow
                if (beginTransaction != null) {
                    videoEditPresenter.seekPresenter.rollbackTransaction(beginTransaction);
                    return Boolean.FALSE;
                }
            }
            videoEditPresenter.playbackController.seekTo(cutTime);
            boolean isMaster = clip instanceof Master;
            // Only master clips resynchronise transitions; for other clips the operation manager
            // receives null.
            SyncCtResult syncCtResult = isMaster ? VideoUtilsKt.syncClipTransitions(videoEditPresenter) : null;
            videoEditPresenter.opManager.cutClip(clip, clip2, cutTime, syncCtResult);
            // For a template video, the second half gets template drafts applied through the
            // presenter.
            if ((clip instanceof Video) && ((Video) clip).getAttachItem().isTemplate()) {
                videoEditPresenter.applyTemplateDrafts((Video) clip2);
            }
            EventReports.Companion companion = EventReports.Companion;
            HashMap hashMap = new HashMap();
            // The checks run in this order, so a Master is always reported as Main. A clip of none
            // of these types sends an empty map.
            if (isMaster) {
                hashMap.put("channel", "Main");
            } else if (clip instanceof PicInPic) {
                hashMap.put("channel", "PIP");
            } else if (clip instanceof Audio) {
                hashMap.put("channel", "Audio");
            } else if (clip instanceof RecognizeCaption) {
                hashMap.put("channel", "Subtitle");
            } else if (clip instanceof Caption) {
                hashMap.put("channel", "Text");
            } else if (clip instanceof Sticker) {
                hashMap.put("channel", "Label");
            }
            TrackerHub.instance.trackValues("Edit_Cut_Click", hashMap);
            VideoUtilsKt.reportFunctionHotClick(ToolName.Cut, VideoUtils.getClipChannel(clip));
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
