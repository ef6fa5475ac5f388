/*
 * Supplies the two painters for transition clips, with TransitionRenderer as the primary and
 * TransitionDrawHelper as the secondary; entering or leaving suspension does nothing here.
 */
package app.editor.transition;

import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.track.TransitionTrack;

import app.clip.render.ClipRenderer;
import app.video.anim.combo.MaskAnimDrawer;
import app.video.render.track.TrackToucher;

public class TransitionController extends MaskAnimDrawer<TransitionClip, TransitionTrack, TransitionTrackController, TransitionController, TrackToucher<TransitionClip, ?, ?, ?>> {

    @Override
    public ClipRenderer createPrimaryPainter() {
        return new TransitionRenderer();
    }

    @Override
    public ClipRenderer createSecondaryPainter() {
        return new TransitionDrawHelper();
    }

    /**
     * Suspension changes no state in this drawer.
     */
    @Override
    public void onEnterSuspend() {

    }

    @Override
    public void onExitSuspend() {

    }
}
