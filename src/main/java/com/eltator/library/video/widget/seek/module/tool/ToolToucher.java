/*
 * Turns touch gestures on the seek toolbar into clicks on one of three areas: the add button, the
 * volume toggle or a shortcut item. ACTION_DOWN records the start point and hit-tests those areas
 * in that order, keeping the first match in clickTarget. ACTION_MOVE drops the match once the
 * finger passes the touch slop, and ACTION_UP runs the click for the kept target and then restarts
 * the drawer's alpha animation. The presenter supplies the enabled, hasMaster, visible, items and
 * listener state, while the drawer supplies the hit rects and the click feedback. A gesture is
 * intercepted only while a target is pending.
 */
package com.eltator.library.video.widget.seek.module.tool;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.eltator.library.video.widget.seek.module.IToucher;

import video.seek.module.BaseSeekModule;
import app.video.seek.presenter.ShortcutToolView;
import app.video.seek.presenter.ToolActionListener;
import app.video.seek.presenter.ToolTouchable;
import app.video.seek.presenter.ToolbarPresenter;
import app.video.seek.anim.SeekThumbAnimator;
import app.video.seek.presenter.fastbar.FastbarIndicator;
import app.video.seek.presenter.fastbar.FastbarItem;

public class ToolToucher extends BaseSeekModule<ToolbarPresenter, ShortcutToolView, ToolToucher> implements ToolTouchable {

    /**
     * Names the hit area a gesture started on; the value kept in clickTarget picks which click
     * ACTION_UP runs.
     */
    public enum CLICK_OBJ {ADD, VOLUME_OPEN, SHORTCUTS}

    /**
     * Start point of the gesture in view coordinates; MOVE and UP measure their distance from it
     * against the touch slop.
     */
    public float touchDownX, touchDownY;
    /**
     * Target of the pending click, or null when there is none; while it is non-null handleTouch
     * returns FORCE_INTERCEPT.
     */
    public CLICK_OBJ clickTarget;

