/*
 * Secondary transition painter whose drawing methods draw nothing. It reports a null clip
 * rectangle and a zero clip height, and reset runs only the inherited reset.
 */
package app.editor.transition;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;

import app.clip.render.ClipRenderer;
import app.timeline.keyframe.control.UpperDrawer;
import app.video.anim.combo.TrackingDrawer;
import app.video.transition2.TransitionOverlay;

public class TransitionDrawHelper extends TrackingDrawer {
    @Override
    public void drawClip(Canvas canvas, Clip clip, Rect clipRect, float waveScale, ClipRenderer.ClipDrawCallback drawCallback) {

    }

    @Override
    public void drawClipTransition(Canvas canvas, Clip clip, float effectWidth, UpperDrawer prevDrawer, UpperDrawer nextDrawer, TransitionOverlay transitionOverlay) {

    }

    /**
     * Returns null for every clip, so callers get no rectangle from this painter.
     */
    @Override
    public ClipRect computeClipRect(Clip clip, Track track, ClipRect prevRect, Rect trackRect) {
        return null;
    }

    /**
     * The height is zero for every clip.
     */
    @Override
    public int getClipHeight() {
        return 0;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
