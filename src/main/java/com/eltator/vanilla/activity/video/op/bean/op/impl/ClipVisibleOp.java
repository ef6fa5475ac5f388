/*
 * Records a toggle of a clip's visibility. next and prev both invert the visibility of the clip
 * with this op's id in record and then refresh the editor. Before inverting, each sets isShow,
 * which picks the show or hide text that getHint joins with mClipName.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class ClipVisibleOp extends BaseOp {

    /**
     * Set as a side effect of next and prev, so getHint's text depends on the last direction run;
     * false before either runs.
     */
    private boolean isShow = false;

    public ClipVisibleOp(Clip clip) {
        super(clip);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getHint() {

        StringBuilder builder;
        if (isShow) {
            builder = new StringBuilder(VideoUtils.appContext.getString(2131820966));
        } else {
            builder = new StringBuilder(VideoUtils.appContext.getString(2131821389));
        }

        return builder.append(mClipName).toString();
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // Captured before the inversion: a visible clip sets isShow to true here.
        isShow = record.getClip(getId()).isVisible();
        layer.invertClipVisible(
                record.getAllTracks(),
                record.getTrack(record.getClip(getId())),
                record.getClip(getId()));

        // Refresh runs after the inversion so the editor shows the new state.
        layer.refresh();
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        // Negated here, so the same visible clip sets isShow to false when reverting.
        isShow = !record.getClip(getId()).isVisible();
        layer.invertClipVisible(
                record.getAllTracks(),
                record.getTrack(record.getClip(getId())),
                record.getClip(getId()));

        layer.refresh();
    }
}
