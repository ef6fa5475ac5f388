/*
 * Undo/redo step for sticker opacity. It keeps no clip or state of its own. In both directions it
 * hands every clip of the target record to the editor, which applies opacity to all stickers in
 * one call.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class StickerOpacityOp extends BaseOp {
    @Override
    public String getDescription() {
        return StickerOpacityOp.class.getSimpleName();
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.alpha);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        videoOp.applyAllStickerOpacity(to.getClips());
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        videoOp.applyAllStickerOpacity(to.getClips());
    }
}
