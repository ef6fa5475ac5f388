/*
 * Undo/redo step for adding a sticker. Redo finds the sticker by id in the target record, along
 * with the PasterTrack holding it, and adds it using all of that record's tracks. Undo looks the
 * sticker up in the source record and deletes it.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class StickerAddOp extends BaseOp {
    private String mDescription;
    public StickerAddOp(Clip clip) {
        super(clip);
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        // mClipName comes from BaseOp; the hint is the resource text for "add" followed directly
        // by that name.
        return VideoUtils.appContext.getString(R.string.add) + mClipName;
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Sticker sticker = (Sticker) to.getClip(getId());
        PasterTrack stickerTrack = (PasterTrack) to.getTrack(sticker);
        videoOp.addSticker(to.getAllTracks(), stickerTrack, sticker);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Clip sticker = from.getClip(getId());
        videoOp.delete(sticker, true);
    }
}
