/*
 * Deferred Function0 that replaces a master clip with a new attach item and updates playback. It
 * then starts mask recognition on the new clip and passes the op manager a restore request built
 * from the clip's index and track id.
 */
package app.video.edit.action;

import android.util.Pair;

import app.replace.ClipRestoreRequest;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoTrack;

import kotlin.jvm.functions.Function0;

public final class ReplaceMasterAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final Master master;
    public final VideoAttachItem attachItem;

    public ReplaceMasterAction(VideoEditPresenter presenter, Master master, VideoAttachItem attachItem) {
        this.presenter = presenter;
        this.master = master;
        this.attachItem = attachItem;
    }

    @Override
    public final Object invoke() {
        // The result nests as (track, (index, new master)), and the casts below rely on that
        // layout.
        Pair result = this.presenter.seekPresenter.addMasterVideo(this.master, this.attachItem);
        Pair second = (Pair) result.second;
        Master dst = (Master) second.second;
        int index = (Integer) second.first;
        Track track = (VideoTrack) result.first;
        this.presenter.playbackController.replaceClip(this.master, dst);
        this.presenter.startMaskRecognize(dst);
        this.presenter.opManager.replaceClip(new ClipRestoreRequest(index, track.getId()));
        return null;
    }
}
