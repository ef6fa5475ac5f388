/*
 * Deferred Function0 that appends a list of master clips. The seek presenter inserts them,
 * playback receives the added list and a single master, and clip transitions are resynced. The op
 * manager then gets both the insert pair and the sync result.
 */
package app.video.edit.action;

import android.util.Pair;

import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.op.SyncCtResult;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class AddMastersAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final List masters;

    public AddMastersAction(VideoEditPresenter presenter, List list) {
        this.presenter = presenter;
        this.masters = list;
    }

    @Override
    public final Object invoke() {
        Pair result = this.presenter.seekPresenter.addMasters(this.masters);
        this.presenter.playbackController.addMasters((List) result.first, (Master) result.second);
        SyncCtResult syncCtResult = VideoUtilsKt.syncClipTransitions(this.presenter);
        this.presenter.opManager.addMasters(result, syncCtResult);
        return null;
    }
}
