/*
 * Turns timeline touch events into layer-owned gestures, taps, double taps and long-press drags.
 * On each down, the registered Toucher layers, sorted by SuspendOrderComparator, may claim the
 * whole gesture; if none does, the down is hit-tested against the same layers and handled here. A
 * 500 ms delayed runnable starts a drag, a quick second tap on the same clip calls onDoubleTap,
 * and a tap that stayed within 1.5 touch slop is reported on UP. handleTouch, the runnable and
 * reset share the pressed, longPressed and doubleTapped flags.
 */
package app.editor.timeline.track;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.core.VideoUtils;
import app.video.render.track.Toucher;
import app.util.store.AppContext;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.widget.seek.module.IToucher;

import java.util.ArrayList;
import java.util.Collections;

public class SeekTouchHandler extends ClipTypeRegistry<Toucher> implements IToucher {
    // 视频时间轴编辑控制器
    public TimelineEditor controller;

    // 视频时间轴视图
    public View view;

    // 双击超时
    public static final int
            doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    // 上一次的抬起和按下事件
    public MotionEvent
            lastUpEvent,
            lastDownEvent;

    // 按下位置
    public float downX, downY;

    // 触摸的项目
    public ISelectable touchedItem;

    // 上一次触摸的项目
    public ISelectable lastTappedItem;

    // 触摸的层
    public Toucher touchedLayer;

    // 双击距离阈值的平方
    public int doubleTapSlopSquared;

    // 触摸状态标志
    public boolean
            disabled,
            pressed,
            longPressed,
            doubleTapped;

    // While the background replace runs, a double tap opens no clip editing.
    public boolean replacing;

    /**
     * Only the double-tap branch of handleTouch reads this flag; single taps and long-press drags
     * are unaffected.
     */
    public void setReplacing(boolean replacing) {
        this.replacing = replacing;
    }

    // 长按事件处理
    public Runnable longPressRunnable = new Runnable() {
        public void run() {
            // Runs 500 ms after a down on an editable item; a move beyond the slop clears pressed
            // first and an up removes the runnable, so a drag starts only for a finger still held
            // down.
            if (pressed && touchedItem != null) {
                // 检查是否可编辑且未在拖动
                if (touchedLayer != null &&
                        touchedLayer.isEditable(touchedItem) &&
                        !controller.isDragging()) {
                    // 开始拖动
                    longPressed = true;

                    // downX and downY are view coordinates; adding the scroll gives content
                    // coordinates, as in the hit test on down.
                    float x = downX + view.getScrollX();
                    float y = downY + view.getScrollY();
                    controller.startDrag(x, y, controller.getDragTarget(touchedItem));
                }
                return;
            }

            boolean is3DItem = touchedItem instanceof AbsTracking3DItem;
        }
    };

    /**
     * 构造函数，初始化触摸处理程序
     */
    public SeekTouchHandler() {
        super();

        // 获取双击距离阈值
        ViewConfiguration configuration = ViewConfiguration.get(VideoUtils.appContext);
        // The slop is squared once so the double-tap test can compare squared distances without a
        // square root; a 30 px slop gives 900.
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
    }

    // 活动层
    public Toucher activeLayer = null;

