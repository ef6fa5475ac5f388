/*
 * Places and gates the audio track layer on the timeline. It supplies MusicEffectTrackRenderer as
 * the primary renderer and AudioLineRenderer as the secondary one. The layer's vertical span runs
 * from the bottom of the master clip bounds to the bottom of the audio track bounds. Clip drawing
 * is skipped while enabled is false. The editing flag, set through setSuspended, changes how
 * getBounds measures and makes MusicEffectTrackRenderer fall back to the base transition drawing.
 */
package app.seek.audio.track;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.video.render.track.AbstractTrackDrawer;
import app.clip.render.ClipRenderer;
import app.video.transition2.TransitionOverlay;
import app.timeline.keyframe.control.UpperDrawer;

public class AudioTrackLayer extends AbstractTrackDrawer<Audio, AudioTrack, AudioTrackModule, AudioTrackLayer, AudioTouchHandler> {

    public boolean editing = false;
    public boolean enabled = true;
    /** Set while the tracks are locked (SeekTimelineController.setTrackLocked). */
    public boolean locked;

    /**
     * Stores the flag in editing and invalidates the view so the next frame uses it.
     */
    public void setSuspended(boolean suspended) {
        this.editing = suspended;
        seekView.invalidate();
    }

    @Override
    public boolean isModeChanged(int index, DrawerMode oldMode, DrawerMode newMode) {
        // Clears direction and reports no mode change for any index or mode pair.
        direction = 0;
        return false;
    }

    @Override
    public Rect getBounds() {
        // Only the first track is checked; when not editing and it is not an AudioTrack, a fresh
        // empty AudioTrack is measured instead, so the layer still gets a position.
        Track track = dataSource.getTracks().get(0);
        // 未挂起且第一条轨道不是音频轨道时，按一条空音频轨道计算位置
        if (!editing && !(track instanceof AudioTrack)) {
            track = new AudioTrack();
        }
        int top = timeline.getClipHandler(Master.class).getBounds().bottom;
        int bottom = timeline.getTrackBounds(track).bottom;
        // Only the vertical span is filled in; left and right stay 0.
        return new Rect(0, top, 0, bottom);
    }

    @Override
    public void drawClip(Canvas canvas, Clip clip, float top, UpperDrawer upperDrawer, UpperDrawer nextUpperDrawer, TransitionOverlay transitionOverlay) {
        if (!enabled) {
            return;
        }
        super.drawClip(canvas, clip, top, upperDrawer, nextUpperDrawer, transitionOverlay);
    }

    @Override
    public Rect getRect() {
        Rect rect = new Rect();
        Rect bounds = drawer.getBounds();
        rect.set(0, bounds.top, seekView.getMeasuredWidth(), bounds.bottom);
        // Offsetting by the scroll puts the rect in content coordinates, covering exactly the
        // visible viewport horizontally.
        rect.offset(seekView.getScrollX(), seekView.getScrollY());
        return rect;
    }

    @Override
    public ClipRenderer createSecondaryPainter() {
        return new AudioLineRenderer();
    }

    @Override
    public ClipRenderer createPrimaryPainter() {
        return new MusicEffectTrackRenderer();
    }

    @Override
    public void onEnterSuspend() {
    }

    @Override
    public void onExitSuspend() {
    }
}
