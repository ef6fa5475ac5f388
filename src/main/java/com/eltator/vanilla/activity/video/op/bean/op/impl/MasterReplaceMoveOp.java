/*
 * Records a master move that redistributes masters, keeping ids for the moved master, the masters
 * it came from, the overlay masters, and an optional single overlay master. Redo and undo each
 * rebuild a MasterSync and hand it to moveReplaceMaster. Undo swaps the two id lists, so overlay
 * ids fill the first list argument and origin ids fill the second. The moved master and the single
 * overlay are resolved from the to record in both directions.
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

public class MasterReplaceMoveOp extends BaseOp {

    private String mDescription;
    private String moveMasterId;

    /**
     * Origin ids are kept for replay but are not added to the description.
     */
    private List<String> mOriginMasterIds;

    private List<String> mNextMasterIds;
    private String mReplaceGroupNextMasterId;

    /**
     * The description has the form c:x,ns:[a,b,], listing the moved master and every overlay
     * master; the single overlay master is left out.
     */
    public MasterReplaceMoveOp(MasterSync redistributionClip) {
        StringBuilder builder = new StringBuilder();

        moveMasterId = redistributionClip.master.getId();
        builder.append("c:");
        builder.append(redistributionClip.master.toDescription());

        List<Master> originMasters = redistributionClip.masters;
        mOriginMasterIds = new ArrayList<>();
        for (Master originMaster : originMasters) {
            mOriginMasterIds.add(originMaster.getId());
        }

        List<Master> nexTMasters = redistributionClip.overlayMasters;
        builder.append(",ns:[");
        mNextMasterIds = new ArrayList<>();
        for (Master nextMaster : nexTMasters) {
            mNextMasterIds.add(nextMaster.getId());
            builder.append(nextMaster.toDescription());
            builder.append(",");
        }
        builder.append("]");

        Clip nextMaster = redistributionClip.overlayMaster;
        if (nextMaster != null) {
            mReplaceGroupNextMasterId = nextMaster.getId();
        }
        mDescription = builder.toString();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821404);
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {
        Master moveMaster = (Master) to.getClip(moveMasterId);

        List<Master> originMasters = new ArrayList<>();
        for (String id : mOriginMasterIds) {
            // Origin masters come from the from record, while the moved master, overlay masters
            // and single overlay come from to.
            originMasters.add((Master) from.getClip(id));
        }

        List<Master> nextMasters = new ArrayList<>();
        for (String id : mNextMasterIds) {
            nextMasters.add((Master) to.getClip(id));
        }
        Master nextMaster = mReplaceGroupNextMasterId != null ? (Master) to.getClip(mReplaceGroupNextMasterId) : null;

        MasterSync redistributionClip = new MasterSync(originMasters, nextMasters, moveMaster, nextMaster);
        videoEditor.moveReplaceMaster(redistributionClip);
    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {
        Master moveMaster = (Master) to.getClip(moveMasterId);
        List<Master> originMasters = new ArrayList<>();
        // The ids swap roles here: overlay ids, read from the from record, become the first list
        // argument of the rebuilt MasterSync.
        for (String id : mNextMasterIds) {
            originMasters.add((Master) from.getClip(id));
        }

        List<Master> nextMasters = new ArrayList<>();
        // The origin ids, read from the to record, become the second list argument.
        for (String id : mOriginMasterIds) {
            nextMasters.add((Master) to.getClip(id));
        }
        Master nextMaster = mReplaceGroupNextMasterId != null ? (Master) to.getClip(mReplaceGroupNextMasterId) : null;


        MasterSync redistributionClip = new MasterSync(originMasters, nextMasters, moveMaster, nextMaster);
        videoEditor.moveReplaceMaster(redistributionClip);
    }
}