    /**
     * 处理触摸事件
     *
     * @param e 触摸事件
     * @return TYPE 触摸类型
     */
    @Override
    public TYPE handleTouch(MotionEvent e) {
        // 检查是否为新触摸
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // A layer whose getTouchType returns non-null owns the gesture, and this handler's own
            // tap logic is skipped until that gesture ends.
            activeLayer = null;

            // 遍历可触摸项目
            ArrayList<Toucher> collection = new ArrayList<>();
            //noinspection unchecked
            collection.addAll(getAllItems());

            // The first claim in SuspendOrderComparator order wins, so that order decides which
            // layer gets contested touches.
            Collections.sort(collection, SuspendOrderComparator.INSTANCE);
            for (Toucher key : collection) {
                TYPE type = key.getTouchType(e);
                if (type != null) {
                    activeLayer = key;
                    return type;
                }
            }
        } else if (activeLayer != null) {
            // 处理正在进行的触摸事件
            TYPE type = activeLayer.getTouchType(e);
            // The owning layer still receives the UP or CANCEL before activeLayer is cleared.
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                activeLayer = null;
            }
            return type;
        }

        // 处理不同事件类型
        switch (e.getActionMasked()) {
            // 按下事件
            case MotionEvent.ACTION_DOWN: {
                downX = e.getX();
                downY = e.getY();
                touchedItem = null;
                this.touchedLayer = null;

                // 遍历可触摸项目
                ArrayList<Toucher> collection = new ArrayList<>();
                //noinspection unchecked
                collection.addAll(getAllItems());

                Collections.sort(collection, SuspendOrderComparator.INSTANCE);
                for (Toucher key : collection) {
                    ISelectable item = key.getSelectableAt(downX + view.getScrollX(),
                            downY + view.getScrollY());
                    // The first layer, in the same sorted order, that returns an item it reports
                    // as displayed becomes the touched layer; items it reports as not displayed
                    // are passed over.
                    if (item != null && key.isDisplayed(item)) {
                        touchedLayer = key;
                        touchedItem = item;
                        break;
                    }
                }

                // pressed is set even when nothing was hit, so a tap on empty space reaches
                // onItemTapped with a null item on UP.
                pressed = true;
                longPressed = false;

                // 启动长按定时器
                if (touchedLayer != null && touchedLayer.isEditable(touchedItem) && !disabled) {
                    AppContext.INSTANCE.mainHandler.postDelayed(longPressRunnable, 500L);
                }

                // 双击
                if (lastDownEvent != null && lastUpEvent != null) {
                    // Distance is measured from the previous down in whole pixels, and time from
                    // the previous up.
                    int dx = (int) lastDownEvent.getX() - (int) e.getX();
                    int dy = (int) lastDownEvent.getY() - (int) e.getY();
                    // A second down counts when it comes between 40 ms and doubleTapTimeout after
                    // the last up and inside the slop; with a squared slop of 900, dx 20 and dy 20
                    // give 800 and pass.
                    boolean isConsecutiveTap = (e.getEventTime() - lastUpEvent.getEventTime() <= doubleTapTimeout)
                            && (e.getEventTime() - lastUpEvent.getEventTime() >= 40)
                            && dy * dy + dx * dx < doubleTapSlopSquared;

                    if (isConsecutiveTap) {
                        // Items are compared by reference, so two taps on empty space also match
                        // because both are null; clearing lastTappedItem makes a third tap on an
                        // item start a new pair.
                        if (lastTappedItem == touchedItem) {
                            if (touchedItem != null && touchedItem instanceof Clip && !disabled && !replacing) {
                                controller.onDoubleTap((Clip) touchedItem);
                            }
                            doubleTapped = true;
                            lastTappedItem = null;
                        } else {
                            lastTappedItem = touchedItem;
                            doubleTapped = false;
                        }
                    } else {
                        lastTappedItem = touchedItem;
                        doubleTapped = false;
                    }
                } else {
                    lastTappedItem = touchedItem;
                    doubleTapped = false;
                }

                // 回收之前的旧事件
                if (lastDownEvent != null) {
                    lastDownEvent.recycle();
                }
                // The framework may reuse the event after dispatch, so a copy is kept and the
                // previous copy is recycled first.
                lastDownEvent = MotionEvent.obtain(e);

                return TYPE.DONE;
            }
            // Moving more than 1.5 times the touch slop on either axis (12 px for a slop of 8)
            // ends the press for the rest of the gesture.
            case MotionEvent.ACTION_MOVE: {
                // 如果手指移动超出范围释放事件
                if (Math.abs(e.getX() - downX) > ViewConfiguration.getTouchSlop() * 1.5f
                        || Math.abs(e.getY() - downY) > ViewConfiguration.getTouchSlop() * 1.5f) {
                    pressed = false;
                    touchedItem = null;
                    touchedLayer = null;
                }
                return pressed ? TYPE.INTERCEPT : TYPE.IGNORE;
            }
            // CANCEL takes the same path as UP, including the slop check and the tap.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 如果手指移动超出范围释放事件
                if (Math.abs(e.getX() - downX) > ViewConfiguration.getTouchSlop() * 1.5f
                        || Math.abs(e.getY() - downY) > ViewConfiguration.getTouchSlop() * 1.5f) {
                    pressed = false;
                    touchedItem = null;
                    touchedLayer = null;
                }

                // 点击
                if (pressed && !longPressed && !doubleTapped) {
                    // A tap counts only if the press survived the slop, started no drag and was
                    // not the second half of a double tap; for a Clip, selectClipInterceptor
                    // returning true consumes it.
                    if (touchedItem instanceof Clip) {
                        if (!controller.selectClipInterceptor((Clip) touchedItem)) {
                            controller.onItemTapped(touchedItem);
                        }
                    } else {
                        controller.onItemTapped(touchedItem);
                    }
                }

                // 重置状态
                touchedLayer = null;
                touchedItem = null;
                AppContext.INSTANCE.mainHandler.removeCallbacks(longPressRunnable);

                // 回收
                if (lastUpEvent != null) {
                    lastUpEvent.recycle();
                }
                lastUpEvent = MotionEvent.obtain(e);
                return pressed ? TYPE.INTERCEPT : TYPE.IGNORE;
            }
            // 按下非主要指针
            case MotionEvent.ACTION_POINTER_DOWN:
            // 抬起非主要指针
            case MotionEvent.ACTION_POINTER_UP: {
                return TYPE.IGNORE;
            }
            default: {
                return pressed ? TYPE.INTERCEPT : TYPE.IGNORE;
            }
        }
    }

    /**
     * Clears the current gesture and cancels a pending long press; the saved events,
     * lastTappedItem and activeLayer stay, so a double tap can still pair across a reset.
     */
    @Override
    public void reset() {
        touchedItem = null;
        touchedLayer = null;
        pressed = false;
        longPressed = false;
        doubleTapped = false;

        AppContext.INSTANCE.mainHandler.removeCallbacks(longPressRunnable);
    }
}
