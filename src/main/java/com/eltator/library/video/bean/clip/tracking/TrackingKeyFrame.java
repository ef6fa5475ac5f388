/*
 * TrackingKeyFrame is a serializable key frame of translate values, one scale and rotation values.
 * The constructor and the setters refuse null arrays. clone copies both arrays into new arrays of
 * the same length, so edits to a clone do not reach the original. The getters return the stored
 * arrays themselves, so changes made through them alter this key frame.
 */
package com.eltator.library.video.bean.clip.tracking;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class TrackingKeyFrame implements Serializable {
    private float[] translates;
    private float scale;
    private float[] rotations;
    
    public final float[] getTranslates() {
        return this.translates;
    }
    
    public final void setTranslates(float[] translates) {
        // "<set-?>" is the parameter name reported in the NullPointerException when a null array
        // is passed.
        Intrinsics.checkNotNullParameter(translates, "<set-?>");
        this.translates = translates;
    }
    
    public final float getScale() {
        return this.scale;
    }
    
    public final void setScale(float scale) {
        this.scale = scale;
    }
    
    public final float[] getRotations() {
        return this.rotations;
    }
    
    public final void setRotations(float[] rotations) {
        Intrinsics.checkNotNullParameter(rotations, "<set-?>");
        this.rotations = rotations;
    }
    
    public TrackingKeyFrame(float[] translates, float scale, float[] rotations) {
        super();
        Intrinsics.checkNotNullParameter(translates, "translates");
        Intrinsics.checkNotNullParameter(rotations, "rotations");
        this.translates = translates;
        this.scale = scale;
        this.rotations = rotations;
    }
    
    /**
     * Array lengths are not checked, so arrays of any length, including empty ones, are copied as
     * they are.
     */
    public final TrackingKeyFrame clone() {
        float[] translates = this.translates;
        float[] translatesCopy = new float[translates.length];
        System.arraycopy(translates, 0, translatesCopy, 0, translates.length);
        float[] rotations = this.rotations;
        float[] rotationsCopy = new float[rotations.length];
        System.arraycopy(rotations, 0, rotationsCopy, 0, rotations.length);
        return new TrackingKeyFrame(translatesCopy, this.scale, rotationsCopy);
    }
}
