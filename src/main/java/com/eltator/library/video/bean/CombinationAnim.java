/*
 * Holds up to three optional Anime parts (in, out, complex) that can be deep-copied, visited in
 * order or tested for emptiness.
 */
package com.eltator.library.video.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class CombinationAnim implements Serializable {

    /**
     * Return false to stop the walk before the remaining parts are visited.
     */
    public interface onAnimeEach {
        boolean onItem(Anime anime);
    }

    private Anime inAnim;
    private Anime complexAnim;
    private Anime outAnim;

    @NonNull
    @Override
    public CombinationAnim clone() {
        // Each non-null part is replaced by its own clone, so edits to the copy's parts leave this
        // instance untouched.
        CombinationAnim anim = new CombinationAnim();
        anim.setInAnim(inAnim == null ? null : inAnim.clone());
        anim.setOutAnim(outAnim == null ? null : outAnim.clone());
        anim.setComplexAnim(complexAnim == null ? null : complexAnim.clone());
        return anim;
    }

    /**
     * Visits in, then out, then complex, skipping null parts. The result for complex is ignored
     * since nothing follows it.
     */
    public void forEach(onAnimeEach each) {
        if (inAnim != null && !each.onItem(inAnim)) {
            return;
        }
        if (outAnim != null && !each.onItem(outAnim)) {
            return;
        }
        if (complexAnim != null) {
            each.onItem(complexAnim);
        }
    }

    @Nullable
    public Anime getComplexAnim() {
        return complexAnim;
    }

    @Nullable
    public Anime getInAnim() {
        return inAnim;
    }

    @Nullable
    public Anime getOutAnim() {
        return outAnim;
    }

    /**
     * True only when all three parts are null.
     */
    public boolean isEmpty() {
        if (inAnim != null) {
            return false;
        }
        if (outAnim != null) {
            return false;
        }
        return complexAnim == null;
    }

    public void setComplexAnim(Anime complexAnim) {
        this.complexAnim = complexAnim;
    }

    public void setInAnim(Anime inAnim) {
        this.inAnim = inAnim;
    }

    public void setOutAnim(Anime outAnim) {
        this.outAnim = outAnim;
    }
}
