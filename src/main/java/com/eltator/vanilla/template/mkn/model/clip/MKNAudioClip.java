/*
 * Describes an audio clip: name, volume, fade lengths, voice type and playback speed, on top of
 * the base clip's MIME type, URL and type. getCode and setCode are aliases of the sourceCode
 * accessors. The local material path is kept in its own field here rather than handed to the
 * interface default, while the compressed-file accessors still pass through the base class to that
 * default.
 */
package com.eltator.vanilla.template.mkn.model.clip;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.base.MKNBaseClip;

/**
 * 音频clip
 */
public final class MKNAudioClip
      extends MKNBaseClip
      implements IMKNResource {

    private String name;

    private String sourceCode;

    /**
     * Not transient, unlike the video clip's local paths, so it is written out with the clip under
     * Java serialization.
     */
    private String localMaterialPath;

    private float volume;

    private long volumeFadeIn;

    private long volumeFadeOut;

    private String voiceType;

    /**
     * Defaults to 0.0 here, while the video clip starts at 1.0, so an audio clip whose speed was
     * never set carries a speed of zero.
     */
    private double constantSpeed;

    private boolean speedToneModify = true;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getSourceCode() {
        return this.sourceCode;
    }

    public final void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public final float getVolume() {
        return this.volume;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }

    public final long getVolumeFadeIn() {
        return this.volumeFadeIn;
    }

    public final void setVolumeFadeIn(long volumeFadeIn) {
        this.volumeFadeIn = volumeFadeIn;
    }

    public final long getVolumeFadeOut() {
        return this.volumeFadeOut;
    }

    public final void setVolumeFadeOut(long volumeFadeOut) {
        this.volumeFadeOut = volumeFadeOut;
    }

    public final String getVoiceType() {
        return this.voiceType;
    }

    public final void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public final double getConstantSpeed() {
        return this.constantSpeed;
    }

    public final void setConstantSpeed(double constantSpeed) {
        this.constantSpeed = constantSpeed;
    }

    public final boolean getSpeedToneModify() {
        return this.speedToneModify;
    }

    public final void setSpeedToneModify(boolean speedToneModify) {
        this.speedToneModify = speedToneModify;
    }

    /**
     * Reads sourceCode, so setCode and setSourceCode overwrite each other.
     */
    @Override
    public String getCode() {
        return this.sourceCode;
    }

    @Override
    public void setCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    @Override
    public String getLocalMaterialFile() {
        return this.localMaterialPath;
    }

    @Override
    public void setLocalMaterialFile(String filePath) {
        this.localMaterialPath = filePath;
    }
}
