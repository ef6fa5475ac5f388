/*
 * Undo and redo for restyling every caption produced by voice-to-caption. The constructor keeps
 * only the caption ids and a count. Each direction looks the ids up among the target record's
 * clips, updates each found caption's text, style and matrix, then refreshes once. A helper also
 * gathers the clips that sit on master tracks of a record.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

import static app.core.VideoUtils.sAppContext;

public class ChangeAllVoiceCaptionStyleAndMatrixOp extends BaseOp {

    /**
     * Ids in the order of the constructor's list; duplicates are kept and lead to repeat updates.
     */
    private List<String> mClipIds = new ArrayList<>();
    private String mDescription;

    public ChangeAllVoiceCaptionStyleAndMatrixOp(List<RecognizeCaption> mRecognizeCaptionList) {
        for (Clip clip : mRecognizeCaptionList) {
            mClipIds.add(clip.getId());
        }

        // The description is the id count alone, e.g. five recognized captions give "5".
        mDescription = "" + mClipIds.size();
    }

    /**
     * Walks the record's clip and track pairs and keeps, in that order, each clip whose track is a
     * MasterTrack; it returns an empty list when none are.
     */
    private List<Clip> getMasterClips(Record from) {
        List<Pair<Track<?>, Clip>> pairList = from.getClipsAndTracks();
        List<Clip> clipList = new ArrayList<>();
        for (Pair<Track<?>, Clip> pair : pairList) {
            if (pair.first instanceof MasterTrack) {
                clipList.add(pair.second);
            }
        }
        return clipList;
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.voice_to_caption_clean);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        List<Clip> list = to.getClips();
        // For each id, a linear scan of the to record's clips stops at the first match; an id that
        // is not found leaves captionClip null and is skipped.
        for (String clipId : mClipIds) {
            Clip captionClip = null;
            for (Clip clip : list) {
                if (clip.getId().equals(clipId)) {
                    captionClip = clip;
                    break;
                }
            }
            if (captionClip != null) {
                // Every update passes false, and the one refresh after the loop redraws all
                // changes together.
                videoOp.updateCaptionTextAndStyleAndMatrix((Caption) captionClip, false);
            }
        }
        videoOp.refresh();
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        List<Clip> list = to.getClips();
        for (String clipId : mClipIds) {
            Clip captionClip = null;
            for (Clip clip : list) {
                if (clip.getId().equals(clipId)) {
                    captionClip = clip;
                    break;
                }
            }
            // Undo tests for Caption before the cast, so non-caption clips with a matching id are
            // passed over.
            if (captionClip instanceof Caption) {
                videoOp.updateCaptionTextAndStyleAndMatrix((Caption) captionClip, false);
            }
        }
        videoOp.refresh();
    }
}
