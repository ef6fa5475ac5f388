/*
 * Records the split of a tracked item on a trackable clip as a replayable edit step. The
 * constructor keeps only ids: the item's id and, when a second clip is given, that clip's id, so
 * each replay resolves live objects from the record it works on. next finds the clip and item in
 * the target record and calls cutTrackableItem with every track, the restore clip and that clip's
 * track. prev finds the same pair and calls restoreCutTrackableItem, taking the restore clip from
 * the record being left. A missing clip or item turns either direction into a no-op.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import kotlin.jvm.internal.Intrinsics;

public final class TrackItemSplitOp extends BaseOp {

    /**
     * Id of the item inside the clip, resolved again through findTracking3DItem on each replay.
     */
    private final String mTracking3DItemId;
    /**
     * Null when the constructor got no clip; both directions then pass null for the restore clip,
     * and next also passes null for its track.
     */
    private final String mRestoreClipId;

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getHint() {
        String string = VideoUtils.getStringRes(R.string.split_op);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.split_op)");
        return string;
    }

    public String getTrackMasterId() {
        String id = getId();
        Intrinsics.checkNotNullExpressionValue(id, "id");
        return id;
    }

    public TrackItemSplitOp(Clip target, AbsTracking3DItem tracking3DItem, Clip clip) {
        super(target);
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(tracking3DItem, "tracking3DItem");
        mTracking3DItemId = tracking3DItem.getId();
        mRestoreClipId = clip == null ? null : clip.getId();
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        final ITrackingItem clip = (ITrackingItem) to.getClip(getId());
        if (clip == null) {
            return;
        }
        final AbsTracking3DItem clip3DItem = clip.findTracking3DItem(mTracking3DItemId);
        if (clip3DItem == null) {
            return;
        }
        // Resolved in the target record, unlike prev; a null id or a clip absent from that record
        // yields null for both the clip and its track.
        final Clip restoreClip1 = mRestoreClipId == null ? null : to.getClip(mRestoreClipId);
        final Track restore1Track = restoreClip1 == null ? null : to.getTrack(restoreClip1);
        videoOp.cutTrackableItem(clip, clip3DItem, to.getAllTracks(), restore1Track, restoreClip1);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        final ITrackingItem clip = (ITrackingItem) to.getClip(getId());
        if (clip == null) {
            return;
        }
        final AbsTracking3DItem clip3DItem = clip.findTracking3DItem(mTracking3DItemId);
        if (clip3DItem == null) {
            return;
        }
        // Here the restore clip is read from the from record, not to, so it is the instance from
        // the state being undone.
        final Clip restoreClip1 = mRestoreClipId == null ? null : from.getClip(mRestoreClipId);
        videoOp.restoreCutTrackableItem(clip, clip3DItem, restoreClip1);
    }

}
