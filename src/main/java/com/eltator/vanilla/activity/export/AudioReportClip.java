/*
 * Extends the common clip report with an audio clip's fade-in, fade-out and volume values.
 */
package com.eltator.vanilla.activity.export;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;

import kotlin.jvm.internal.Intrinsics;

public final class AudioReportClip extends ReportClip {

    private long volumeFadeIn;

    private long volumeFadeOut;

    private float volume;

    @Override
    public void convertClip(Clip clip) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        super.convertClip(clip);
       // A clip that is not an Audio keeps only the common fields filled by super; these three
       // audio fields keep their earlier values, which are zero on a new instance.
       if(!(clip instanceof Audio))
           return;
       Audio audio = (Audio) clip;
       volumeFadeIn = audio.getVolumeFadeIn();
       volumeFadeOut = audio.getVolumeFadeOut();
       volume = audio.getVolume();
    }

    public final float getVolume() {
        return volume;
    }

    public final long getVolumeFadeIn() {
        return volumeFadeIn;
    }

    public final long getVolumeFadeOut() {
        return volumeFadeOut;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }

    public final void setVolumeFadeIn(long volumeFadeIn) {
        this.volumeFadeIn = volumeFadeIn;
    }

    public final void setVolumeFadeOut(long volumeFadeOut) {
        this.volumeFadeOut = volumeFadeOut;
    }
}
