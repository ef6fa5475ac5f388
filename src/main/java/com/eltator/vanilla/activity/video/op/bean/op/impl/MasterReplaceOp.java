/*
 * Records a master-clip replacement as clip ids so that it can be replayed forward or backward
 * against timeline snapshots. The constructor copies ids from a MasterSync: the masters being
 * replaced, the masters put in their place, and an optional overlay master id. next and prev
 * resolve those ids in the given records and pass a rebuilt MasterSync to
 * TimelineEditor.replaceMaster. next looks up the originals in from and the replacements in to.
 * prev swaps the two lists, so the replacements are looked up in from and the originals in to.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;
import app.video.replace.MasterSync;

import java.util.ArrayList;
import java.util.List;

public class MasterReplaceOp extends BaseOp {

    /**
     * Ids of the replaced masters, in the order the MasterSync listed them.
     */
    private List<String> mOriginMasterIds;
    private List<String> mNextMasterIds;
    /**
     * Stays null when the sync had no overlay master, and next and prev then pass null in its
     * place.
     */
    private String mReplaceGroupNextMasterId;

    private String mDescription;

    public MasterReplaceOp(MasterSync master) {
        List<Master> originMaster = master.masters;
        mOriginMasterIds = new ArrayList<>();
        for (Master clip : originMaster) {
            mOriginMasterIds.add(clip.getId());
        }

        StringBuilder sb = new StringBuilder();
        List<Master> masterList = master.overlayMasters;
        mNextMasterIds = new ArrayList<>();
        for (Master clip : masterList) {
            mNextMasterIds.add(clip.getId());
            // Each replacement's description is followed by a comma, so two clips described as a
            // and b give "a,b,".
            sb.append(clip.toDescription()).append(",");
        }

        Clip overlayMaster = master.overlayMaster;
        if(overlayMaster != null){
            mReplaceGroupNextMasterId = overlayMaster.getId();
        }

        mDescription = sb.toString();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821336);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        ArrayList<Master> originMasters = new ArrayList<>();
        for (String id : mOriginMasterIds) {
            originMasters.add((Master) from.getClip(id));
        }
        ArrayList<Master> targetMasters = new ArrayList<>();
        for (String id : mNextMasterIds) {
            targetMasters.add((Master) to.getClip(id));
        }

        Master replaceNextMasterClip = mReplaceGroupNextMasterId != null ? (Master) to.getClip(mReplaceGroupNextMasterId) : null;

        videoOp.replaceMaster(new MasterSync(originMasters,targetMasters,null, replaceNextMasterClip));
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        ArrayList<Master> originMasters = new ArrayList<>();
        for (String id : mNextMasterIds) {
            originMasters.add((Master) from.getClip(id));
        }
        // This list is swapped relative to next: the originals are resolved in to, which rebuilds
        // the earlier state.
        ArrayList<Master> orginMasters = new ArrayList<>();
        for (String id : mOriginMasterIds) {
            orginMasters.add((Master) to.getClip(id));
        }
        Master replaceNextMasterClip = mReplaceGroupNextMasterId != null ? (Master) to.getClip(mReplaceGroupNextMasterId) : null;

        videoOp.replaceMaster(new MasterSync(originMasters,orginMasters,null,replaceNextMasterClip));
    }
}
