/*
 * Records a transition change between two master videos. The constructor builds a description from
 * both videos, the earlier one's transition and the isNone flag, and keeps an optional
 * SyncCtResult. next and prev both call changeTransition on the editor. They then hand the same
 * two records to the SyncCtResult's next or prev.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.util.StringHelpers;
import app.video.effect.TimelineEditor;

//// 转场
public class ChangeTransitionOp extends BaseOp {

    private String mDescription;

    /**
     * Optional follow-up step; when null, only changeTransition runs.
     */
    private SyncCtResult syncCtResult;

    public ChangeTransitionOp(Video prevMaster, Video currentMaster, boolean isNone,SyncCtResult syncCtResult) {

        // After the starting text, the parts ",n:", ",t:" and "," plus isNone are appended in that
        // order, and each slot is left empty when its video or the transition is null.
        StringBuilder builder = StringHelpers.newBuilderString("p:");
        if (prevMaster != null)
            builder.append(prevMaster.toDescription());
        builder.append(",n:");
        if (currentMaster != null)
            builder.append(currentMaster.toDescription());
        builder.append(",t:");
        if (prevMaster != null && prevMaster.getTransition() != null)
            builder.append(prevMaster.getTransition().toDescription());
        builder.append(",")
                .append(isNone);

        mDescription = builder.toString();

        this.syncCtResult = syncCtResult;
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821519);
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        layer.changeTransition();
        // changeTransition runs first and the sync step second, in both directions.
        if (syncCtResult != null) {
            syncCtResult.next(layer,record,nextRecord);
        }
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        layer.changeTransition();
        if (syncCtResult != null) {
            syncCtResult.prev(layer,record,nextRecord);
        }
    }
}
