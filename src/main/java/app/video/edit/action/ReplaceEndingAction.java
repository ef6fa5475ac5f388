/*
 * Deferred Function0 that swaps the ending master clip. The seek presenter yields the old and new
 * masters, and playback replaces one with the other. Clip transitions are then resynced and the op
 * manager is notified.
 */
package app.video.edit.action;

import android.util.Pair;

import app.video.util.VideoUtilsKt;
import app.timeline.mastertrack.MasterVideoTrack;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.ex.EndingReplaceException;

import app.track.impl.TrackerHub;
import kotlin.jvm.functions.Function0;

public final class ReplaceEndingAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final VideoAttachItem item;
    public final int index;

    public ReplaceEndingAction(VideoEditPresenter presenter, VideoAttachItem item, int index) {
        this.presenter = presenter;
        this.item = item;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Pair result = this.presenter.seekPresenter.getEndings(this.item, this.index);
        try {
            this.presenter.playbackController.replaceMasterClip((Master) result.first, (Master) result.second);
        } catch (NullPointerException e) {
            e.printStackTrace();
            String info = MasterVideoTrack.debugInfo;
            TrackerHub.getInstance().trackError(new EndingReplaceException(info));
            throw e;
        }
        VideoUtilsKt.syncClipTransitions(this.presenter);
        this.presenter.opManager.replaceEnding();
        return null;
    }
}
