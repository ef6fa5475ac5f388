/*
 * Replays adding a batch of recorded audio clips, which are kept as ids in input order. next
 * resolves each id in to and adds that clip to its audio track. prev deletes each clip as it is
 * found in from. Both loops follow the same id order.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.util.StringHelpers;
import app.video.effect.TimelineEditor;
import app.core.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicRecordAddOp extends BaseOp {
    private List<String> mRecordIds = new ArrayList<>();
    private String mDescription;

    public MusicRecordAddOp(List<RecordAudio> recordAudios) {
        // The description gets one comma per recording between brackets, so two recordings give
        // "[,,]".
        StringBuilder sb = StringHelpers.newBuilderString("[");
        for (RecordAudio clip : recordAudios) {
            mRecordIds.add(clip.getId());
            sb.append(",");
        }
        sb.append("]");
        mDescription = sb.toString();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        // The two localized strings are joined with no separator between them.
        return VideoUtils.appContext.getString(2131820579)
                + VideoUtils.appContext.getString(2131820630);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        for (String id : mRecordIds) {
            Clip clip = to.getClip(id);
            videoOp.addMusic((AudioTrack) to.getTrack(clip), (Audio) clip);
        }
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        for (String id : mRecordIds) {
            // Each recording is deleted with the same true flag that the single-clip add ops pass.
            videoOp.delete(from.getClip(id), true);
        }
    }
}
