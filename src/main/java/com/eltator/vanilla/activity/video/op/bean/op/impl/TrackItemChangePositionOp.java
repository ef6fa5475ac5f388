/*
 * Undo/redo step for repositioning one 3D tracking item on a clip. The clip's id comes from
 * BaseOp, and the item is identified by the id of its origin clip. Both directions find the clip
 * in the target record. They return silently when the clip is missing or is not an ITrackingItem.
 * Otherwise they search its tracking items for the matching origin id and ask the editor to
 * reposition that item.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.List;

public final class TrackItemChangePositionOp extends BaseOp {

    private final String trackItemId;
    private final String targetDescription;

    public TrackItemChangePositionOp(Clip target, String trackItemId) {
        super(target);

        this.trackItemId = trackItemId;
        this.targetDescription = target.toDescription();
    }

    @Override
    public String getDescription() {
        // Returns the target's description alone, without the class-name prefix that ReverseOp,
        // RotateOp and similar ops add.
        return targetDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.clip);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Video target = (Video) to.getClip(getId());
        if (target == null) {
            return;
        }

        // The Video cast above already throws for non-Video clips, so this check only skips videos
        // that carry no tracking items.
        if (!(target instanceof ITrackingItem)) {
            return;
        }
        // apply to the first tracking item whose origin clip matches
        List<AbsTracking3DItem> trackingItems = ((ITrackingItem) target).getTracking3DItems();
        for (AbsTracking3DItem trackingItem : trackingItems) {
            Clip originClip = trackingItem.getOriginClip();
            String id = originClip == null ? null : originClip.getId();
            // Items without an origin clip never match, and because of the break only the first
            // match changes. For example, with origins A, B, B and trackItemId B, only the second
            // item is moved.
            if (id != null && id.equals(this.trackItemId)) {
                videoOp.changeTracking3DItemPosition(trackingItem);
                break;
            }
        }
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Video target = (Video) to.getClip(getId());
        if (target == null) {
            return;
        }
        if (!(target instanceof ITrackingItem)) {
            return;
        }

        List<AbsTracking3DItem> trackingItems = ((ITrackingItem) target).getTracking3DItems();
        for (AbsTracking3DItem trackingItem : trackingItems) {
            Clip originClip = trackingItem.getOriginClip();
            String id = originClip == null ? null : originClip.getId();
            if (id != null && id.equals(this.trackItemId)) {
                videoOp.changeTracking3DItemPosition(trackingItem);
                break;
            }
        }
    }
}
