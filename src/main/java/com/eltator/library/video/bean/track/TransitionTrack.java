/*
 * A video track of TransitionClip items whose clone builds a new TransitionTrack and fills it
 * through copy, keeping id and order and cloning each clip.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.TransitionClip;

/**
 * 转场轨
 */
public class TransitionTrack extends VideoTrack<TransitionClip> {
    @Override
    public Track<TransitionClip> clone() {
        Track<TransitionClip> transitionTrack = new TransitionTrack();
        transitionTrack.copy(this);
        return transitionTrack;
    }

    @Override
    public Class<TransitionClip> getClipClass() {
        return TransitionClip.class;
    }
}
