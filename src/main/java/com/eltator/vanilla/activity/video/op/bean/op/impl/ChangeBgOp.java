/*
 * Undo and redo for a background colour change: both directions read the colour stored in the
 * target record and apply it. The constructor's colour feeds only the description.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import static app.core.VideoUtils.sAppContext;

public class ChangeBgOp extends BaseOp {
    private String mDescription;

    public ChangeBgOp(int bgColor) {
        // The colour int is printed in decimal, e.g. opaque black 0xFF000000 becomes "-16777216".
        mDescription = String.valueOf(bgColor);
    }
    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" +mDescription;
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.bg_color);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        videoOp.changeBgColor(to.readBackgroundColor());
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        videoOp.changeBgColor(to.readBackgroundColor());
    }
}
