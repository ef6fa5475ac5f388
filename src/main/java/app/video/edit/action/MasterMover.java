/*
 * Moves a master clip to a new index in the timeline and the player. It then resynchronises clip
 * transitions and records the move with the operation manager.
 */
package app.video.edit.action;

import app.video.util.VideoUtilsKt;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.op.SyncCtResult;

import kotlin.jvm.functions.Function0;

public final class MasterMover implements Function0 {
    public final int index;
    public final Master master;
    public final VideoEditPresenter presenter;

    public MasterMover(VideoEditPresenter videoEditPresenter, Master master, int index) {
        this.presenter = videoEditPresenter;
        this.master = master;
        this.index = index;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        Master master = this.master;
        int index = this.index;
        videoEditPresenter.seekPresenter.moveMaster(master, index);
        videoEditPresenter.playbackController.moveClip(master, index);
        // Transitions are synchronised after both moves, so they reflect the new order. The result
        // goes to the operation manager.
        SyncCtResult syncCtResult = VideoUtilsKt.syncClipTransitions(videoEditPresenter);
        videoEditPresenter.opManager.moveMaster(master, syncCtResult);
        return null;
    }
}
