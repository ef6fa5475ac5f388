/*
 * Caption produced by recognition, keyed by an int type (voice, lyric or the third constant).
 * Static helpers map a type to a request parameter and to a shared default style from the lyric or
 * voice subclass. set4KType stores the attach item's size before a 4K change, and release4KType
 * writes that size back and clears the flag.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Matrix;

import androidx.annotation.IntDef;

public class RecognizeCaption extends Caption {
    public static transient float defaultFontSize = 64;
    public static final int VOICE = 0;
    public static final int LYRIC = 1;
    public static final int RALMEVEL = 2;

    public static final String PARAM_VOICE = "speech";
    public static final String PARAM_LYRIC = "singing";

    /**
     * Every type other than LYRIC, RALMEVEL included, maps to the voice parameter.
     */
    public static String getTypeParam(@Type int type) {
        if (LYRIC == type) {
            return PARAM_LYRIC;
        }
        return PARAM_VOICE;
    }


    /**
     * Returns the shared static instance, not a copy; changing it changes the default for every
     * later caller.
     */
    public static RecognizeCaption getDefaultRecognizeCaptionStyle(@Type int type) {
        if (LYRIC == type) {
            return RecognizeLyricCaption.sDefaultRecognizeCaptionStyle;
        }
        return RecognizeVoiceCaption.sDefaultRecognizeCaptionStyle;
    }

    private transient  float widthBefore4K;
    private transient float heightBefore4K;
    private transient  boolean is4King = false;

    public RecognizeCaption() {
    }


    public RecognizeCaption(String text, long inPoint, long outPoint) {
        super(inPoint, outPoint);
        setText(text);
    }

    @Override
    public Clip clone(boolean depthCopy) {
        RecognizeCaption clone = new RecognizeCaption();
        clone.copy(this, depthCopy);
        return clone;
    }

    @Override
    public void copy(Clip clip, boolean depthCopy) {
        super.copy(clip, depthCopy);
    }

    @Override
    public void copy(Clip clip) {
        super.copy(clip);
    }

    private void init() {

    }

    @Override
    public boolean canTouch() {
        return true;
    }

    @Override
    public Matrix getTouchMatrix() {
        return super.getTouchMatrix();
    }

    public boolean is4KType() {
        return is4King;
    }

    /**
     * Only records the previous size and raises the flag; the attach item's size is not changed
     * here.
     */
    public void set4KType(float widthBefore4K, float heightBefore4K) {
        is4King = true;
        this.widthBefore4K = widthBefore4K;
        this.heightBefore4K = heightBefore4K;
    }
    /**
     * Writes the stored size back to the attach item even if set4KType was never called, in which
     * case both fields are still 0.
     */
    public void release4KType(){
        is4King = false;
        getAttachItem().setWidth(widthBefore4K);
        getAttachItem().setHeight(heightBefore4K);
    }
    @IntDef({VOICE, LYRIC, RALMEVEL})
    public @interface Type {
    }
}
