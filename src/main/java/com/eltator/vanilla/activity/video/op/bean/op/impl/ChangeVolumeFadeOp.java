/*
 * Records a change of a clip's volume fade-in and fade-out lengths. The constructor captures both
 * lengths and a description, and getHint shows them in seconds. next and prev both look the clip
 * up by id in nextRecord, pass its own fade values to changeVolumeFade, and skip a missing clip.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.text.DecimalFormat;

public class ChangeVolumeFadeOp extends BaseOp {

    /**
     * -1 is the starting value before the constructor copies the clip's lengths; getHint returns
     * null only when both are negative.
     */
    private long mVolumeFadeIn = -1;
    private long mVolumeFadeOut = -1;

    private String mDescription;

    public ChangeVolumeFadeOp(Clip clip) {
        super(clip);

        mVolumeFadeIn = clip.getVolumeFadeIn();
        mVolumeFadeOut = clip.getVolumeFadeOut();

        mDescription = clip.toDescription()
                + ","
                + mVolumeFadeIn
                + ","
                + mVolumeFadeOut;
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {

        if (mVolumeFadeIn < 0 && mVolumeFadeOut < 0) return null;

        StringBuilder builder;
        String volumeFadeIn = VideoUtils.appContext.getString(2131820917);
        builder = new StringBuilder(volumeFadeIn);
        // Each value is divided by 1,000,000 and printed with one decimal, so 1500000 shows as
        // "1.5s" and 2000000 as "2.0s"; the two figures are separated by three spaces.
        builder.append(" ").append(new DecimalFormat("#0.0").format(mVolumeFadeIn / 1000000f)).append("s")
                .append("   ").append(new DecimalFormat("#0.0").format(mVolumeFadeOut / 1000000f)).append("s");
        return builder.toString();
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // Both directions push the fade values of the clip as it stands in nextRecord, not the
        // values captured at construction.
        Clip clip = nextRecord.getClip(getId());
        if (clip == null) return;

        layer.changeVolumeFade(
                clip,
                clip.getVolumeFadeIn(),
                clip.getVolumeFadeOut());
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        Clip clip = nextRecord.getClip(getId());
        if (clip == null) return;

        layer.changeVolumeFade(
                clip,
                clip.getVolumeFadeIn(),
                clip.getVolumeFadeOut());
    }
}