    @Override
    public IToucher.TYPE handleTouch(MotionEvent motionEvent) {
        // While locked (ToolController.setPressed), every event is ignored and no touch state is
        // recorded.
        if (presenter.enabled) return IToucher.TYPE.IGNORE;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                // A new gesture drops any target left from an earlier one before hit-testing
                // starts.
                clickTarget = null;

                // Pressed flags are cleared first so that only the item hit in this gesture is
                // executed on ACTION_UP.
                for (FastbarItem item : presenter.items) {
                    item.pressed = false;
                }
                //点击了添加按钮
                if (drawer.getAddButtonRect().contains((int) touchDownX, (int) touchDownY)) {
                    clickTarget = CLICK_OBJ.ADD;
                    drawer.handleClick(motionEvent.getAction(), clickTarget);
                } else {
                    // Hit-testing follows a fixed order, add button, then volume, then shortcuts,
                    // so the first match wins where areas overlap.
                    Rect rect = drawer.getVolumeRect();
                    // The volume rect is shifted left by the horizontal scroll to match the touch
                    // coordinates, so a left edge of 500 with scrollX 200 becomes 300; the add
                    // button rect gets no such shift.
                    rect.offset(-seekView.getScrollX(), 0);
                    // The volume area counts only while presenter.hasMaster is set; otherwise the
                    // touch falls through to the shortcut search.
                    if (presenter.hasMaster && rect.contains((int) touchDownX, (int) touchDownY)) {
                        clickTarget = CLICK_OBJ.VOLUME_OPEN;
                    } else {
                        //查找被点中的快捷按钮, 找到第一个即停止
                        int x = (int) touchDownX;
                        int y = (int) touchDownY;
                        for (FastbarItem item : presenter.items) {
                            FastbarIndicator indicator = item.indicator;
                            Rect bounds = indicator == null ? null : indicator.getBounds();
                            // Items with no indicator, with no indicator bounds or with the hidden
                            // flag set are skipped.
                            if (bounds != null && !item.hidden) {
                                Rect iconRect = item.getIconBounds();
                                // The hit area widens the icon by item.margin on each side and
                                // moves it by the indicator's left and top, taking its full height
                                // from the indicator bounds: icon 10..40, margin 5, bounds left
                                // 100, top 0, bottom 60 give x 105..145 and y 0..60. With null
                                // icon bounds the rect stays empty, and an empty Rect never
                                // contains a point.
                                Rect touchRect = new Rect();
                                if (iconRect != null) {
                                    int padding = item.margin;
                                    touchRect.left = iconRect.left - padding;
                                    touchRect.right = iconRect.right + padding;
                                    touchRect.offset(bounds.left, bounds.top);
                                    // offset also moved top and bottom, but both are overwritten
                                    // here with the indicator's vertical bounds.
                                    touchRect.top = bounds.top;
                                    touchRect.bottom = bounds.bottom;
                                }
                                if (touchRect.contains(x, y)) {
                                    item.pressed = true;
                                    clickTarget = CLICK_OBJ.SHORTCUTS;
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动超出阈值, 取消点击
                if ((Math.abs(motionEvent.getX() - touchDownX) > ViewConfiguration.getTouchSlop()) || Math.abs(motionEvent.getY() - touchDownY) > ViewConfiguration.getTouchSlop()) {
                    if (clickTarget == CLICK_OBJ.ADD) {
                        drawer.handleClick(MotionEvent.ACTION_CANCEL, clickTarget);
                    }
                    clickTarget = null;
                }
                break;

            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL takes the same path as ACTION_UP, but a cancel drops the target and
            // performs no click.
            case MotionEvent.ACTION_CANCEL:
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (clickTarget == CLICK_OBJ.ADD) {
                        drawer.handleClick(MotionEvent.ACTION_CANCEL, clickTarget);
                    }
                    clickTarget = null;
                }
                // The lift point is checked against the slop again, which drops a click whose last
                // MOVE stayed inside the slop but whose UP lands outside it.
                if ((Math.abs(motionEvent.getX() - touchDownX) > ViewConfiguration.getTouchSlop()) || Math.abs(motionEvent.getY() - touchDownY) > ViewConfiguration.getTouchSlop()) {
                    clickTarget = null;
                }
                if (clickTarget != null) {
                    switch (clickTarget) {
                        case ADD:
                            // The add click runs only while drawer.showAddButton is set, and the
                            // listener is notified before the drawer receives the UP.
                            if (drawer.showAddButton) {
                                ToolActionListener listener = presenter.listener;
                                if (listener != null) {
                                    listener.onAddTimeline();
                                }
                                drawer.handleClick(motionEvent.getAction(), clickTarget);
                            }
                            break;
                        case VOLUME_OPEN:
                            if (presenter.hasMaster) {
                                // This flips the volume state (visible); the listener gets the new state.
                                boolean visibility = !presenter.visible;
                                if (presenter.visible != visibility) {
                                    presenter.visible = visibility;
                                    presenter.seekView.invalidate();
                                }
                                ToolActionListener listener = presenter.listener;
                                if (listener != null) {
                                    listener.onVolumeOpen(presenter.visible);
                                }
                            }
                            break;
                        case SHORTCUTS:
                            // Every pressed item is executed, but ACTION_DOWN marks at most one,
                            // because its search stops at the first hit.
                            for (FastbarItem item : presenter.items) {
                                if (item.pressed) {
                                    // When execute() reports true and the icon is a
                                    // SeekThumbAnimator, the icon is set back to frame 0.
                                    if (item.execute()) {
                                        Object icon = item.getIcon();
                                        if (icon instanceof SeekThumbAnimator) {
                                            ((SeekThumbAnimator) icon).showFrame(0);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    // This local reads presenter.drawer and shadows the inherited drawer for the
                    // rest of the block.
                    ShortcutToolView drawer = presenter.drawer;
                    // A pending animation runnable and a running alpha animator are cancelled
                    // first, so the alpha animation started below, with autoHideDelay set to 1000,
                    // is the only one in progress.
                    if (drawer.animRunnable != null) {
                        drawer.seekView.removeCallbacks(drawer.animRunnable);
                    }
                    if (drawer.alphaAnimator != null) {
                        drawer.alphaAnimator.cancel();
                        drawer.alphaAnimator = null;
                    }
                    drawer.autoHideDelay = 1000;
                    drawer.startAlphaAnimation(true);
                }
                // Clearing the target here makes every UP or CANCEL return IGNORE.
                clickTarget = null;
                break;
        }
        return clickTarget != null ? IToucher.TYPE.FORCE_INTERCEPT : IToucher.TYPE.IGNORE;
    }

    @Override
    public void reset() {
        // Only the target is dropped; the items' pressed flags stay set until the next ACTION_DOWN
        // clears them.
        clickTarget = null;
    }

}
