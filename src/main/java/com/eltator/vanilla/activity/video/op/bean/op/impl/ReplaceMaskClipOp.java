/*
 * Replays a master-clip restore located by a ClipRestoreRequest's track id and index. getMaster
 * reads the clip at that index on that track in a record, and getNextMaster reads the clip at
 * index + 1 in from. next and prev are identical: each passes the old master from from, the new
 * master from to, and the following master from from to restoreMasterClips. A missing record,
 * track or clip list turns the matching argument into null.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;
import app.replace.ClipRestoreRequest;
import app.util.StringHelpers;

import java.util.List;

/**
 * Replays a master clip replacement described by a ClipRestoreRequest. The clip at
 * mRequest.index on the track of mRequest.trackId is swapped between records.
 */
public class ReplaceMaskClipOp extends BaseOp {
    /**
     * A null record, missing track or null clip list gives null. This method has no catch, so an
     * index outside the list makes List.get throw IndexOutOfBoundsException, and a clip that is
     * not a Master fails the cast.
     */
    private final Master getMaster(Record from, String message) {
        Clip clip = null;
        Track track;
        if (from == null) {
            track = null;
        } else {
            track = from.getTrack(mRequest.trackId);
        }
        if (track != null) {
            List<? extends Clip> clips = track.getClips();
            if (clips != null) {
                clip = clips.get(mRequest.index);
            }
        }
        return (Master) clip;
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }

    private final Master getNextMaster(Record from) {
        // The catch turns an out-of-range index + 1, or a failed cast, into null after printing
        // the stack trace.
        try {
            /**
             * Sample：
             * (A)(B)(C)
             * Replace 'A' ,and Insert 'D' at position 'A'. The next Master is 'B'
             *
             */
            Track track;
            if (from == null) {
                track = null;
            } else {
                track = from.getTrack(mRequest.trackId);
            }
            Clip clip;
            List<? extends Clip> clips;
            if (track != null && (clips = track.getClips()) != null) {
                // For clips [A, B, C]: index 0 gives B, while index 2 asks for position 3, which
                // throws and is caught, so the result is null.
                clip = clips.get(mRequest.index + 1);
            } else {
                clip = null;
            }
            return (Master) clip;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getHint() {
        // R.string.replace_master_clip
        return VideoUtils.appContext.getString(2131821334);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        StringHelpers.checkRecordsNotNull(videoOp,"videoOp", from, "from", to, "to");


        // The next master is read from from, the state before this step, in both directions.
        videoOp.restoreMasterClips(getMaster(from,"old"), getMaster(to,"new"), getNextMaster(from));
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        StringHelpers.checkRecordsNotNull(videoOp,"videoOp", from, "from", to, "to");

        videoOp.restoreMasterClips(getMaster(from,"old"), getMaster(to,"new"), getNextMaster(from));
    }

    /**
     * The request is set once in the constructor and read by every lookup, so it must be non-null
     * whenever a non-null record is looked up.
     */
    private final ClipRestoreRequest mRequest;

    public ReplaceMaskClipOp(ClipRestoreRequest mRequest) {
        this.mRequest = mRequest;
    }
}
