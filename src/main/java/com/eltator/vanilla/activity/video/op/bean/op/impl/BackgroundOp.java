/*
 * Undo and redo for a background clean that works through a background picture-in-picture track
 * and a mask track. The constructor keeps only the track ids and clip ids of both entries plus a
 * text summary, so no clip objects are held; next and prev resolve those ids in a record. Redo
 * passes the tracks and clips resolved in the to record to nextReplaceMasters, while undo passes
 * only the clips found in the from record to prevReplaceMasters.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;
import app.video.replace.PicInPicSync;

import java.util.ArrayList;
import java.util.List;

import static app.core.VideoUtils.sAppContext;

public class BackgroundOp extends BaseOp {
    /**
     * Ids in the order of bgEntry.pips; next and prev rebuild their clip lists in this same order.
     */
    private List<String> mBgPicInPicIds = new ArrayList<>();
    private List<String> mMaskPicInPicIds = new ArrayList<>();
    private String mDescription;
    private String mBgTrackId;
    private String mMaskTrackId;

    public BackgroundOp(PicInPicSync.PicInPicEntry bgEntry,
                        PicInPicSync.PicInPicEntry maskEntry) {
        mBgTrackId = bgEntry.track.getId();
        List<? extends PicInPic> bgs = bgEntry.pips;

        // The summary has the form bgs:[d1,d2,];masks:[d3,]; where each d is a clip's
        // toDescription and every item ends with a comma, e.g. two backgrounds a, b and one mask c
        // give bgs:[a,b,];masks:[c,];.
        StringBuilder builder = new StringBuilder("bgs:[");
        for (PicInPic bg : bgs) {
            mBgPicInPicIds.add(bg.getId());
            builder.append(bg.toDescription()).append(",");
        }
        builder.append("];");

        mMaskTrackId = maskEntry.track.getId();
        List<? extends PicInPic> masks = maskEntry.pips;

        builder.append("masks:[");
        for (PicInPic mask : masks) {
            mMaskPicInPicIds.add(mask.getId());
            builder.append(mask.toDescription()).append(",");
        }
        builder.append("];");

        mDescription = builder.toString();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.bg_clean);
    }

    @Override
    public void next(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        // The cast assumes the stored id names a PicInPicTrack in the to record.
        PicInPicTrack bgTrack = (PicInPicTrack) to.getTrack(mBgTrackId);
        List<PicInPic> nextBgs = new ArrayList<>();
        for (String bgPicInPicId : mBgPicInPicIds) {
            nextBgs.add((PicInPic) to.getClip(bgPicInPicId));
        }

        PicInPicTrack maskTrack = (PicInPicTrack) to.getTrack(mMaskTrackId);
        List<PicInPic> nextMasks = new ArrayList<>();
        for (String maskPicInPicId : mMaskPicInPicIds) {
            nextMasks.add((PicInPic) to.getClip(maskPicInPicId));
        }

        videoOp.nextReplaceMasters(to.getAllTracks(), bgTrack, nextBgs, maskTrack, nextMasks, false);
    }

    @Override
    public void prev(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        // Undo resolves the clips in the from record rather than the to record, and passes no
        // tracks.
        List<PicInPic> prevBgs = new ArrayList<>();
        for (String bgPicInPicId : mBgPicInPicIds) {
            prevBgs.add((PicInPic) from.getClip(bgPicInPicId));
        }

        List<PicInPic> prevMasks = new ArrayList<>();
        for (String maskPicInPicId : mMaskPicInPicIds) {
            prevMasks.add((PicInPic) from.getClip(maskPicInPicId));
        }
        videoOp.prevReplaceMasters(prevBgs, prevMasks);
    }
}
