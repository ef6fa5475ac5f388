/*
 * Records a mute or unmute on a set of clips by id, together with whether sound was switched on.
 * Redo resolves the ids against the to record and calls changeVolumn with the stored flag. Undo
 * resolves them the same way and passes the opposite flag. getMasterClips collects the clips from
 * a record whose paired track is a MasterTrack.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public class MasterMuteOp extends BaseOp {

    private String mDescription;
    private List<String> mClipIds = new ArrayList<>();
    /**
     * True selects the first hint string and is passed unchanged on redo.
     */
    private boolean mIsOpen;

    public MasterMuteOp(List<Master> targetCtClips, boolean res) {
        for (Clip clip : targetCtClips) {
            mClipIds.add(clip.getId());
        }
        mIsOpen = res;
        mDescription = String.valueOf(res);
    }

    /**
     * Each pair's first element is tested for MasterTrack and its second is cast to Clip, so pairs
     * are read as track then clip.
     */
    private List<Clip> getMasterClips(Record record) {
        List<? extends Pair<?, ?>> clipAndTracks = record.getClipsAndTracks();
        List<Clip> clips = new ArrayList<>();
        for (Pair<?, ?> clipAndTrack : clipAndTracks) {
            if (clipAndTrack.first instanceof MasterTrack) {
                clips.add((Clip) clipAndTrack.second);
            }
        }
        return clips;
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return mIsOpen ? VideoUtils.appContext.getString(2131821218) : VideoUtils.appContext.getString(2131820798);
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {
        List<Clip> disposeVideos = new ArrayList<>();
        List<Clip> orignVideos = to.getClips();
        // The labelled continue stops the inner search at the first clip with a matching id. Ids
        // with no match are skipped, and a duplicate id adds its clip twice.
        orignVideos:
        for (String id : mClipIds) {
            for (Clip orignVideo : orignVideos) {
                if (orignVideo.getId().equals(id)) {
                    disposeVideos.add(orignVideo);
                    continue orignVideos;
                }
            }
        }
        videoEditor.changeVolumn(disposeVideos, mIsOpen);
    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {
        List<Clip> disposeVideos = new ArrayList<>();
        List<Clip> orignVideos = to.getClips();
        orignVideos:
        for (String id : mClipIds) {
            for (Clip orignVideo : orignVideos) {
                if (orignVideo.getId().equals(id)) {
                    disposeVideos.add(orignVideo);
                    continue orignVideos;
                }
            }
        }
        // With mIsOpen true, undo passes false, and the reverse.
        videoEditor.changeVolumn(disposeVideos, !mIsOpen);
    }
}
