/*
 * Replays a body prettify step on a set of video clips kept as ids. next and prev do the same
 * thing: for each id they take the clip from to and, if it is a Video, call confirmPrettifyLeg
 * with false. Ids that are missing from to, or that name non-video clips, are skipped.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public class PrettifyBodyOp extends BaseOp {
    private final List<String> mTargetIds = new ArrayList<>();

    public PrettifyBodyOp(List<Video> clips) {
        for (Video clip : clips) {
            mTargetIds.add(clip.getId());
        }
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820653);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        for (String id : mTargetIds) {
            Clip clip = to.getClip(id);
            // instanceof is false for null, so a clip absent from the target record is skipped
            // here and never cast.
            if (!(clip instanceof Video)) {
                continue;
            }
            videoOp.confirmPrettifyLeg((Video) clip, false);
        }
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        for (String id : mTargetIds) {
            Clip clip = to.getClip(id);
            if (!(clip instanceof Video)) {
                continue;
            }
            videoOp.confirmPrettifyLeg((Video) clip, false);
        }
    }
}
