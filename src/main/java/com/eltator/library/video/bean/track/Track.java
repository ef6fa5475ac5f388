/*
 * Holds a track's clips in a CallbackArrayList whose callback is this track, and the callback
 * methods here mark the reported clips TRACK_CLIP_DIRTY. Clips are ordered by their own compareTo
 * through autoSort, tracks compare by their float order, and changing that order marks every clip
 * TRACK_ORDER_DIRTY. Overlap queries treat clip spans as half-open. Subclasses build clones
 * through copy, which deep-clones the clips and keeps the source's id.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.CallbackArrayList;
import com.eltator.library.video.bean.HighlightArea;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class Track<T extends Clip> implements Serializable, Comparable<Track<?>>, CallbackArrayList.Callback<T> {
    private final List<T> mClips = new CallbackArrayList<>(this);

    private float order = 0;

    private HighlightArea highlightArea = null;

    /**
     * Each new instance gets a random UUID, but copy overwrites it, so a clone shares its source's
     * id.
     */
    private String id = UUID.randomUUID().toString();

    public Track() {

    }

    private void addClip(T clip, boolean autoSort) {
        if (clip == null) return;

        mClips.add(clip);

        if (autoSort) {
            autoSort();
        }
    }

    /**
     * Always sorts after inserting. The listener gets the clip count afterwards, even when a null
     * clip or a negative index meant nothing was added.
     */
    public void addClip(int index, T clip, ClipSizeChangeListener listener) {
        addClip(index, clip, true);
        if (listener != null) {
            listener.onClipAdded(mClips.size());
        }
    }

    /**
     * When autoSort is true, the index only decides placement among clips that compare equal,
     * because Collections.sort is stable and reorders everything else.
     */
    public void addClip(int index, T clip, boolean autoSort) {
        if (clip == null || index < 0) return;

        mClips.add(index, clip);

        if (autoSort) {
            autoSort();
        }
    }

    public void addClip(T clip) {
        addClip(clip, true);
    }

    public void addHighlight(long inPoint, long outPoint) {
        if (highlightArea == null) {
            highlightArea = new HighlightArea();
        }
        highlightArea.addHighlight(new HighlightArea.Item(inPoint, outPoint));
    }

    public void autoSort() {
        Collections.sort(mClips);
    }

    public void clearHighlight() {
        highlightArea = null;
    }

    @Override
    public abstract Track<T> clone();

    @Override
    public int compareTo(Track<?> other) {
        return Float.compare(getOrder(), other.getOrder());
    }

    /**
     * setOrder runs before the clips are replaced, so any order-dirty flags land on the outgoing
     * clips. The incoming clips are clones, and highlightArea is not copied.
     */
    public void copy(Track<T> src) {
        if (src == null) return;

        this.id = src.id;
        this.setOrder(src.getOrder());
        this.mClips.clear();
        for (T clip : src.getClips()) {
            this.mClips.add((T) clip.clone());
        }
    }

    public abstract Class<T> getClipClass();

    public List<T> getClips() {
        return this.mClips;
    }

    public List<Clip> getConflictClips(Clip selectionClip, long inPoint, long outPoint) {

        List<Clip> conflictClipList = new ArrayList<>();


        for (Clip currentClip : mClips) {

            if (selectionClip == currentClip) {
                continue;
            }

            // Spans are half-open: a clip from 0 to 100 does not conflict with a query from 100 to
            // 200, but a clip ending at 101 does.
            if (currentClip.getOutPoint() <= inPoint || currentClip.getInPoint() >= outPoint) {
                continue;
            }


            conflictClipList.add(currentClip);
        }


        return conflictClipList;
    }

    public HighlightArea getHighlightArea() {
        return highlightArea;
    }

    public String getId() {
        return id;
    }

    public float getOrder() {
        return order;
    }

    public boolean hasClipIfMove(Clip selectionClip) {
        return hasClipIfMove(selectionClip, selectionClip.getInPoint());
    }

    public boolean hasClipIfMove(Clip selectionClip, long inPoint) {
        // The end defaults to inPoint plus the clip's play duration; for example, inPoint 120 with
        // duration 50 tests 120 to 170.
        return hasClipIfMove(selectionClip, inPoint, selectionClip.getPlayDuration() + inPoint);
    }

    public boolean hasClipIfMove(Clip selectionClip, long inPoint, long outPoint) {
        // Uses the same overlap test as getConflictClips and stops at the first hit, skipping the
        // selection clip by identity.
        for (Clip currentClip : mClips) {

            if (selectionClip == currentClip) {
                continue;
            }

            if (currentClip.getOutPoint() <= inPoint || currentClip.getInPoint() >= outPoint) {
                continue;
            }

            return true;
        }

        return false;
    }

    @Override
    public void onDataChanged(T data) {
        data.setDirty(ClipDirtyFlag.TRACK_CLIP_DIRTY);
    }

    @Override
    public void onDatasChanged(Collection<? extends T> datas) {
        for (Clip clip : datas) {
            clip.setDirty(ClipDirtyFlag.TRACK_CLIP_DIRTY);
        }
    }

    public void removeClip(T clip) {
        mClips.remove(clip);
    }

    public void removeHighlight(long inPoint, long outPoint) {
        if (highlightArea == null) return;
        highlightArea.removeHighlight(new HighlightArea.Item(inPoint, outPoint));
    }

    public void setOrder(float order) {
        // Clips are flagged only when the order actually changes, compared with float !=.
        if (this.order != order) {
            for (Clip clip : mClips) {
                clip.setDirty(ClipDirtyFlag.TRACK_ORDER_DIRTY);
            }
        }

        this.order = order;
    }

    public int size() {
        return mClips.size();
    }

    public interface ClipSizeChangeListener<T extends Clip> {
        void onClipAdded(int size);
    }
}
