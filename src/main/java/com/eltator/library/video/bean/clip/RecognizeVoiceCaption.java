/*
 * Recognized speech caption that holds a shared default style. That style is built once when the
 * class loads, with white text and a black stroke of width 7. getDefaultRecognizeCaptionStyle
 * returns it for every type except lyrics.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Color;

public class RecognizeVoiceCaption extends RecognizeCaption {

    /**
     * Default style for every non-lyric type, RALMEVEL included, through
     * getDefaultRecognizeCaptionStyle.
     */
    public static transient RecognizeCaption sDefaultRecognizeCaptionStyle;

    static {
        sDefaultRecognizeCaptionStyle = new RecognizeVoiceCaption();
        sDefaultRecognizeCaptionStyle.setTextColor(Color.WHITE);
        sDefaultRecognizeCaptionStyle.setStrokeColor(Color.BLACK);
        sDefaultRecognizeCaptionStyle.setStrokeWidth(7);
        sDefaultRecognizeCaptionStyle.setStrokeEnable(true);
    }

    public RecognizeVoiceCaption(String text, long inPoint, long outPoint) {
        super(text, inPoint, outPoint);
    }

    public RecognizeVoiceCaption() {
    }

    @Override
    public boolean canTouch() {
        return true;
    }

    @Override
    public Clip clone(boolean depthCopy) {
        // Builds this subclass so the clone keeps its voice type; copy adds nothing beyond
        // RecognizeCaption.
        RecognizeVoiceCaption clone = new RecognizeVoiceCaption();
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

}
