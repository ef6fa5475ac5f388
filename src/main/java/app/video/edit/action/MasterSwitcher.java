/*
 * Turns a picture-in-picture clip into a master clip. An injected factory builds the new clip set
 * in the timeline. A usage event may be reported when a paster track lies between the new track
 * and the last recorded video order. The player and operation manager then switch over. invoke
 * returns the clip set. Any NullPointerException is printed and reported with the master track's
 * debug info, then rethrown.
 */
package app.video.edit.action;

import app.track.impl.TrackerHub;
import app.video.util.VideoUtils;
import app.timeline.mastertrack.MasterVideoTrack;
import video.seek.result.TrackClipSet;
import app.video.editor.timeline.TimelineEditor;
import app.stat.event.ClipStatistics;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.vanilla.ex.SwitchToMasterException;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class MasterSwitcher implements Function0 {
    public final VideoEditPresenter.PicInPicFactory factory;
    public final PicInPic picInPic;
    public final VideoEditPresenter presenter;

    public MasterSwitcher(VideoEditPresenter videoEditPresenter, VideoEditPresenter.PicInPicFactory picInPicFactory, PicInPic picInPic) {
        this.presenter = videoEditPresenter;
        this.factory = picInPicFactory;
        this.picInPic = picInPic;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        VideoEditPresenter.PicInPicFactory picInPicFactory = this.factory;
        PicInPic picInPic = this.picInPic;
        try {
            // With MasterResolver as the factory, this attaches the clip at a chosen master in the
            // timeline.
            TrackClipSet clipSet = picInPicFactory.createPicInPic(picInPic);
            TimelineEditor seekPresenter = videoEditPresenter.seekPresenter;
            Clip clip = clipSet.clip;
            // With no recorded last order, or with no track found for the new clip, the layer
            // report is skipped.
            Float f = ClipStatistics.lastVideoOrder;
            if (f != null) {
                float floatValue = f.floatValue();
                Track track = seekPresenter.findTrack(clip);
                if (track != null) {
                    float order = track.getOrder();
                    // report once if a paster track lies between the two orders
                    boolean hasPasterTrack = false;
                    // The loop stops at the first paster track, so the event is sent at most once
                    // per call.
                    for (Track between : seekPresenter.getTracksInRange(floatValue, order)) {
                        if (between instanceof PasterTrack) {
                            hasPasterTrack = true;
                            break;
                        }
                    }
                    if (hasPasterTrack) {
                        // Clips without a channel send no event.
                        ClipChannel channel = VideoUtils.getClipChannel(picInPic);
                        if (channel != null) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("channel", channel.name());
                            TrackerHub.instance.trackValues("Auto_Layer_Insert", hashMap);
                        }
                    }
                }
            }
            // The new clip and the following clip must both be Master clips for these casts to
            // succeed.
            Master master = (Master) clipSet.clip;
            Master master2 = (Master) clipSet.nextClip;
            videoEditPresenter.playbackController.switchToMaster(master, master2, picInPic);
            videoEditPresenter.opManager.switchToMaster(picInPic, master);
            return clipSet;
        } catch (NullPointerException e) {
            e.printStackTrace();
            TrackerHub.instance.trackError(new SwitchToMasterException(MasterVideoTrack.debugInfo, e));
            throw e;
        }
    }
}
