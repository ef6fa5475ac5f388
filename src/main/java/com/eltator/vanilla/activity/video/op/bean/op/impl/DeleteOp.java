/*
 * Records the deletion of a clip. next deletes the clip found by id in record. prev restores the
 * clip from nextRecord through unDelete. For a Master clip, unDelete first searches the track for
 * a later clip the editor still holds as a master, then passes that clip or null to the editor's
 * unDelete.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.List;

//// 删除操作
public class DeleteOp extends BaseOp {

    private String mDescription;

    public DeleteOp(Clip clip) {
        super(clip);

        this.mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820833)
                + mClipName;
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {
        // The deleted clip is looked up in record; the true flag matches the one CopyOp passes.
        layer.delete(
                record.getClip(getId()),
                true);
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        // nextRecord serves as the record for the whole restore, so the track and track list come
        // from it too.
        unDelete(
                layer,
                nextRecord,
                nextRecord.getClip(getId()));
    }

    /**
     * For a non-Master clip the scan is skipped and nextClip stays null.
     */
    private void unDelete(TimelineEditor layer, Record record, Clip clip) {

        Track track = record.getTrack(clip);
        Clip nextClip = null;
        if (clip instanceof Master) {

            // first following clip that still has a master on the timeline
            List<Clip> clips = track.getClips();
            boolean hasClip = false;
            // The bound stops at size - 1 so that i + 1 is always valid; once the restored clip is
            // found, hasClip keeps later steps checking. Example: track [A, B, C, D], restoring B,
            // where hasNvsMaster is false for C and true for D, gives nextClip = D. If B is last
            // or no later clip qualifies, nextClip stays null.
            for (int i = 0; i < clips.size() - 1; i++) {
                if (clips.get(i) == clip || hasClip) {

                    hasClip = true;
                    Clip candidate = clips.get(i + 1);
                    // Each later clip is cast to Master, so the clips after a Master on its track
                    // must be Master too.
                    if (layer.hasNvsMaster((Master) candidate)) {
                        nextClip = candidate;
                        break;
                    }
                }
            }
        }

        // Track, track list and clip all come from the record passed in, which is nextRecord when
        // called from prev.
        layer.unDelete(record.getAllTracks(), track, clip, nextClip);
    }
}
