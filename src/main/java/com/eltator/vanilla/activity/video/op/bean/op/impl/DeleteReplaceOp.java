/*
 * Records the deletion of a master clip together with the masters around it. The constructor
 * stores ids for the previous, next and next-next masters when given, plus a description of prev,
 * current and next. next passes the resolved masters to deleteReplaceItem, and prev passes them to
 * resumeDeleteReplaceItem, which takes no next-next master.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.util.StringHelpers;
import app.video.effect.TimelineEditor;

//// 删除操作
public class DeleteReplaceOp extends BaseOp {

    /**
     * Each id stays null when its master was null at construction; the replay methods then pass
     * null in its place.
     */
    private String mPrevMasterId;
    private String mNextMasterId;
    private String mNextNextMasterId;

    private String mDescription;

    public DeleteReplaceOp(Master prev, Master current, Master next, Master nextNext) {
        super(current);

        // After the starting text come the previous master, ",c:" with the current one, and ",n:"
        // with the next one, each slot left empty for a null master.
        StringBuilder builder = StringHelpers.newBuilderString("p:");
        if (prev != null) {
            this.mPrevMasterId = prev.getId();
            builder.append(prev.toDescription());
        }
        builder.append(",c:");
        builder.append(current.toDescription());
        builder.append(",n:");
        if (next != null) {
            this.mNextMasterId = next.getId();
            builder.append(next.toDescription());
        }
        // The next-next master is stored but left out of the description.
        if (nextNext != null) {
            this.mNextNextMasterId = nextNext.getId();
        }

        this.mDescription = builder.toString();
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820833)
                + mClipName;
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // prev and the current master come from record, while next and nextNext come from
        // nextRecord; every lookup is cast to Master.
        Master prev = mPrevMasterId != null ? (Master) record.getClip(mPrevMasterId) : null;
        Master next = mNextMasterId != null ? (Master) nextRecord.getClip(mNextMasterId) : null;
        Master nextNext = mNextNextMasterId != null ? (Master) nextRecord.getClip(mNextNextMasterId) : null;
        layer.deleteReplaceItem(
                prev,
                (Master) record.getClip(getId()),
                next,
                nextNext);
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        // When reverting, prev, next and the current master all come from nextRecord; the
        // next-next id is not used on this path.
        Master prev = mPrevMasterId != null ? (Master) nextRecord.getClip(mPrevMasterId) : null;
        Master next = mNextMasterId != null ? (Master) nextRecord.getClip(mNextMasterId) : null;

        layer.resumeDeleteReplaceItem(
                prev,
                (Master) nextRecord.getClip(getId()),
                next);
    }
}
