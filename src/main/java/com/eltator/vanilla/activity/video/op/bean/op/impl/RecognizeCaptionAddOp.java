/*
 * Replays adding recognized captions that replace earlier ones, using two id lists: captions added
 * and captions removed. The no-arg constructor leaves both lists null, and they are then filled
 * through the setters. next deletes the removed captions found in from, then adds the new ones
 * found in to onto a paster track of to. prev deletes the new captions found in from and re-adds
 * the removed ones to their own tracks in to. isInstance is the type gate on both paths.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public class RecognizeCaptionAddOp extends BaseOp {
    private List<String> mClipIds;
    private List<String> mDeleteClipIds;

    public RecognizeCaptionAddOp() {}

    public RecognizeCaptionAddOp(List<RecognizeCaption> clips, List<RecognizeCaption> deleteClips) {
        mClipIds = new ArrayList<>();
        for (Clip clip : clips) {
            mClipIds.add(clip.getId());
        }

        mDeleteClipIds = new ArrayList<>();
        for (RecognizeCaption clip : deleteClips) {
            mDeleteClipIds.add(clip.getId());
        }
    }

    public List<String> getClipIds() {
        return mClipIds;
    }

    public void setClipIds(List<String> clipIds) {
        mClipIds = clipIds;
    }

    public List<String> getDeleteClipIds() {
        return mDeleteClipIds;
    }

    public void setDeleteClipIds(List<String> deleteClipIds) {
        mDeleteClipIds = deleteClipIds;
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821304);
    }

    /**
     * This type check runs before each cast to RecognizeCaption in next and prev.
     */
    public boolean isInstance(Clip clip) {
        return clip instanceof RecognizeCaption;
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        // Ids missing from from are skipped, and each delete here passes false.
        for (String clipId : mDeleteClipIds) {
            Clip clip = from.getClip(clipId);
            if (clip == null) {
                continue;
            }
            videoOp.delete(clip,false);
        }

        // the last paster track receives the captions
        PasterTrack targetTrack = null;
        for (Pair<?, ?> pair : to.getClipsAndTracks()) {
            Track track = (Track) pair.first;
            if (track instanceof PasterTrack) {
                targetTrack = (PasterTrack) track;
            }
        }

        // If to has no paster track, nothing is added, but the deletions above have already run.
        if (targetTrack == null) {
            return;
        }

        List<RecognizeCaption> tempClips = new ArrayList<>();
        List<Clip> clips = to.getClips();
        // Each id is found by a linear search over to's clips, so the cost is ids times clips. Ids
        // that are not found, or that do not name captions, are dropped.
        for (String clipId : mClipIds) {
            Clip currentClip = null;
            for (Clip clip : clips) {
                if (clip.getId().equals(clipId)) {
                    currentClip = clip;
                    break;
                }
            }
            if (currentClip != null && isInstance(currentClip)) {
                tempClips.add((RecognizeCaption) currentClip);
            }
        }

        for (RecognizeCaption clip : tempClips) {
            // A caption is added only when hasClipIfMove returns false for it on the target track.
            boolean hasClipIfMove = targetTrack.hasClipIfMove(clip);
            if (!hasClipIfMove) {
                videoOp.addCaption(to.getAllTracks(), targetTrack, clip);
            }
        }
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        // Undo matches ids against from's clip list by hand rather than calling getClip, and skips
        // ids it cannot find.
        List<Clip> clips = from.getClips();
        for (String clipId : mClipIds) {
            Clip clip = null;
            for (Clip temp : clips) {
                if (temp.getId().equals(clipId)) {
                    clip = temp;
                    break;
                }
            }

            if (clip != null) {
                videoOp.delete(clip, false);
            }
        }

        for (String clipId : mDeleteClipIds) {
            Clip clip = to.getClip(clipId);
            if (clip == null || !isInstance(clip)) {
                continue;
            }
            RecognizeCaption sticker = (RecognizeCaption) clip;

            // The caption's track in to must be a PasterTrack, since it is cast and then queried
            // with hasClipIfMove.
            PasterTrack track = (PasterTrack) to.getTrack(sticker);
            boolean hasClipIfMove = track.hasClipIfMove(sticker);
            if (!hasClipIfMove) {
                videoOp.addCaption(to.getAllTracks(), track, sticker);
            }
        }
    }
}
