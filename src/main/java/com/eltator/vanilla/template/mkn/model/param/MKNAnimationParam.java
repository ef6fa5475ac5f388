/*
 * Groups up to three MKNAnimation slots, for in, out and combo animations; each slot may be null
 * and is stored and returned as the same reference, with no checks.
 */
package com.eltator.vanilla.template.mkn.model.param;


import java.io.Serializable;

public final class MKNAnimationParam implements Serializable {
    private MKNAnimation inAnim;
    private MKNAnimation outAnim;
    private MKNAnimation comboAnim;

    public final MKNAnimation getComboAnim() {
        return this.comboAnim;
    }

    public final MKNAnimation getInAnim() {
        return this.inAnim;
    }

    public final MKNAnimation getOutAnim() {
        return this.outAnim;
    }

    public final void setComboAnim(MKNAnimation comboAnim) {
        this.comboAnim = comboAnim;
    }

    public final void setInAnim(MKNAnimation inAnim) {
        this.inAnim = inAnim;
    }

    public final void setOutAnim(MKNAnimation outAnim) {
        this.outAnim = outAnim;
    }
}
