/*
 * Records which video clips a filter change touched, by clip id, so the change can be replayed in
 * either direction. Both next and prev look each id up in the to record and push that record's
 * filter state to the editor. A non-null filter is applied, and a null filter clears every filter
 * from the clip. The boolean given to the constructor is kept only as text for the description.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public class FilterOp extends BaseOp {

    /**
     * Ids rather than clip objects are stored, so each replay resolves the clip from whichever
     * record it is given.
     */
    private List<String> mTargetIds = new ArrayList<>();
    private String mDescription;

    public FilterOp(List<Video> targetCtClips, boolean res) {
        // Null entries are skipped, so a list of three clips with one null stores two ids.
        for (Video clip : targetCtClips) {
            if (clip == null) {
                continue;
            }
            mTargetIds.add(clip.getId());
        }
        mDescription = String.valueOf(res);
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820945);
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {
        for (String id : mTargetIds) {
            Clip videoClip = to.getClip(id);
            // An id missing from the record, or mapped to a clip that is not a Video, is passed
            // over without error.
            if (videoClip instanceof Video) {
                Video mCtClip = (Video) videoClip;
                Filter mFilter = mCtClip.getFilter();
                if (mFilter != null) {
                    videoEditor.applyFilter(mCtClip, mFilter);
                } else {
                    videoEditor.removeAllFilter(mCtClip);
                }
            }
        }
    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {
        for (String id : mTargetIds) {
            Clip videoClip = to.getClip(id);
            if (videoClip instanceof Video) {
                Video mCtClip = (Video) videoClip;
                Filter mFilter = mCtClip.getFilter();
                if (mFilter != null) {
                    videoEditor.applyFilter(mCtClip, mFilter);
                } else {
                    videoEditor.removeAllFilter(mCtClip);
                }
            }
        }
    }
}
