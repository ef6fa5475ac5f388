/*
 * TransitionClip is a touchable Video subclass for a transition effect with no fields of its own,
 * so copying relies entirely on Video's copy. Its toString prints only the hash code.
 */
package com.eltator.library.video.bean.clip;

import androidx.annotation.NonNull;

/**
 * 转场特效
 *
 *
 */

public class TransitionClip extends Video {

    @Override
    public boolean canTouch() {
        return true;
    }

    @Override
    public Clip clone(boolean autoCrition) {
        // A fresh instance is filled by copy, so the clone keeps TransitionClip as its runtime
        // type and does not fall back to Video.
        TransitionClip clone = new TransitionClip();
        clone.copy(this, autoCrition);
        return clone;
    }

    @Override
    public void copy(Clip in, boolean autoCrition) {
        super.copy(in, autoCrition);
        if (in == null) {
            return;
        }
    }

    @Override
    public Class getBaseClass() {
        return TransitionClip.class;
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("")
                .append(hashCode())
                .toString();
    }
}
