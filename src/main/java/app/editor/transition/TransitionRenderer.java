/*
 * Primary transition painter that draws neither transitions nor selection markers and reports zero
 * clip height and zero label height. Both drawSelectionMarker overloads are empty: one takes a
 * Clip as the previous item and the other a Video.
 */
package app.editor.transition;

import android.graphics.Canvas;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;

import app.video.anim.combo.VideoClipDrawer;
import app.timeline.keyframe.control.UpperDrawer;
import app.video.transition2.TransitionOverlay;

public class TransitionRenderer extends VideoClipDrawer {


    @Override
    public void drawClipTransition(Canvas canvas, Clip clip, float effectWidth, UpperDrawer prevDrawer, UpperDrawer nextDrawer, TransitionOverlay transitionOverlay) {

    }

    /**
     * This overload is chosen when the previous item is typed as Clip; the Video overload below is
     * picked at compile time for Video arguments.
     */
    @Override
    public void drawSelectionMarker(Canvas canvas, Clip prevClip, Clip nextClip, Track transition, ClipRect clipRect, UpperDrawer drawer) {

    }

    @Override
    public void drawSelectionMarker(Canvas canvas, Video prevVideo, Clip nextClip, Track transition, ClipRect clipRect, UpperDrawer drawer) {

    }

    @Override
    public int getClipHeight() {
        return 0;
    }

    @Override
    public int getLabelHeight() {
        return 0;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
