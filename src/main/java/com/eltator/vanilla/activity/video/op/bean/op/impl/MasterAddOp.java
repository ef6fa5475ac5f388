/*
 * Records masters that were added together, plus an optional next master, by id. Redo resolves
 * them in the to record, adds them through addMasters, and then replays the sync result. Undo
 * deletes each added master as found in the from record, and then undoes the sync result.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public class MasterAddOp extends BaseOp {

    private List<String> clipIds = new ArrayList<>();
    private String mNextClipId;
    private String mDescription;
    private SyncCtResult syncCtResult;

    /**
     * The list must hold at least one master, since the hint's clip name comes from the class of
     * the first one.
     */
    public MasterAddOp(Pair<List<Master>, Master> multiMasterAndNext, SyncCtResult syncCtResult) {
        List<Master> clips = multiMasterAndNext.first;
        Master nextClip = multiMasterAndNext.second;
        mClipName = getClipName(clips.get(0).getClass());
        // The description has the form cs:[a,b,],n:x, where x is empty when there is no next
        // master.
        StringBuilder builder = new StringBuilder("cs:[");
        for (Master clip : clips) {
            clipIds.add(clip.getId());
            builder.append(clip.toDescription());
            builder.append(",");
        }
        builder.append("]");

        builder.append(",n:");
        if (nextClip != null) {
            mNextClipId = nextClip.getId();
            builder.append(nextClip.toDescription());
        }
        mDescription = builder.toString();
        this.syncCtResult = syncCtResult;
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820578) + mClipName;
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {
        List<Master> masters = new ArrayList<>();

        for (String id : clipIds) {
            Clip clip = to.getClip(id);
            masters.add((Master) clip);
        }
        // A null next id means none was given, and addMasters then receives null.
        Clip nextMaster = mNextClipId != null ? to.getClip(mNextClipId) : null;


        videoEditor.addMasters(masters, (Master) nextMaster);
        if (syncCtResult != null) {
            syncCtResult.next(videoEditor, from, to);
        }
    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {
        for (String id : clipIds) {
            // Each master is deleted with true as the second argument; the sync result is undone
            // only after all deletions.
            videoEditor.delete(from.getClip(id), true);
        }
        if (syncCtResult != null) {
            syncCtResult.prev(videoEditor, from, to);
        }
    }
}
