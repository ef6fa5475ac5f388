/*
 * Records a speed change on a clip, optionally together with a new track, and replays or reverts
 * it through TimelineEditor. The constructor keeps the new track's id, the clip's speed and a
 * description. getHint formats that speed for display. next calls changeSpeed and prev calls
 * unChangeSpeed, each looking the clip up by id in nextRecord.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.text.DecimalFormat;

//// 变速
public class ChangeSpeedOp extends BaseOp {

    /**
     * Stays null when no track was passed, and then both next and prev hand a null track to the
     * editor.
     */
    private String mNewTrackId;
    private double mSpeed;
    private String mDescription;

    public ChangeSpeedOp(Track newTrack, Clip clip) {
        super(clip);

        if (newTrack != null)
            mNewTrackId = newTrack.getId();

        this.mSpeed = clip.getSpeed();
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

        // mSpeed comes from clip.getSpeed(); a negative value yields no hint.
        if (mSpeed < 0) return null;

        StringBuilder builder;
        String from = VideoUtils.appContext.getString(2131821401);
        builder = new StringBuilder(from);
        // Pattern "#0.00" gives two fixed decimals and at least one integer digit: a speed of 1.5
        // reads "x1.50", 0.25 reads "x0.25".
        builder.append("x").append(new DecimalFormat("#0.00").format(mSpeed));
        return builder.toString();
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // The clip comes from nextRecord but the track it sat on comes from record, so the editor
        // gets both the optional target track and the old one; the speed passed is the one stored
        // on the clip in nextRecord, not mSpeed.
        Clip clip = nextRecord.getClip(getId());
        layer.changeSpeed(
                mNewTrackId != null ? (Track) nextRecord.getTrack(mNewTrackId) : null,
                (Track) record.getTrack(clip),
                clip,
                clip.getSpeed());
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        // For the revert the roles swap: the optional extra track is taken from record and the
        // clip's track from nextRecord.
        Clip clip = nextRecord.getClip(getId());
        Track nextTrack = nextRecord.getTrack(clip);
        layer.unChangeSpeed(
                mNewTrackId != null ? (Track) record.getTrack(mNewTrackId) : null,
                nextTrack,
                clip);
    }
}
