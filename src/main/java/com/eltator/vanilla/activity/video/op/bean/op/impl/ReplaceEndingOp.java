/*
 * Replays swapping the ending clip on the master track and keeps no state of its own. getEnding
 * finds the first MasterTrack in a record and scans its clips backward for an Ending. next and
 * prev run the same steps: check the arguments, find the ending in from and in to, and pass both
 * to replaceMasterClip. Direction comes only from which record is passed as from. If either record
 * has no ending, the editor is not called.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;
import app.util.StringHelpers;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ReplaceEndingOp extends BaseOp {
    // last Ending clip on the first master track, or null
    private final Ending getEnding(Record from) {
        Iterable<? extends Track> allTracks = from.getAllTracks();
        Iterator<? extends Track> iterator = allTracks.iterator();
        Track track;
        // The loop stops at the first MasterTrack in iteration order; if there is none, track
        // stays null and the result is null.
        while (true) {
            if (!iterator.hasNext()) {
                track = null;
                break;
            } else {
                Object next = iterator.next();
                if (next instanceof MasterTrack) {
                    track = (Track)next;
                    break;
                }
            }
        }
        Clip cl = null;

        if (track != null) {
            List<? extends Clip> it = track.getClips();
            // A null clip list leaves the result null, the same as a track with no Ending.
            if (it != null) {
                // The list iterator starts at size and walks backward, so a track holding [V1, E1,
                // V2, E2] yields E2.
                ListIterator<? extends Clip> iterator2 = it.listIterator(it.size());
                while (iterator2.hasPrevious()) {
                    Object previous = iterator2.previous();
                    if (((Clip)previous) instanceof Ending) {
                        cl = (Clip)previous;
                        break;
                    }
                }
            }
        }
        return (Ending)cl;
    }

    @Override
    public String getDescription() {
        return ReplaceEndingOp.class.getSimpleName();
    }

    @Override
    public String getHint() {
        // R.string.replace_ending
        return VideoUtils.appContext.getString(2131821332);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        // All three arguments go through checkRecordsNotNull, each with its name, before any
        // lookup.
        StringHelpers.checkRecordsNotNull(videoOp,"videoOp", from, "from", to, "to");
        Ending oldEnding = getEnding(from);
        // With no ending in from there is nothing to replace, so the op returns without touching
        // the editor.
        if (oldEnding == null) {
            return;
        }
        Ending newEnding = getEnding(to);
        if (newEnding == null) {
            return;
        }
        videoOp.replaceMasterClip(oldEnding, newEnding);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        // prev repeats next step for step; undo and redo differ only in which records the caller
        // passes.
        StringHelpers.checkRecordsNotNull(videoOp,"videoOp", from, "from", to, "to");
        Ending oldEnding = getEnding(from);
        if (oldEnding == null) {
            return;
        }
        Ending newEnding = getEnding(to);
        if (newEnding == null) {
            return;
        }
        videoOp.replaceMasterClip(oldEnding, newEnding);
    }
}
