/*
 * Adds a video attachment as master clips. The seek presenter builds a pair, and the playback
 * controller takes both parts. A NullPointerException there is printed, sent to the error tracker
 * with the master track debug info, and rethrown, so the caller still fails. Only when withSync is
 * set are clip transitions synced and the masters recorded in the op manager.
 */
package app.video.edit.action;

import android.util.Pair;

import app.timeline.mastertrack.MasterVideoTrack;
import app.track.impl.TrackerHub;
import app.video.util.VideoUtilsKt;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.vanilla.ex.EndingAddException;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final /* synthetic */ class UploadErrorTask implements Function0 {
    public final /* synthetic */ VideoEditPresenter presenter;
    public final /* synthetic */ VideoAttachItem attachItem;
    public final /* synthetic */ boolean withSync;

    public /* synthetic */ UploadErrorTask(final VideoEditPresenter presenter, final VideoAttachItem attachItem, final boolean withSync) {
        this.presenter = presenter;
        this.attachItem = attachItem;
        this.withSync = withSync;
    }

    @Override
    public final Object invoke() {
        final VideoEditPresenter presenter = this.presenter;
        final VideoAttachItem attachItem = this.attachItem;
        final boolean withSync = this.withSync;
        // The casts below read first as the list of clips and second as the master clip.
        final Pair masters = presenter.seekPresenter.addMaster(attachItem, withSync);
        try {
            presenter.playbackController.addMasters((List) masters.first, (Master) masters.second);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            TrackerHub.trackError(new EndingAddException(MasterVideoTrack.debugInfo));
            throw ex;
        }
        if (withSync) {
            final SyncCtResult syncClipTransitions = VideoUtilsKt.syncClipTransitions(presenter);
            presenter.opManager.addMasters(masters, syncClipTransitions);
        }
        return null;
    }
}
