/*
 * Adds a list of master clips through the timeline. It passes the timeline's result to the player,
 * resynchronises transitions, and records the addition with the operation manager.
 */
package app.video.edit.action;

import android.util.Pair;

import app.video.util.VideoUtilsKt;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.op.SyncCtResult;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class MastersAdder implements Function0 {
    public final List masters;
    public final VideoEditPresenter presenter;

    public MastersAdder(VideoEditPresenter videoEditPresenter, List list) {
        this.presenter = videoEditPresenter;
        this.masters = list;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        List list = this.masters;
        // The pair's first value is treated as the list of clips for the player and its second as
        // a Master. The operation manager gets the whole pair.
        Pair masterPair = videoEditPresenter.seekPresenter.addMasters(list);
        videoEditPresenter.playbackController.addMasters((List) masterPair.first, (Master) masterPair.second);
        // Transitions are synchronised after both the timeline and the player hold the new clips.
        SyncCtResult syncCtResult = VideoUtilsKt.syncClipTransitions(videoEditPresenter);
        videoEditPresenter.opManager.addMasters(masterPair, syncCtResult);
        return null;
    }
}
