/*
 * Draws the transition icon at the join between two abutting video clips and computes where that
 * icon sits, which the touch handler reuses for hit testing. drawTransition filters out pairs that
 * should show no icon, skips icons off screen, and picks one of three drawables by selection and
 * assignment state. release loads the drawables, so it must run before any draw or bounds
 * computation. The visible flag set through setVisible gates both drawing and touch hits.
 */
package app.video.transition2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.seek.view.R;

import video.seek.module.BaseSeekModule;

/**
 * 过渡绘制与可见性控制（不含选择/锚点）
 */
public class TransitionIconLayer extends BaseSeekModule<TransitionPresenter, TransitionIconLayer, TransitionTouchHandler> implements TransitionOverlay {
    public Drawable normalIcon;

    public Rect iconBounds = new Rect();
    public ClipRect clipRect = new ClipRect();
    public boolean visible = true;

    public Drawable selectedIcon;
    public Drawable usedIcon;

    @Override
    public void drawTransition(Canvas canvas, Video v1, @Nullable Video v2) {
        // No icons are drawn while the data source reports a touching clip.
        if (dataSource.getTouchingClip() != null) {
            return;
        }

        if (!visible) {
            return;
        }

        if (v2 == null) {
            return;
        }

        Clip selectClip = dataSource.getSelectedClip();
        boolean isMainVideo = (v1 instanceof Master);
        boolean isPip = (v1 instanceof PicInPic) && (timeline.hasClipType(PicInPic.class));
        boolean isSelectElementVideo = isMainVideo || isPip;
        boolean isSelected = v1 == selectClip || v2 == selectClip;
        // Only Master pairs, or PicInPic pairs when the timeline holds that clip type, get an
        // icon, and never a pair that includes the selected clip.
        if (!isSelectElementVideo || isSelected) {
            return;
        }

        // The clips must abut exactly; a gap or an overlap means there is no transition point.
        boolean isCrossClip = v1.getOutPoint() == v2.getInPoint();
        if (!isCrossClip) {
            return;
        }

        Transition transition = v1.getTransition();
        // Bounds are in content coordinates, so they are compared with scrollX; with scrollX 1000
        // and width 1080, icons whose left is at or past 2080, or whose right is at or before
        // 1000, are skipped.
        computeIconBounds(v1, clipRect, iconBounds);
        // 只绘制过渡点的可视位置
        if (iconBounds.left >= seekView.getScrollX() + seekView.getMeasuredWidth()
                || iconBounds.right <= seekView.getScrollX()) {
            return;
        }

        if (transition.isSelected()) {
            Drawable d = selectedIcon;
            d.setBounds(iconBounds);
            d.draw(canvas);
        } else {
            // A non-null uuid marks an assigned transition.
            Drawable d = (transition.getUuid() != null) ? usedIcon : normalIcon;
            d.setBounds(iconBounds);
            d.draw(canvas);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        seekView.invalidateForAnim();
    }

    @Override
    public void release() {
        normalIcon = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_transition,
                context.getTheme());

        selectedIcon = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_transition_selected,
                context.getTheme());

        usedIcon = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_transition_used,
                context.getTheme());
    }

    /**
     * Trims the right transition rect's top so its height equals the handler's bottom offset, then
     * centers an icon of normalIcon's intrinsic size on it. For example, centerX 500, bottom 120
     * and offset 40 give top 80 and centerY 100, so a 32x32 icon lands at (484,84,516,116).
     */
    public void computeIconBounds(Clip clip, ClipRect clipRect, Rect iconBounds) {
        timeline.updateClipRect(clip, clipRect);
        Rect rightTransition = clipRect.getRightTransition();
        int height = timeline.getClipHandlerFor(clip).getBottomOffset();
        rightTransition.top = rightTransition.bottom - height;
        int left = rightTransition.centerX() - normalIcon.getIntrinsicWidth() / 2;
        int top = rightTransition.centerY() - normalIcon.getIntrinsicHeight() / 2;
        iconBounds.set(left, top, left + normalIcon.getIntrinsicWidth(), top + normalIcon.getIntrinsicHeight());
    }
}
