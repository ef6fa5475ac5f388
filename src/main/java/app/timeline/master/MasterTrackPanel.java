/*
 * Hosts the master track in the seek timeline. Its bounds come from the timeline's layout of the
 * main track, and rendering goes to two painters: a MasterTrackDrawer as primary and a
 * SimpleMasterTrackDrawer as secondary. The suspend hooks do nothing and mode checks always report
 * no change, so the panel keeps a single drawing setup.
 */
package app.timeline.master;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.video.main.MainToucher;

import app.timeline.keyframe.control.UpperDrawer;
import app.clip.render.ClipRenderer;
import app.video.anim.combo.MaskAnimDrawer;
import app.video.transition2.TransitionOverlay;

public class MasterTrackPanel extends MaskAnimDrawer<Master, MasterTrack, MasterTimeline, MasterTrackPanel, MainToucher> {

    public Paint borderPaint = new Paint();

    public MasterTrackPanel() {
    }

    @Override
    public Rect getBounds() {
        return this.timeline.getTrackBounds(this.presenter.getMainTrack());
    }

    @Override
    public ClipRenderer createPrimaryPainter() {
        return new MasterTrackDrawer();
    }

    /**
     * Both painters draw the same way, since the secondary subclass overrides nothing.
     */
    @Override
    public ClipRenderer createSecondaryPainter() {
        return new SimpleMasterTrackDrawer();
    }

    @Override
    public void drawClip(Canvas canvas, Clip clip, float alpha, UpperDrawer upperDrawer, UpperDrawer drawer, TransitionOverlay overlay) {
        super.drawClip(canvas, clip, alpha, upperDrawer, drawer, overlay);
    }

    @Override
    public void onEnterSuspend() {
    }

    @Override
    public void onExitSuspend() {
    }

    @Override
    public Rect getRect() {
        Rect rect = new Rect();
        rect.set(0, timeline.getTrackHeight(), seekView.getMeasuredWidth(), timeline.getTrackCount());
        // Shifting by the scroll offsets moves the rect from view coordinates into the scrolled
        // content coordinates.
        rect.offset(seekView.getScrollX(), seekView.getScrollY());
        return rect;
    }

    @Override
    public void release() {
        super.release();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    @Override
    public boolean isModeChanged(int activityMode, DrawerMode clipMode, DrawerMode thumbMode) {
        // Clears the direction field on every check, then reports no mode change whatever modes
        // are passed.
        this.direction = 0;
        return false;
    }
}
