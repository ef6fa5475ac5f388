/*
 * Brings the timeline's stickers in line with a target history record. Both records are scanned
 * for Sticker clips paired with their tracks, and the two lists are compared by sticker id. The
 * editor's syncStickers then gets all target tracks plus the lists of stickers to keep, add and
 * remove. Redo and undo run the same diff, so the direction depends only on which record is passed
 * as the target.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public class StickerSyncOp extends BaseOp {
    public StickerSyncOp() {
    }

    /**
     * Matches on sticker id, not on object identity, so two distinct objects with equal ids count
     * as the same sticker. Each call scans the whole list, so the diff grows with the product of
     * the two list sizes.
     */
    private boolean contains(List<Pair<PasterTrack, Sticker>> list, Pair<PasterTrack, Sticker> other) {
        for (Pair<PasterTrack, Sticker> pair : list) {
            if (pair.second.getId().equals(other.second.getId())) {
                return true;
            }
        }

        return false;
    }

    private List<Pair<PasterTrack, Sticker>> getStickers(Record record) {
        List<Pair<Track<?>, Clip>> pairList = record.getClipsAndTracks();
        List<Pair<PasterTrack, Sticker>> stickerList = new ArrayList<>();

        for (Pair<Track<?>, Clip> pair : pairList) {
            if (pair.second instanceof Sticker) {
                // Any track holding a Sticker is cast to PasterTrack; a track of another type
                // throws ClassCastException here.
                stickerList.add(new Pair<>((PasterTrack) pair.first, (Sticker) pair.second));
            }
        }

        return stickerList;
    }

    private void handle(TimelineEditor videoOp, Record from, Record to) {
        List<Pair<PasterTrack, Sticker>> fromList = getStickers(from);
        List<Pair<PasterTrack, Sticker>> toList = getStickers(to);

        // stickers present in both records, only in the target record, and only in the source record
        List<Pair<PasterTrack, Sticker>> commonList = new ArrayList<>();
        List<Pair<PasterTrack, Sticker>> addList = new ArrayList<>();
        List<Pair<PasterTrack, Sticker>> removeList = new ArrayList<>();

        for (Pair<PasterTrack, Sticker> fromPair : fromList) {
            if (!contains(toList, fromPair)) {
                removeList.add(fromPair);
            }
        }

        for (Pair<PasterTrack, Sticker> toPair : toList) {
            if (!contains(fromList, toPair)) {
                addList.add(toPair);
            } else {
                // Common pairs come from the target list, so for them the editor receives the
                // target record's sticker and track objects.
                commonList.add(toPair);
            }
        }

        videoOp.syncStickers(to.getAllTracks(), commonList, addList, removeList);
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.add) + getClipName(Sticker.class);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        handle(videoOp, from, to);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        handle(videoOp, from, to);
    }
}
