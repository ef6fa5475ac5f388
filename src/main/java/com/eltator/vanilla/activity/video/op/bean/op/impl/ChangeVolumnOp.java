/*
 * Records a volume change on a clip. The constructor stores the clip's volume and a description,
 * and getHint shows that volume as a whole-number percentage. next and prev both apply the volume
 * of the clip with this op's id in nextRecord, and return early if it is absent.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

//// 声音音量修改操作
public class ChangeVolumnOp extends BaseOp {

    /**
     * Starts at -1 so getHint can treat a negative value as unset; the constructor replaces it
     * with the clip's volume.
     */
    private float mVolumn = -1f;
    private String mDescription;

    public ChangeVolumnOp(Clip clip) {
        super(clip);

        this.mVolumn = clip.getVolume();
        mDescription = clip.toDescription()
                + ","
                + mVolumn;
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {

        if (mVolumn < 0) return null;

        StringBuilder builder;
        String volume = VideoUtils.appContext.getString(2131821581);
        builder = new StringBuilder(volume);
        // Scaled by 100 and truncated by the int cast: 0.5 prints 50, 1.25 prints 125, and any
        // fraction of a percent is dropped.
        builder.append((int) (mVolumn * 100));
        return builder.toString();
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        Clip clip = nextRecord.getClip(getId());
        if (clip == null) return;

        // Applies the clip's current volume from nextRecord, not mVolumn.
        layer.changeVolumn(clip, clip.getVolume());
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        Clip clip = nextRecord.getClip(getId());
        if (clip == null) return;

        layer.changeVolumn(clip, clip.getVolume());
    }
}
