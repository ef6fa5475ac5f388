/*
 * A PasterTrack whose clone stays a RecognizeLyricCaptionTrack, with zValue copied by setter
 * because the no-argument constructor leaves it at -1.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.PasterClip;

public class RecognizeLyricCaptionTrack extends PasterTrack {
    @Override
    public Track<PasterClip> clone() {
        Track<PasterClip> recognizeCaptionTrack = new RecognizeLyricCaptionTrack();
        ((RecognizeLyricCaptionTrack) recognizeCaptionTrack).setzValue(getzValue());
        recognizeCaptionTrack.copy(this);
        return recognizeCaptionTrack;
    }
}
