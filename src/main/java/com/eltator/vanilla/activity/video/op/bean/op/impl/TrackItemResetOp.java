/*
 * Records an edit step that can be replayed in either direction on one video clip. Both next and
 * prev look the clip up by this step's id in the target record and pass it to
 * TimelineEditor.resetTracking3DStickers, so undo and redo run the same call, and neither reads
 * the from record.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import kotlin.jvm.internal.Intrinsics;

public final class TrackItemResetOp extends BaseOp {

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getHint() {
        String string = VideoUtils.getStringRes(R.string.tracking_video);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.tracking_video)");
        return string;
    }

    /**
     * Returns the id from BaseOp, which is the same id next and prev use to find the clip; the
     * not-null check throws if it is unset.
     */
    public String getTrackMasterId() {
        String id = getId();
        Intrinsics.checkNotNullExpressionValue(id, "id");
        return id;
    }

    public TrackItemResetOp(Clip target) {
        super(target);
        Intrinsics.checkNotNullParameter(target, "target");
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        // The clip under this id must be a Video or the cast throws ClassCastException; a clip
        // missing from the target record turns the step into a no-op.
        final Video video = (Video) to.getClip(getId());
        if (video == null) {
            return;
        }
        videoOp.resetTracking3DStickers(video);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        // Identical to next, so undo and redo both end in a reset of the target record's clip.
        final Video video = (Video) to.getClip(getId());
        if (video == null) {
            return;
        }
        videoOp.resetTracking3DStickers(video);
    }
}
