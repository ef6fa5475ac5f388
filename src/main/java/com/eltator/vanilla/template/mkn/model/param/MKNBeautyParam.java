/*
 * Carries a set of optional face and skin retouch values as a plain serializable bean. It has
 * twenty-eight boxed Float fields, each with its own getter and setter and no other logic. Nothing
 * is clamped, defaulted or derived, and no field depends on another. The meaning and valid range
 * of every number are left to whoever fills and reads the object.
 */
package com.eltator.vanilla.template.mkn.model.param;


import java.io.Serializable;

/**
 * Final, so its accessors cannot be overridden. Every field is a Float and none is transient, so
 * Java serialization copies the full set of values, nulls included.
 */
public final class MKNBeautyParam implements Serializable {
    /**
     * Every field in this class starts as null, and null is distinct from 0.0f. Callers that unbox
     * a value without checking will throw NullPointerException for any field that was never set.
     */
    private Float appleMuscle;
    private Float brightEye;
    private Float chin;
    private Float eyeAngle;
    private Float eyeDistance;
    private Float eyeSize;
    private Float faceThin;
    /**
     * Spelled foreHead, so the accessors are getForeHead and setForeHead, and bean introspection
     * derives the property name foreHead from them.
     */
    private Float foreHead;
    private Float longNose;
    private Float lowerJaw;
    private Float mouthShape;
    private Float narrowFace;
    private Float narrowPhiltrum;
    private Float noseThin;
    private Float openCanthus;
    /**
     * Stored separately from openCanthus; setting one leaves the other unchanged.
     */
    private Float openExternalCanthus;
    /**
     * Has the same name as the reddening field of MKNAdjustParam, but the two live in separate
     * objects with separate storage, so setting one never changes the other.
     */
    private Float reddening;
    private Float removeDarkCircles;
    private Float removeWrinkles;
    private Float roundEyes;
    /**
     * Likewise independent of MKNAdjustParam's sharpness field, even though the names match.
     */
    private Float sharpness;
    private Float sideFaceHumpNose;
    private Float smallFace;
    private Float smallHead;
    /**
     * Stored like the others; no method here combines it with any other field or scales any other
     * field by it.
     */
    private Float strength;
    private Float teethWhitening;
    private Float thinCheekBones;
    private Float whitening;

    /**
     * Getters return the stored reference directly, so the result is null whenever the matching
     * setter was never called or was given null.
     */
    public final Float getAppleMuscle() {
        return this.appleMuscle;
    }

    public final Float getBrightEye() {
        return this.brightEye;
    }

    public final Float getChin() {
        return this.chin;
    }

    public final Float getEyeAngle() {
        return this.eyeAngle;
    }

    public final Float getEyeDistance() {
        return this.eyeDistance;
    }

    public final Float getEyeSize() {
        return this.eyeSize;
    }

    public final Float getFaceThin() {
        return this.faceThin;
    }

    public final Float getForeHead() {
        return this.foreHead;
    }

    public final Float getLongNose() {
        return this.longNose;
    }

    public final Float getLowerJaw() {
        return this.lowerJaw;
    }

    public final Float getMouthShape() {
        return this.mouthShape;
    }

    public final Float getNarrowFace() {
        return this.narrowFace;
    }

    public final Float getNarrowPhiltrum() {
        return this.narrowPhiltrum;
    }

    public final Float getNoseThin() {
        return this.noseThin;
    }

    public final Float getOpenCanthus() {
        return this.openCanthus;
    }

    public final Float getOpenExternalCanthus() {
        return this.openExternalCanthus;
    }

    public final Float getReddening() {
        return this.reddening;
    }

    public final Float getRemoveDarkCircles() {
        return this.removeDarkCircles;
    }

    public final Float getRemoveWrinkles() {
        return this.removeWrinkles;
    }

    public final Float getRoundEyes() {
        return this.roundEyes;
    }

    public final Float getSharpness() {
        return this.sharpness;
    }

    public final Float getSideFaceHumpNose() {
        return this.sideFaceHumpNose;
    }

    public final Float getSmallFace() {
        return this.smallFace;
    }

    public final Float getSmallHead() {
        return this.smallHead;
    }

    public final Float getStrength() {
        return this.strength;
    }

    public final Float getTeethWhitening() {
        return this.teethWhitening;
    }

    public final Float getThinCheekBones() {
        return this.thinCheekBones;
    }

    /**
     * Separate from teethWhitening; each has its own field and accessor pair.
     */
    public final Float getWhitening() {
        return this.whitening;
    }

    /**
     * Setters assign without validation, so negative, NaN or out-of-range values are kept exactly
     * as given. Calling a setter again simply overwrites the earlier value.
     */
    public final void setAppleMuscle(Float appleMuscle) {
        this.appleMuscle = appleMuscle;
    }

    public final void setBrightEye(Float brightEye) {
        this.brightEye = brightEye;
    }

    public final void setChin(Float chin) {
        this.chin = chin;
    }

    public final void setEyeAngle(Float eyeAngle) {
        this.eyeAngle = eyeAngle;
    }

    public final void setEyeDistance(Float eyeDistance) {
        this.eyeDistance = eyeDistance;
    }

    public final void setEyeSize(Float eyeSize) {
        this.eyeSize = eyeSize;
    }

    public final void setFaceThin(Float faceThin) {
        this.faceThin = faceThin;
    }

    public final void setForeHead(Float foreHead) {
        this.foreHead = foreHead;
    }

    public final void setLongNose(Float longNose) {
        this.longNose = longNose;
    }

    public final void setLowerJaw(Float lowerJaw) {
        this.lowerJaw = lowerJaw;
    }

    public final void setMouthShape(Float mouthShape) {
        this.mouthShape = mouthShape;
    }

    public final void setNarrowFace(Float narrowFace) {
        this.narrowFace = narrowFace;
    }

    public final void setNarrowPhiltrum(Float narrowPhiltrum) {
        this.narrowPhiltrum = narrowPhiltrum;
    }

    public final void setNoseThin(Float noseThin) {
        this.noseThin = noseThin;
    }

    public final void setOpenCanthus(Float openCanthus) {
        this.openCanthus = openCanthus;
    }

    public final void setOpenExternalCanthus(Float openExternalCanthus) {
        this.openExternalCanthus = openExternalCanthus;
    }

    public final void setReddening(Float reddening) {
        this.reddening = reddening;
    }

    public final void setRemoveDarkCircles(Float removeDarkCircles) {
        this.removeDarkCircles = removeDarkCircles;
    }

    public final void setRemoveWrinkles(Float removeWrinkles) {
        this.removeWrinkles = removeWrinkles;
    }

    public final void setRoundEyes(Float roundEyes) {
        this.roundEyes = roundEyes;
    }

    public final void setSharpness(Float sharpness) {
        this.sharpness = sharpness;
    }

    public final void setSideFaceHumpNose(Float sideFaceHumpNose) {
        this.sideFaceHumpNose = sideFaceHumpNose;
    }

    public final void setSmallFace(Float smallFace) {
        this.smallFace = smallFace;
    }

    public final void setSmallHead(Float smallHead) {
        this.smallHead = smallHead;
    }

    public final void setStrength(Float strength) {
        this.strength = strength;
    }

    public final void setTeethWhitening(Float teethWhitening) {
        this.teethWhitening = teethWhitening;
    }

    public final void setThinCheekBones(Float thinCheekBones) {
        this.thinCheekBones = thinCheekBones;
    }

    public final void setWhitening(Float whitening) {
        this.whitening = whitening;
    }
}
