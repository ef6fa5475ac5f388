/*
 * Adapts a VideoSeekView to the ExtendedTimeline interface. onSeekViewBound wires the seek view,
 * editor host and callback into the shared TimelineController model, and onModuleUpdated then
 * delivers the drawing modules and registers the painter for each clip class. drawTimeline paints
 * each frame in layers: the ruler first, then the clipped track area (visible painters, edge
 * fades, suspended painters, master track, selection and text-cut marks), then any
 * picture-in-picture move animation, and finally handles, cursor and tool overlays. Time and pixel
 * conversions scale by alignedThumbSize and the host time base, while the scroll limits come from
 * clip in and out points and an optional scrollRange. Drawer-mode changes go through the model's
 * mode stack and are ignored while the model is locked by requestLayout or setMaskEditing.
 */
package app.video.keyframe.adjust;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Pair;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import app.timeline.selector.SelectedItem;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.manager.Linker;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import editor.timeline.clip.ClipLayoutState;
import editor.timeline.clip.layout.TimelineDimens;
import app.seek.clip.touch.ClipDrawable;
import seek.handle.TrimHandleItem;
import app.video.editor.timeline.ExtendedTimeline;
import app.video.editor.timeline.TimelineEditor;
import app.video.editor.timeline.TimelineEditorHandle;
import app.editor.layer.presenter.LayerInfo;
import app.editor.layer.presenter.LayerPresenter;
import app.editor.layer.presenter.LayerRef;
import video.seek.module.SeekModule;
import video.seek.cursor.CursorView;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.DrawCheckState;
import app.video.render.track.DrawState;
import app.video.render.track.SeekDrawerHost;
import app.seek.audio.track.AudioTrackLayer;
import app.seek.audio.track.MusicEffectTrackRenderer;
import app.timeline.videofx.VideoFxTrackModule;
import app.editor.timeline.track.ClipTypeRegistry;
import app.editor.timeline.track.DrawerState;
import app.editor.timeline.track.FadeInEndListener;
import app.editor.timeline.track.PicInPicState;
import app.editor.timeline.track.ScaleUpdater;
import app.editor.timeline.track.TimelineController;
import app.video.bridge.RecordListener;
import app.video.transition2.TransitionOverlay;
import app.timeline.keyframe.control.UpperDrawer;
import app.video.anim.combo.AnimState;
import app.video.anim.combo.ClipPresenter;
import app.video.anim.combo.MaskAnimDrawer;
import app.video.anim.combo.SeekAnimatorListener;
import app.video.anim.combo.StateResetListener;
import app.video.anim.combo.VideoClipDrawer;
import app.timeline.master.MasterTrackDrawer;
import app.video.anim.combo.AnimSeekController;
import app.editor.frame.scroll.CanvasRenderer;
import app.editor.track.draw.DefaultTrackDrawer;
import app.editor.track.draw.TrackDrawer;
import app.seek.recognize.track.OverlayLayer;
import app.editor.track.animation.ClipOffsetSource;
import app.seek.scale.RulerLayer;
import app.seek.scroll.ScrollerHost;
import app.timeline.selector.SelectorDrawer;
import app.video.seek.presenter.ToolRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fields such as topBar, ruler, layoutHelper, bottomBar, foreground and overlay are filled only by
 * onModuleUpdated, and drawTimeline and many other methods read them directly, so every module
 * must be delivered before the first draw.
 */
public class SeekTimelineController implements ExtendedTimeline {

    /**
     * The three fields below are set together by onSeekViewBound and are used by almost every
     * method afterwards.
     */
    public VideoSeekView seekView;
    public TimelineEditor host;
    public TimelineEditorHandle callback;

    public UpperDrawer mainDrawer;
    public UpperDrawer pipDrawer;
    /**
     * Shared drawing state: it maps clip classes to their track painters and holds the mode stack,
     * the lock flag, the paint and the animators that drawTimeline reads.
     */
    public final TimelineController model = new TimelineController();
    /**
     * Touch drawables registered per clip class by bindClipsOfType. drawTimeline draws them in
     * order until one reports true.
     */
    public final TrimHandleItem listeners = new TrimHandleItem();
    /**
     * When true, toPixels drops its upper horizontal limit. It is set by setSnapToGrid.
     */
    public boolean unlimitedScroll;
    /**
     * Optional time window (set by setClipChangeListener) that narrows getScrollOffset and
     * getClipCount to range.start and range.end.
     */
    public TimeRange scrollRange;
    /**
     * Module delivered as type ordinal 15. The record callbacks are forwarded to it only when it
     * also implements RecordListener.
     */
    public ClipOffsetSource recorder;
    /**
     * Vertical offset computed by selectClip and returned by getViewportWidth. No scrolling
     * happens here.
     */
    public int pendingOffset = 0;
    /**
     * Reused for both clip rectangles in drawTimeline, so that no Rect is allocated per frame.
     */
    public Rect clipBounds = new Rect();
    /**
     * drawing is true only while drawTimeline runs. checks holds every DrawCheckState handed out
     * by getTimelineModel.
     */
    public DrawState dirtyState = new DrawState();

    public boolean enabled = true;
    public LayerPresenter scrollHelper;
    public CanvasRenderer foreground;
    public RulerLayer topBar;
    public OverlayLayer bottomBar;
    public ScrollerHost touchHandler;
    public SelectorDrawer pictureDrawer;
    public CursorView layoutHelper;
    public ToolRenderer ruler;
    public TransitionOverlay overlay;

    /**
     * Set by pausePlayback and cleared by invalidateLayout. isDragging and isInteractive report
     * it.
     */
    public boolean interacting = false;

    @Override
    public boolean tryMoveClip(Clip clip, boolean silent) {
        boolean didMove = false;
        //处理横向滚动
        Rect rect = new Rect();
        ClipRect clipRect = new ClipRect();
        // The clip's rectangle comes back in content pixels, which is the same space as seek.first
        // and the scroll values.
        model.findClipRect(clip, clipRect);
        rect.set(clipRect.getRect());
        long playTime = host.getPlayTime();
        long clipIn = clip.getInPoint();
        long clipOut = clipIn + clip.getPlayDuration();
        Pair<Integer, Long> seek = null;
        // Example: a clip with in point 1000 and duration 500 gives clipOut 1500. At play time 800
        // the clip's left edge goes under the centre cursor and playback seeks to 1000. At 1500 or
        // later, the edge one pixel left of the right edge is used and playback seeks to 1499, so
        // the cursor stays on the clip. A play time strictly inside needs no horizontal move.
        if (playTime < clipIn) {
            seek = new Pair<Integer, Long>(rect.left - layoutHelper.getCenterX(), clipIn);
        } else if (playTime > clipOut) {
            seek = new Pair<Integer, Long>(rect.right - layoutHelper.getCenterX() - 1, clipOut - 1);
        } else if (playTime == clipOut) {
            seek = new Pair<Integer, Long>(rect.right - layoutHelper.getCenterX() - 1, clipOut - 1);
        }

        if (seek != null) {
            if (silent) {
                seekView.smoothScrollTo(seek.first, seekView.getScrollY());
            } else {
                seekView.scrollTo(seek.first, seekView.getScrollY());
            }
            // Playback seeks even when the scroll is animated, so the host's play time is correct
            // before the animation ends.
            host.seekTo(seek.second);
            didMove = true;
        }

        //处理纵向滚动
        Integer newScrollY = null;
        // The vertical pass is skipped entirely for a clip whose painter is suspended.
        if (!model.getOpForClip(clip).isSuspend()) {
            if (!model.getOpForClip(clip).isSuspend()) {
                Rect cRect = new Rect();
                ClipRect cR = new ClipRect();
                model.findClipRect(clip, cR);
                cRect.set(cR.getRect());
                // align is true when tracks stack from top to bottom. In that case a non-master
                // clip must fit between the master track and the line bottom; otherwise it must
                // fit between the line top and the master track.
                boolean align = getDrawerMode().getTrackDrawDirection() == DrawerMode.DRAW_DIRECTION.TOP_TO_BOTTOM;
                int minY, maxY;     // visible scroll area
                if (!(clip instanceof Master)) {
                    if (align) {
                        // 对齐顶部
                        minY = getTrackBounds(host.getMasterTrack()).bottom;
                        // A suspended master painter's bounds do not include the current scroll,
                        // so scrollY is added to compare in content coordinates.
                        if(getClipHandler(Master.class).isSuspend()) minY+=seekView.getScrollY();
                        // Half a picture-in-picture row is kept clear at the far edge of the band.
                        maxY = getMaxZoom() + seekView.getScrollY() - TimelineDimens.picInPicSize / 2;
                    } else {
                        // 对齐底部
                        minY = getTrackHeight() + seekView.getScrollY() + TimelineDimens.picInPicSize / 2;
                        maxY = getTrackBounds(host.getMasterTrack()).top;
                        if(getClipHandler(Master.class).isSuspend()) maxY+=seekView.getScrollY();
                    }
                } else {
                    // A master clip only has to fit between the line top and the line bottom,
                    // shifted by the current scroll.
                    minY = getTrackHeight() + seekView.getScrollY();
                    maxY = getMaxZoom() + seekView.getScrollY();
                }

                LayerPresenter presenter = scrollHelper;
                LayerInfo info = presenter.getLayerInfo();
                // While a layer is open, the lower limit is capped at scrollY plus
                // originViewHeight minus layerHeight, which shrinks the band.
                if (info != null) {
                    int layerHeight = info.originViewHeight - info.layerHeight;
                    maxY = Math.min(maxY, presenter.getDrawerManager().seekView.getScrollY() + layerHeight);
                }
                Rect range = new Rect(0, minY, 0, maxY);
                int top = range.top;
                int bottom = range.bottom;
                // Example: with a band of 200..600, a clip spanning 650..700 gives newScrollY 100,
                // which scrolls down by 100. A clip starting at 150 gives -50. A clip already
                // inside the band gives null and no scroll.
                if (cRect.bottom > bottom) {
                    newScrollY = cRect.bottom - bottom;
                } else if (cRect.top < top) {
                    newScrollY = cRect.top - top;
                }
            }

            if (newScrollY != null) {
                if (silent) {
                    seekView.smoothScrollTo(seekView.getScrollX(), seekView.getScrollY() + newScrollY);
                } else {
                    seekView.scrollTo(seekView.getScrollX(), seekView.getScrollY() + newScrollY);
                }
                didMove = true;
            }
        }
        return didMove;
    }

    public float getEditProgress() {
        // Progress of the edit transform that setEditable animates between 0 and 1.
        return model.getScrollState().progress;
    }

    @Override
    public void onSeekViewBound(TimelineEditor host, app.video.editor.timeline.TimelineController controller, TimelineEditorHandle callback, VideoSeekView seekView) {
        this.seekView = seekView;
        this.host = host;
        this.callback = callback;
        scrollHelper = new LayerPresenter(seekView, host, this);
        model.seekView = seekView;
        model.presenterManager = host;
        model.sceneHelper = this;
        // Seeds the mode stack with one empty slot. setDrawerMode pushes one slot per change and
        // setRenderMode pops one and may peek the slot below, so the stack keeps its base.
        model.getModeStack().push(new AtomicReference<DrawerMode>());
        model.getPaint().setAntiAlias(true);
        model.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        model.modeAnimator = new DrawerState(model.seekView, host, SeekTimelineController.this, model);
        model.trackDrawer = new PicInPicState(seekView, model, host, SeekTimelineController.this);
        model.getScrollState().seekView = model.seekView;
        // A track drawer installed earlier by setKeyFrameListener is kept and only attached here.
        // The default drawer is used only when none was set.
        if (model.layoutHelper == null) {
            model.layoutHelper = new DefaultTrackDrawer();
        }
        model.layoutHelper.attach(model.seekView, host, this, model.modeAnimator);
    }

    @Override
    public int getSeekPosition() {
        DrawerMode mode = getDrawerMode();
        if (mode != null && mode.getTrackDrawDirection() == DrawerMode.DRAW_DIRECTION.TOP_TO_BOTTOM) {
            return 0;
        }
        int top = 0;
        // Copies the list so that removing the suspended painters leaves the model's own list
        // unchanged.
        ArrayList<SeekDrawerHost> clone = new ArrayList<>();
        clone.addAll(model.getAllItems());
        clone.removeAll(model.getSuspendedOps());
        for (SeekDrawerHost op : clone) {
            if (op instanceof AudioTrackLayer) continue;
            // Each non-audio painter proposes its top minus the line top minus half the divider
            // height, and also minus its bottom offset when editable. In read-only mode a VideoFx
            // painter proposes 0. Example: top 100, bottom offset 20, line top 300, divider 16
            // gives 100-20-300-8 = -228.
            int offset = host.isReadOnly() ? (op instanceof VideoFxTrackModule ? 0 : op.getBounds().top - getTrackHeight() - (TimelineDimens.doubleTrackDividerHeight >> 1))
                    : op.getBounds().top - op.getBottomOffset() - getTrackHeight() - (TimelineDimens.doubleTrackDividerHeight >> 1);
            top = Math.min(top, offset);
        }
        return top;
    }

    @Override
    public int getOrientation() {
        int bottom = 0;
        ArrayList<SeekDrawerHost> supportedOps = new ArrayList<>();
        supportedOps.addAll(model.getAllItems());
        supportedOps.removeAll(model.getSuspendedOps());
        DrawerMode mode = getDrawerMode();
        if (mode != null && mode.getTrackDrawDirection() == DrawerMode.DRAW_DIRECTION.TOP_TO_BOTTOM) {
            for (SeekDrawerHost op : supportedOps) {
                // Top-to-bottom: each painter adds its own bottom offset. Otherwise the track
                // spacing of the model's layout helper is added.
                int offset = op.getBottomOffset();
                int height = op.getBounds().bottom;
                bottom = Math.max(bottom, height + offset - getMaxZoom());
            }
        } else {
            for (SeekDrawerHost op : supportedOps) {
                int height = op.getBounds().bottom;
                bottom = Math.max(bottom, height + model.layoutHelper.getTrackSpacing() - getMaxZoom());
            }
        }
        return bottom;
    }

    @Override
    public boolean hasClipType(Class<? extends Clip> clipClass) {
        // Asks only the first painter registered for the class, so at least one registration for
        // that class is required.
        return ((SeekDrawerHost) model.getItemsForClass(clipClass).get(0)).hasChanges();
    }

    @Override
    public boolean isReady() {
        return model.getTrackMode();
    }

    @Override
    public boolean hasChanges() {
        return model.getTrackModeFlag();
    }

    @Override
    public DrawerMode getDrawerMode() {
        return model.getCurrentMode();
    }

    @Override
    public SeekDrawerHost getClipHandler(Class<? extends Clip> clipClass) {
        // Returns the first painter registered for the class. Later registrations for the same
        // class are not returned here.
        return (SeekDrawerHost) model.getItemsForClass(clipClass).get(0);
    }

    public final void bindClipsOfType(Class<? extends Clip> clipClass, SeekModule... args) {
        // args[0] is always the track painter. An optional args[1] is the touch drawable for the
        // same clip class.
        model.addItem((SeekDrawerHost) args[0], clipClass);
        if (args.length>1) listeners.addItem((ClipDrawable)args[1], clipClass);
    }

    @Override
    public void onModuleUpdated(Linker.TYPE type, SeekModule... args) {
        switch (type.ordinal()) {
            case 0:
                bindClipsOfType(Master.class,args);
                break;
            case 1:
                bindClipsOfType(PicInPic.class,args);
                break;
            case 2:
                bindClipsOfType(Audio.class,args);
                break;
            case 3:
                bindClipsOfType(PasterClip.class,args);
                break;
            case 4:
                mainDrawer = (UpperDrawer) args[0];
                break;
            case 5:
                this.overlay = (TransitionOverlay) args[0];
                break;
            case 6:
                this.pictureDrawer = (SelectorDrawer) args[0];
                break;
            case 7:
                this.topBar = (RulerLayer) args[0];
                break;
            case 8:
                this.layoutHelper = (CursorView) args[0];
                break;
            case 9:
                this.ruler = (ToolRenderer) args[0];
                // Needs scrollHelper, which exists only after onSeekViewBound.
                this.scrollHelper.setPresenter(this.ruler);
                break;
            case 10:
                this.bottomBar = (OverlayLayer) args[0];
                break;
            case 11:
                this.touchHandler = (ScrollerHost) args[0];
                break;
            case 12:
                this.foreground = (CanvasRenderer) args[0];
                break;
            case 13:
                bindClipsOfType(VideoFxClip.class,args);
                break;
            case 14:
                // Transition painters are registered without a touch drawable.
                model.addItem((SeekDrawerHost) args[0], TransitionClip.class);
                break;
            case 15:
                this.recorder = (ClipOffsetSource) args[0];
                break;
            case 16:
                this.pipDrawer = (UpperDrawer) args[0];
                break;
            default:
                break;
        }
    }

    @Override
    public void setDrawerMode(DrawerMode mode) {
        TimelineController proxy = model;
        if (!proxy.getLocked()) {
            proxy.getModeStack().push(new AtomicReference<DrawerMode>());
            proxy.switchMode(mode, false, false);
        }
    }

    @Override
    public void addTimelineListener(TimelineController.LayerListener listener) {
        model.setLayerListener(listener);
    }

    @Override
    public void pausePlayback() {
        interacting = true;
    }

    @Override
    public void finishEditing() {
        // Editing ends: every track goes back to its default painter.
        this.model.resetClipVisibility();
    }

    @Override
    public void drawTimeline(Canvas canvas) {
        dirtyState.drawing = true;
        for (DrawCheckState checkState : dirtyState.checks) {
            checkState.checked = false;
        }
        // The ruler is drawn before the track clip is set, so it is not cut off.
        topBar.draw(canvas);
        boolean isScale = host.isScrubbing();
        canvas.save();
        // Clips to the track area, from the line top down to the view height across the full
        // width, and moves it by the scroll into content coordinates.
        clipBounds.set(0, getTrackHeight(), seekView.getMeasuredWidth(), getTrackCount());
        clipBounds.offset(seekView.getScrollX(), seekView.getScrollY());
        canvas.clipRect(clipBounds);
        float scaleRate = 1.0f;
        // A scaled host halves the draw scale, for example a rate of 0.5 instead of 1.0.
        if (host.isScaled()) {
            scaleRate = 0.5f;
        }
        TimelineController proxy = model;
        SelectorDrawer picture = pictureDrawer;
        UpperDrawer main = mainDrawer;
        UpperDrawer upper = pipDrawer;
        TransitionOverlay overlay = this.overlay;
        // In replacing mode only the master and picture-in-picture painters draw, at the
        // unanimated scale, followed by the selection.
        if (proxy.getCurrentMode() == DrawerMode.REPLACING) {
            Clip active = proxy.presenterManager.getActiveClip();
            proxy.getMasterOp().drawClip(canvas, active, scaleRate, main, upper, overlay);
            proxy.getPicInPicOp().drawClip(canvas, active, scaleRate, main, upper, overlay);
            picture.draw(canvas, proxy, scaleRate);
        } else {
            // The scale also follows the mode animator, so tracks shrink or grow while a mode
            // switch animates.
            float rate = scaleRate * proxy.modeAnimator.scale;
            ArrayList<SeekDrawerHost> suspended = new ArrayList<>();
            ArrayList<SeekDrawerHost> visible = new ArrayList<>();
            suspended.addAll(proxy.getSuspendedOps());
            visible.addAll(proxy.getAllItems());
            visible.removeAll(suspended);  // remove the suspended tracks
            Clip active = proxy.presenterManager.getActiveClip();
            Clip selected = proxy.presenterManager.getSelectedClip();
            // With no clip selected, a selected 3D item draws its tracking item as selected.
            SelectedItem focused = proxy.presenterManager.getFocusedItem();
            if (selected == null && focused != null && focused.selected instanceof AbsTracking3DItem) {
                Pair<ITrackingItem, AbsTracking3DItem> pending = proxy.presenterManager.findTrackingItem(((AbsTracking3DItem) focused.selected).getId());
                if (pending != null) {
                    selected = (Clip) pending.first;
                }
            }
            canvas.save();
            boolean paint = false;
            // The clip takes the first visible painter's rectangle, so at least one painter must
            // be non-suspended. The same rect bounds the edge fades below.
            Rect rect = visible.get(0).getRect();
            canvas.clipRect(rect);
            for (SeekDrawerHost op : visible) {
                // The master track is skipped here and drawn later, above the fades and the
                // suspended painters.
                if (op == proxy.getMasterOp()) continue;
                op.drawClip(canvas, active, rate, main, upper, overlay);
                // The selection is drawn once, right after the painter that owns the selected
                // clip, so painters drawn later cover it. paint records that it was drawn.
                if (!paint && selected != null && proxy.getOpForClip(selected) == op) {
                    paint = picture.draw(canvas, proxy, rate);
                }
            }
            canvas.restore();
            boolean up2bottom = false;
            boolean down2top = false;
            DrawerMode mode = proxy.getCurrentMode();
            if (mode != null) {
                // Bottom-to-top always fades the top edge, and fades the bottom edge only when
                // scrolled above minus the track spacing. Top-to-bottom always fades the bottom
                // edge, and fades the top edge only once scrollY is positive.
                if (mode.getTrackDrawDirection() == DrawerMode.DRAW_DIRECTION.BOTTOM_TO_TOP) {
                    down2top = true;
                    up2bottom = proxy.seekView.getScrollY() < -proxy.layoutHelper.getTrackSpacing();
                } else {
                    down2top = proxy.seekView.getScrollY() > 0;
                    up2bottom = true;
                }
            }
            int final1 = TimelineDimens.doubleTrackDividerHeight;
            // fade the top edge of the track area
            if (down2top) {
                // The gradient runs from white at the edge to the second colour over one
                // double-divider height, clamped beyond it.
                proxy.getPaint().setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.top + final1, Color.WHITE, Color.parseColor("#00FFFFFF"), Shader.TileMode.CLAMP));
                canvas.drawRect(rect.left, rect.top, rect.right, rect.top + final1, proxy.getPaint());
            }
            // fade the bottom edge of the track area
            if (up2bottom) {
                proxy.getPaint().setShader(new LinearGradient(rect.left, rect.bottom, rect.left, rect.bottom - final1, Color.WHITE, Color.parseColor("#00FFFFFF"), Shader.TileMode.CLAMP));
                canvas.drawRect(rect.left, rect.bottom - final1, rect.right, rect.bottom, proxy.getPaint());
            }
            // Suspended painters draw after the fades and outside the visible painters' clip, but
            // still inside the track-area clip.
            for (SeekDrawerHost op : suspended) {
                if (op == proxy.getMasterOp()) continue;
                op.drawClip(canvas, active, rate, main, upper, overlay);
            }
            boolean pinching = proxy.presenterManager.isPinching();
            // Snapping: a slow drag snaps playback to frames (the toucher manager's paused flag).
            boolean scaling = ((app.video.keyframe.adjust.TimelineController) callback).paused;
            // The master track is hidden during a pinch or while the callback's paused flag is
            // set. Otherwise it is shifted vertically by the mode animator's offsetX and drawn at
            // the unanimated scale.
            if (!pinching && !scaling) {
                canvas.save();
                //主轨道本身
                canvas.translate(0f, proxy.modeAnimator.offsetX);
                proxy.getMasterOp().drawClip(canvas, active, scaleRate, main, upper, overlay);
                canvas.restore();
            }
            // When the selected clip's painter was not among the visible ones, the selection is
            // drawn now, at the unanimated scale for a master clip.
            if (!paint) {
                picture.draw(canvas, proxy, selected instanceof Master ? scaleRate : rate);
            }
            // Marks come last, so they lie over the master track.
            drawMarks(canvas, proxy);
        }
        PicInPicState pipState = proxy.trackDrawer;
        // While either animator exists, the clones made by rebuildPicInPicTracks are drawn moving
        // between track rows.
        if (pipState.inAnimator != null || pipState.outAnimator != null) {
            // move the picture-in-picture clips between their old and new track rows
            AbstractTrackDrawer masterOp = pipState.controller.getMasterOp();
            computeTrackBounds(pipState.masterTrack, pipState.bounds);
            int masterTop = pipState.bounds.top;
            int masterBottom = pipState.bounds.bottom;
            AbstractTrackDrawer pipOp = pipState.controller.getPicInPicOp();
            computeTrackBounds(pipState.pipTrack, pipState.bounds);
            int pipTop = pipState.bounds.top;
            int pipBottom = pipState.bounds.bottom;
            AbstractTrackDrawer targetOp = pipState.controller.getPicInPicOp();
            computeTrackBounds(pipState.pipTrackTarget, pipState.bounds);
            int targetTop = pipState.bounds.top;
            int targetBottom = pipState.bounds.bottom;
            float progress = pipState.alpha;
            // The row slides from the master row to the picture-in-picture row as alpha goes from
            // 0 to 1. Example: masterTop 400, pipTop 300 and alpha 0.5 give top 350, then 352
            // after the 2-pixel shift.
            pipState.bounds.top = (int) ((pipTop - masterTop) * progress + masterTop) + 2;
            pipState.bounds.bottom = (int) ((pipBottom - masterBottom) * progress + masterBottom) + 2;
            Iterator<PicInPic> pipIterator = pipState.pipItemsTarget.iterator();
            while (pipIterator.hasNext()) {
                PicInPic clip = pipIterator.next();
                double zoomLevel = pipState.model.getZoomLevel();
                // Horizontal extent: the in and out points converted by the model, plus its zoom
                // level, plus 2 pixels.
                pipState.bounds.left = (int) (pipState.model.timeToSeconds(clip.getInPoint()) + zoomLevel) + 2;
                double zoomLevel1 = pipState.model.getZoomLevel();
                pipState.bounds.right = (int) (pipState.model.timeToSeconds(clip.getOutPoint()) + zoomLevel1) + 2;
                pipState.controller.getPicInPicOp().drawClipOverlay(canvas, clip, pipState.bounds, 1.0F);
            }
            float maskProgress = pipState.alpha;
            // The mask item slides from the picture-in-picture row to the target row and is drawn
            // with alpha 1 - targetAlpha.
            pipState.bounds.top = (int) ((targetTop - pipTop) * maskProgress + pipTop) + 2;
            pipState.bounds.bottom = (int) ((targetBottom - pipBottom) * maskProgress + pipBottom) + 2;
            double zoomLevel = pipState.model.getZoomLevel();
            pipState.bounds.left = (int) (pipState.model.timeToSeconds(pipState.maskItem.getInPoint()) + zoomLevel) + 2;
            double zoomLevel1 = pipState.model.getZoomLevel();
            pipState.bounds.right = (int) (pipState.model.timeToSeconds(pipState.maskItem.getOutPoint()) + zoomLevel1) + 2;
            pipState.controller.getPicInPicOp().drawClipOverlay(canvas, pipState.maskItem, pipState.bounds, 1.0F - pipState.targetAlpha);
        }
        // Ends the track-area clip. The second clip starts at getScrollX, so the track-order
        // column stays clear of handles and overlays.
        canvas.restore();
        canvas.save();
        clipBounds.set(getScrollX(), 0, seekView.getMeasuredWidth(), seekView.getMeasuredHeight());
        clipBounds.offset(seekView.getScrollX(), seekView.getScrollY());
        canvas.clipRect(clipBounds);
        for (ClipDrawable listener : listeners.getAllItems()) {
            // Stops at the first drawable that returns true, so later drawables are skipped for
            // this frame.
            if (listener.draw(canvas)) break;
        }

        this.layoutHelper.draw(canvas);

        // The bottom bar and the tool ruler appear only in editable mode and not while scrubbing.
        if (!host.isReadOnly()) {
            if (!isScale) {
                bottomBar.draw(canvas);
                ruler.draw(canvas);
            }
        }
        // The foreground renderer draws last, above everything else.
        this.foreground.draw(canvas);
        canvas.restore();
        dirtyState.drawing = false;
        for (DrawCheckState checkState : dirtyState.checks) {
            checkState.checked = false;
        }
    }

    @Override
    public int getZoomLevel() {
        return seekView.getMeasuredWidth() / 2 + 0;
    }

    @Override
    public void setSnapEnabled(boolean enabled) {
        // The redraw is requested right away, so the new flag shows on the next frame.
        this.snapEnabled = enabled;
        seekView.invalidate();
    }

    public boolean snapEnabled;

    public boolean isSnapEnabled() {
        return this.snapEnabled;
    }

    @Override
    public long convertSecondsToTime(double width, Clip obj) {
        // Inverse of convertTimeToSeconds at speed 1, rounded. Example: alignedThumbSize 100 and
        // time base 1 give 1e6/100 = 10000 time units per pixel, so a width of 50 becomes 500000.
        return Math.round(width / (TimelineDimens.alignedThumbSize() * 1.0 / 1E06 / host.getTimeBase() / 1.0));
    }

    @Override
    public void setSelection(int from, int to) {
        // from is the horizontal and to the vertical scroll target.
        seekView.scrollTo(from, to);
    }

    @Override
    public int clampIndex(int value) {
        // Clamps a vertical scroll between getSeekPosition and getOrientation. Example: with
        // bounds -200 and 300, a value of 500 becomes 300 and -400 becomes -200.
        return Math.min(getOrientation(), Math.max(getSeekPosition(), value));
    }

    @Override
    public double convertTimeToSeconds(long pts, Clip obj) {
        // A null clip counts as speed 1. A faster clip takes fewer pixels for the same time.
        double speed = obj != null ? obj.getSpeed() : 1.0;
        // Example: pts 2,000,000 with alignedThumbSize 100, time base 1 and speed 2 gives
        // 2e6*100/1e6/1/2 = 100 pixels.
        return pts * 1.0 * TimelineDimens.alignedThumbSize() / 1E06 / host.getTimeBase() / speed;
    }

    @Override
    public void invalidate() {
        // Nothing to do here.
    }

    @Override
    public void updateClipRect(Clip clip, ClipRect clipRect) {
        ((SeekDrawerHost) model.getOpForClip(clip)).fillClipRect(clip, clipRect);
    }

    @Override
    public void selectClip(Clip clip) {
        // The target row is 45 pixels below the ruler's bottom.
        int point = topBar.getBottom() + 45;
        pendingOffset = 0;
        Rect area = new Rect();
        ClipRect clipRect = new ClipRect();
        model.findClipRect(clip, clipRect);
        area.set(clipRect.getRect());
        // Example: ruler bottom 100 gives a target of 145. A clip top of 300 gives pendingOffset
        // -155, the shift that would bring the clip to that row.
        pendingOffset = -(area.top - point);
        seekView.invalidate();
    }

    @Override
    public void clearSelection() {
        //清除clip选中状态
        ruler.setShowAddButton(false);
        ((app.video.keyframe.adjust.TimelineController) callback).setLocked(false);
    }

    @Override
    public void clearCache() {
        // Jumps to the largest allowed vertical scroll from getOrientation and keeps the
        // horizontal position.
        seekView.scrollTo(seekView.getScrollX(), getOrientation());
    }

    @Override
    public int getClipLayer(Clip clip) {
        // The clip's left pixel: its in point converted by timeToSeconds, plus half the view
        // width.
        return (int) (timeToSeconds(clip.getInPoint()) + getZoomLevel());
    }

    @Override
    public int indexOfClip(Clip clip) {
        double start = getClipLayer(clip);
        // The clip's right pixel: its left pixel plus its play duration converted the same way.
        return (int) (timeToSeconds(clip.getPlayDuration()) + start);
    }

    @Override
    public boolean setPlaying(boolean playing) {
        model.updateTrackModeView(!model.getTrackMode(), playing);
        // Toggles track mode, then reapplies the current mode (the top slot is empty after a switch to the mode
        // already shown).
        model.switchMode(model.getCurrentMode(), true, false);
        // The result is the track mode after the toggle.
        return model.getTrackMode();
    }

    @Override
    public void updateTrackRange(Track track, long inPoint, long outPoint) {
        ClipTypeRegistry registry = model;
        // Every painter registered for the track's clip class is told of the new in and out
        // points, not only the first.
        for (SeekDrawerHost op : (List<SeekDrawerHost>) registry.getItemsForClass(track.getClipClass())) {
            op.onTrackChanged(track, inPoint, outPoint);
        }
        seekView.invalidate();
    }

    @Override
    public void resizeTrackRange(Track track, long startPoint, long endPoint) {
        ClipTypeRegistry registry = model;
        // As above, except the painters receive the move callback with the new start and end
        // points.
        for (SeekDrawerHost op : (List<SeekDrawerHost>) registry.getItemsForClass(track.getClipClass())) {
            op.onTrackMoved(track, startPoint, endPoint);
        }
        seekView.invalidate();
    }

    @Override
    public void setThumbnailAt(Thumbnail thumbnail, long pts) {
        for (SeekDrawerHost op : model.getAllItems()) {
            if (!(op instanceof VideoClipDrawer)) {
                continue;
            }
            VideoClipDrawer videoDrawer = (VideoClipDrawer) op;
            if (!(videoDrawer.drawer instanceof MaskAnimDrawer)) {
                continue;
            }
            ThumbnailPool pool = ThumbnailPool.Companion.get();
            if (pool == null) {
                continue;
            }
            Iterator iterator = ((ClipPresenter) videoDrawer.presenter).getAllClips().iterator();
            while (iterator.hasNext()) {
                Video video = (Video) iterator.next();
                // The match is by identity, so an equal but different Thumbnail object does not
                // count.
                if (pool.getMaskThumbnail(video) != thumbnail) {
                    continue;
                }
                // The mask animations of the painter, keyed by clip id; each range is one frame of
                // the mask thumbnail, at the time kept in its duration (MaskAnimDrawer.addMaskAnim).
                AnimSeekController cache = videoDrawer.thumbnailDrawer;
                AnimSeekController.AnimHolder entry = cache.animators.get(video.getId());
                if (entry == null) {
                    continue;
                }
                // frames are matched by index, 33333 time units per frame
                AnimSeekController.AnimRange match = null;
                Iterator<AnimSeekController.AnimRange> frames = entry.ranges.iterator();
                while (frames.hasNext()) {
                    AnimSeekController.AnimRange frame = frames.next();
                    // Example: pts 70000 falls in frame 70000/33333 = 2, and so does any range
                    // duration from 66666 to 99998. Ranges already animating are passed over, and
                    // only the first match starts.
                    if (frame.duration / 33333L == pts / 33333L && !frame.animating) {
                        match = frame;
                        break;
                    }
                }
                if (match != null) {
                    entry.addAnimator(cache.seekView, match);
                    entry.start2();
                }
            }
        }
    }

    @Override
    public void updateLayout() {
        // Scrolling to the current position lets the seek view apply its scroll handling again.
        // applyDrawerMode and setSnapToGrid call this after changing state that the scroll limits
        // depend on.
        seekView.scrollTo(seekView.getScrollX(), seekView.getScrollY());
    }

    @Override
    public void applyDrawerMode(DrawerMode drawerMode, boolean transmit) {
        // Unlike setDrawerMode, this ignores the lock and does not push a slot onto the mode
        // stack.
        model.switchMode(drawerMode, false, transmit);
        updateLayout();
    }

    @Override
    public void setRenderMode(DrawerMode drawerMode) {
        TimelineController proxy = model;
        if (!proxy.getLocked()) {
            // Drops the slot pushed by setDrawerMode. A null mode then restores the mode held in
            // the slot now on top.
            proxy.getModeStack().pop();
            proxy.switchMode(drawerMode == null ? proxy.getModeStack().peek().get() : drawerMode, true, false);
        }
    }

    @Override
    public void reset() {
        // Forwards the view's computeScroll to the touch handler.
        touchHandler.computeScroll();
    }

    @Override
    public void setScrollPosition(int x, int y) {
        // No scroll runs to retarget (see containsPoint): the scroller starts one to x, y.
        touchHandler.smoothScrollBy(x, y);
    }

    @Override
    public void setTrackLocked(boolean locked) {
        // Only the audio painter's lock changes; the redraw shows the new state.
        model.getAudioOp().locked = locked;
        seekView.invalidate();
    }

    @Override
    public boolean shouldFocus(boolean hasPass) {
        Clip clip = host.getSelectedClip();
        // With nothing selected there is nothing to reveal, so it returns false without scrolling.
        return clip != null ? tryMoveClip(clip, hasPass) : false;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        // True when a running scroll was retargeted to x, y, so the seek view starts none.
        return touchHandler.smoothScrollTo(x, y);
    }

    @Override
    public void setSnapToGrid(boolean unlimit) {
        // The flag affects toPixels, so updateLayout runs at once to apply the new limit.
        this.unlimitedScroll = unlimit;
        updateLayout();
    }

    @Override
    public Rect computeTrackBounds(Track track, Rect bounds) {
        // Fills the caller's rect, unlike getTrackBounds, which allocates a new one.
        return model.layoutHelper.getTrackRect(track, bounds);
    }

    @Override
    public ClipLayoutState getClipView(Clip obj, Rect bounds) {
        TimelineController proxy = model;
        Track track = proxy.presenterManager.getTrackOf(obj);
        List tracks = proxy.presenterManager.getTrackList();
        boolean topToBottom = proxy.sceneHelper.getDrawerMode().getTrackDrawDirection() == DrawerMode.DRAW_DIRECTION.TOP_TO_BOTTOM;
        boolean inside = true;
        // locate the master track
        int masterIndex = -1;
        int top = 0;
        int bottom = 0;
        for (int index = 0; index < tracks.size(); index++) {
            Track candidate = (Track) tracks.get(index);
            if (candidate instanceof MasterTrack) {
                Rect masterRect = proxy.layoutHelper.getTrackRect(candidate, new Rect());
                top = masterRect.top;
                bottom = masterRect.bottom;
                masterIndex = index;
                break;
            }
        }
        boolean isMaster = obj instanceof Master;
        // A master clip dragged above the master track's top targets the first picture-in-picture
        // painter's track. Otherwise the target is the clip's own painter's track.
        Track newTrack = (isMaster && bounds.top < top
                ? (SeekDrawerHost) proxy.getItemsForClass(PicInPic.class).get(0)
                : proxy.getOpForClip(obj)).getTrack();
        int gap = TimelineDimens.trackGap;
        if (!topToBottom) {
            // A non-master clip alone on the last track keeps that track. Otherwise the target
            // track is appended to the list as an extra candidate row.
            if (!isMaster && tracks.indexOf(track) == tracks.size() - 1 && track.size() == 1) {
                newTrack = track;
            } else {
                tracks.add(newTrack);
            }
            for (int index = masterIndex + 1; index < tracks.size(); index++) {
                Track current = (Track) tracks.get(index);
                Rect currentRect = proxy.sceneHelper.getTrackBounds(current);
                top = currentRect.top;
                // The first track after the master whose top plus the gap lies above the centre is
                // the one chosen.
                if (bounds.centerY() > top + gap) {
                    int currentBottom = currentRect.bottom;
                    boolean last = index == tracks.size() - 1;
                    // Inside means the centre lies from gap above the track's bottom to twice gap
                    // below it. Example: gap 10 and bottom 400 accept centres 390..420, and
                    // overflow is then bounds.bottom minus 400.
                    if (bounds.centerY() < currentBottom - gap || bounds.centerY() > gap * 2 + currentBottom) {
                        inside = false;
                    }
                    int overflow = inside ? bounds.bottom - currentBottom : 0;
                    return new ClipLayoutState(proxy, true, top, current, last, inside, overflow);
                }
            }
            // No row matched, so the target track is reported as the last row and not inside.
            return new ClipLayoutState(proxy, true, top, newTrack, true, false, 0);
        }
        // A clip alone on the first track keeps it, and the index steps back one. Otherwise
        // inserting the target at index 0 shifts the master one place along. Either way the walk
        // starts at the track just before the master.
        if (tracks.indexOf(track) == 0 && track.size() == 1) {
            masterIndex--;
        } else {
            tracks.add(0, newTrack);
            track = newTrack;
        }
        int height = 0;
        for (; masterIndex >= 0; masterIndex--) {
            Track current = (Track) tracks.get(masterIndex);
            height = proxy.getOpByClass(current.getClipClass()).getBottomOffset();
            // Each step adds the gap and that track's painter bottom offset to a running edge that
            // starts at the master's bottom. Example: bottom 500, gap 10 and height 80 give 590
            // and a row top of 510. A centre of 515 lies inside (below 520), while 560 is not.
            bottom += TimelineDimens.trackGap + height;
            if (bounds.centerY() < bottom) {
                boolean first = masterIndex == 0;
                int currentTop = bottom - height;
                boolean within = bounds.centerY() >= gap + currentTop ? false : inside;
                return new ClipLayoutState(proxy, true, currentTop, current, first, within, 0);
            }
        }
        return new ClipLayoutState(proxy, true, bottom - height, track, true, false, 0);
    }

    @Override
    public DrawCheckState getTimelineModel() {
        // Every check handed out is kept in dirtyState and reset at the start and end of each
        // drawTimeline.
        DrawCheckState checkState = new DrawCheckState(dirtyState, false, 2);
        dirtyState.checks.add(checkState);
        return checkState;
    }

    @Override
    public void onReplaceConfirmed(MasterTrack masterTrack, PicInPicTrack mainTrack, List<? extends PicInPic> mainPips,
                                   PicInPicTrack overlayTrack, List<? extends PicInPic> overlayPips, MaskPicInPic mask) {
        // The confirmed picture-in-picture clips move from their old rows to the new tracks.
        rebuildPicInPicTracks(masterTrack, mainTrack, mainPips, overlayTrack, overlayPips, mask);
    }

    @Override
    public void rebuildPicInPicTracks(MasterTrack masterTrack, PicInPicTrack pip, List<? extends PicInPic> firstTracks, PicInPicTrack prevTrack, List<? extends PicInPic> secondTracks, MaskPicInPic maskItem) {
        PicInPicState drawer = model.trackDrawer;
        // The mask clone is drawn fading between rows while the animator runs.
        drawer.maskItem = (MaskPicInPic) maskItem.clone(false);
        drawer.pipItems = new ArrayList<>();
        for (PicInPic clip : secondTracks) {
            drawer.pipItems.add((PicInPic) clip.clone(false));
            clip.setAlpha(0.0F);
        }
        drawer.pipItemsTarget = new ArrayList<>();
        // Clones from firstTracks become pipItemsTarget, which drawTimeline moves from the master
        // row to the pip row.
        for (PicInPic clip : firstTracks) {
            drawer.pipItemsTarget.add((PicInPic) clip.clone(false));
            clip.setAlpha(0.0F);
        }
        drawer.targetAlpha = 0f;
        drawer.masterTrack = masterTrack;
        drawer.pipTrack = pip;
        drawer.pipTrackTarget = prevTrack;
        drawer.alpha = 0f;
        // A 150 ms decelerating run from 0 to 1. ScaleUpdater feeds the drawer's progress as it
        // updates.
        drawer.inAnimator = new ValueAnimator();
        drawer.inAnimator.setInterpolator(new DecelerateInterpolator());
        drawer.inAnimator.setDuration(150L);
        drawer.inAnimator.setFloatValues(0f, 1f);
        drawer.inAnimator.addUpdateListener(new ScaleUpdater(drawer));
        drawer.inAnimator.addListener(new FadeInEndListener(drawer, firstTracks, secondTracks));
        drawer.inAnimator.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        TimelineController proxy = model;
        // The casts require the master and audio painters' primary painters to be these renderer
        // types.
        MasterTrackDrawer masterDrawer = (MasterTrackDrawer) proxy.getMasterOp().primaryPainter;
        masterDrawer.animating = enabled;
        // The master view is invalidated through its animation path, so the new animating flag
        // takes effect.
        masterDrawer.seekView.invalidateForAnim();
        ((MusicEffectTrackRenderer) proxy.getAudioOp().primaryPainter).animating = enabled;
        this.ruler.setVolumeAnimating(enabled);
        this.topBar.setDragging(enabled);
    }

    @Override
    public void onTouchStateChanged(boolean pointerCount) {
        LayerPresenter presenter = scrollHelper;
        // Saves the current vertical scroll in the presenter.
        presenter.setSavedScrollY(presenter.getDrawerManager().seekView.getScrollY());
    }

    @Override
    public void addLayer(LayerRef layer) {
        scrollHelper.addLayer(layer);
    }

    @Override
    public void removeLayer(@NonNull LayerRef layer, boolean focus) {
        scrollHelper.removeLayer(layer, focus);
    }

    @Override
    public boolean isPlaying() {
        // Returns the enabled field, which starts as true.
        return enabled;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.ruler.getIntrinsicHeight();
    }

    @Override
    public int getScrollOffset() {
        // The leftmost scroll position is the earliest clip in point, raised to scrollRange.start
        // when a range is set, plus one pixel. A null or empty clip list yields 0 unless a scroll
        // range replaces the -1 marker.
        long startPoint;
        List<Clip> clips = host.getAllClips();
        if (clips != null && !clips.isEmpty()) {
            startPoint = Long.MAX_VALUE;
            for (Clip clip : clips) {
                startPoint = Math.min(clip.getInPoint(), startPoint);
            }
        } else {
            startPoint = -1L;
        }
        TimeRange range = scrollRange;
        if (range != null) {
            startPoint = Math.max(startPoint, range.start);
        }
        if (startPoint == -1L) {
            return 0;
        }
        // Example: an earliest in point of 2,000,000 and range.start 3,000,000 give 3,000,000,
        // which converts to pixels and then adds one.
        return (int) (timeToSeconds(startPoint) + 1.0);
    }

    @Override
    public int getClipCount() {
        List<Clip> clips = host.getAllClips();
        long endPoint;
        if (clips != null && clips.size() > 0) {
            endPoint = Long.MIN_VALUE;
            for (Clip clip : clips) {
                endPoint = Math.max(clip.getOutPoint(), endPoint);
            }
        } else {
            // With no clips the marker is Long.MAX_VALUE. If a range is set, min turns it into
            // range.end; otherwise the host's full duration is used without the one-pixel margin.
            endPoint = Long.MAX_VALUE;
        }
        TimeRange range = scrollRange;
        if (range != null) {
            endPoint = Math.min(range.end, endPoint);
        }
        return (int) (endPoint == Long.MAX_VALUE ? timeToSeconds(host.getDuration()) : timeToSeconds(endPoint) - 1.0);
    }

    @Override
    public long getEdgeDuration() {
        // The time covered by one pixel at the current scale.
        return secondsToTime(1.0);
    }

    @Override
    public int getScrollX() {
        // The left inset equals the track-order column width only when both track-mode flags are
        // on and the view is editable and not scrubbing. Otherwise it is 0. drawTimeline uses it
        // as the left edge of its second clip.
        if (model.getTrackMode() &&
                model.getTrackModeFlag() &&
                !(host.isScrubbing()) &&
                !(host.isReadOnly())) {
            return TimelineDimens.trackOrderWidth;
        }
        return 0;
    }

    @Override
    public double getProgress() {
        return 1.0;
    }

    @Override
    public void setHighlighted(boolean value) {
        // Shows or hides the transition overlay and requests a redraw.
        overlay.setVisible(value);
        seekView.invalidate();
    }

    @Override
    public void onRecordStart(AbsRecord record) {
        // The animation part records only when its drawer keeps record state.
        if (recorder instanceof RecordListener) {
            ((RecordListener) recorder).onRecordStart(record);
        }
    }

    @Override
    public int getFrameCount() {
        // The ruler's bottom edge in pixels.
        return topBar.getBottom();
    }

    @Override
    public void onPlayStateChanged(boolean play) {
        scrollHelper.onPlayStateChanged(play);
    }

    @Override
    public void onLayerStateChanged(boolean expand, int layerH) {
        scrollHelper.onLayerStateChanged(expand, layerH);
    }

    @Override
    public boolean isDragging() {
        return interacting;
    }

    @Override
    public SeekDrawerHost getClipHandlerFor(Clip clip) {
        return model.getOpForClip(clip);
    }

    @Override
    public void setCursorRange(int minValue, int maxValue) {
        // Scrolls without the usual scroll limits.
        seekView.scrollNoLimit(minValue, maxValue);
    }

    @Override
    public void refreshTimeline() {
        // Disables the tool ruler before the redraw.
        ruler.disable();
        seekView.invalidate();
    }

    @Override
    public void onRecordStop(AbsRecord record) {
        // The animation part records only when its drawer keeps record state.
        if (recorder instanceof RecordListener) {
            ((RecordListener) recorder).onRecordStop(record);
        }
    }

    @Override
    public void invalidateLayout() {
        // Clears the flag set by pausePlayback.
        interacting = false;
    }

    @Override
    public void onRecordPause(AbsRecord record) {
        // The animation part records only when its drawer keeps record state.
        if (recorder instanceof RecordListener) {
            ((RecordListener) recorder).onRecordPause(record);
        }
    }

    @Override
    public int toPixels(int time) {
        int maxOffset = getClipCount();
        // Clamps a horizontal position between getScrollOffset and getClipCount. With
        // unlimitedScroll there is no upper bound. Example: limits 10 and 500 turn 600 into 500
        // (600 when unlimited) and 5 into 10.
        return Math.min(unlimitedScroll ? Integer.MAX_VALUE : maxOffset, Math.max(getScrollOffset(), time));
    }

    @Override
    public void setEditable(boolean editable) {
        // The local named model is the scroll state, which shadows the field of the same name.
        AnimState model = this.model.getScrollState();
        boolean transform = !((editable && model.progress >= 1) || (!editable && model.progress <= 0));
        if (transform) { // already at the requested end: nothing to animate
            // An animation still running is ended first, so the old animator stops driving
            // progress before the new one begins.
            if (model.animator != null) {
                model.animator.end();
            }
            model.animator = new ValueAnimator();
            model.animator.setFloatValues(0f, 1f);
            model.animator.setDuration(150L);
            model.animator.setInterpolator(new DecelerateInterpolator());
            model.animator.addUpdateListener(new SeekAnimatorListener(model));
            model.animator.addListener(new StateResetListener(model));
            // Leaving edit mode reverses the fresh animator, so its values run from 1 to 0.
            // Entering runs them from 0 to 1. Both take 150 ms with deceleration.
            if (!editable) {
                model.animator.reverse();
            } else {
                model.animator.start();
            }
        }
    }

    @Override
    public int getMaxZoom() {
        // The bottom of the cursor view's line. It serves as the lower edge of the visible track
        // band.
        return layoutHelper.getLineBottom();
    }

    @Override
    public void setClipChangeListener(TimeRange range) {
        // Stores the window used by getScrollOffset and getClipCount; null removes the limit.
        scrollRange = range;
        seekView.invalidate();
    }

    @Override
    public ClipOffsetSource getSeekModel() {
        return recorder;
    }

    @Override
    public int getTrackCount() {
        // The view's measured height, which drawTimeline uses as the bottom of the track-area
        // clip.
        return seekView.getMeasuredHeight();
    }

    @Override
    public int getViewportWidth() {
        // The offset computed by the last selectClip.
        return pendingOffset;
    }

    @Override
    public void setScrollable(boolean expand) {
        this.bottomBar.setExpanded(expand);
    }

    public int getBottomBarBottom() {
        return bottomBar.getBottom();
    }

    @Override
    public int getSelectionIndex() {
        // Length of the cursor view's line.
        return this.layoutHelper.getLineLength();
    }

    @Override
    public void releaseResources() {
        // Reverses clearSelection: it shows the add button and locks the callback.
        ruler.setShowAddButton(true);
        ((app.video.keyframe.adjust.TimelineController) callback).setLocked(true);
    }

    @Override
    public void setKeyFrameListener(TrackDrawer ctrl) {
        TimelineController proxy = model;
        // Replaces the model's track drawer. If the seek view is already bound, the new drawer is
        // attached right away; otherwise onSeekViewBound attaches it later.
        proxy.layoutHelper = ctrl;
        VideoSeekView view = proxy.seekView;
        if (view != null) {
            ctrl.attach(view, proxy.presenterManager, proxy.sceneHelper, proxy.modeAnimator);
            view.invalidate();
        }
    }

    @Override
    public void release() {
        // Clears every registered painter, then redraws.
        for (SeekDrawerHost op : model.getAllItems()) {
            op.clear();
        }
        seekView.invalidate();
    }

    @Override
    public void setVisibility(boolean visible) {
        this.ruler.setShowAddButton(visible);
    }

    @Override
    public void removeClip(Clip clip) {
        // A clip whose painter is suspended causes no scroll.
        if (model.getOpForClip(clip).isSuspend()) return;

        Rect rect = new Rect();
        ClipRect clipRect = new ClipRect();
        model.findClipRect(clip, clipRect);
        rect.set(clipRect.getRect());
        // Scrolls so the clip's top aligns with its painter's top. Example: a clip top of 500 and
        // a painter top of 200 give scrollY 300.
        seekView.scrollTo(seekView.getScrollX(), rect.top - model.getOpForClip(clip).getBounds().top);
    }

    @Override
    public void setDragEnabled(boolean dragEnable) {
        ruler.setShowVolume(dragEnable);
    }

    @Override
    public void stopAnimation() {
        // Ends what requestLayout began (a sync, a replace): the drawer modes can change again.
        completeLayoutRequest();
    }

    @Override
    public void removeTimelineListener(TimelineController.ModeListener ctrl) {
        // Despite its name, this installs ctrl as the model's mode listener.
        model.setModeListener(ctrl);
    }

    @Override
    public void commitChanges() {
        // Hides the cursor view and redraws.
        layoutHelper.hide();
        seekView.invalidate();
    }

    @Override
    public void setAnimating(boolean animating) {
        topBar.setLabelVisible(animating);
    }

    @Override
    public int getTrackHeight() {
        // Top of the cursor view's line. It is the upper edge of the track area in drawTimeline
        // and getSeekPosition.
        return layoutHelper.getLineTop();
    }

    @Override
    public void requestLayout() {
        // Locks the model. setDrawerMode and setRenderMode are ignored and isShowingOverlays
        // reports false until completeLayoutRequest.
        model.setLocked(true);
    }

    public void completeLayoutRequest() {
        model.setLocked(false);
    }

    @Override
    public Rect getTrackBounds(Track track) {
        // A new Rect is allocated on each call.
        return model.layoutHelper.getTrackRect(track, new Rect());
    }

    @Override
    public double timeToPixel(long time) {
        // Uses speed 1. The int variant below truncates the fraction toward zero.
        return convertTimeToSeconds(time, null);
    }

    @Override
    public int timeToPixels(long time) {
        return (int) convertTimeToSeconds(time, null);
    }

    /**
     * Time 0 sits under the centre cursor when the view is not scrolled.
     */
    @Override
    public int getStartOffset() {
        return layoutHelper.getCenterX();
    }

    @Override
    public double getTimeOffset() {
        // The same centre offset as getStartOffset, widened to double.
        return getStartOffset();
    }

    @Override
    public TimelineEditor getProject() {
        return host;
    }

    /**
     * setEditable animates the scroll state's transform towards 1; any progress counts as editable.
     */
    @Override
    public boolean isEditable() {
        return model.getScrollState().progress > 0;
    }

    /**
     * Pixels per time grow as the host's time base shrinks (see convertTimeToSeconds).
     */
    @Override
    public float getZoomScale() {
        return (float) (1.0 / host.getTimeBase());
    }

    @Override
    public boolean isShowingOverlays() {
        // Overlays count as shown only while the model is unlocked.
        return !model.getLocked();
    }

    @Override
    public boolean isInteractive() {
        return !interacting;
    }

    @Override
    public int getRightInset() {
        // Right edge of the visible area in scrolled content coordinates.
        return seekView.getScrollX() + seekView.getWidth();
    }

    /**
     * While a mask is edited the drawer mode stays as it is (see setDrawerMode).
     */
    @Override
    public void setMaskEditing(boolean editing) {
        model.setLocked(editing);
    }

    @Override
    public int getSelectedCount() {
        // At most one clip counts as selected.
        return host.getSelectedClip() != null ? 1 : 0;
    }

    @Override
    public void scrollToStart() {
        // Keeps the vertical position.
        seekView.scrollTo(0, seekView.getScrollY());
    }

    // ---- the text-based quick cut's marks (RalmeVelActivity) ----

    private static final int SELECTION_COLOR = Color.WHITE;
    /**
     * Fill and outline colours for drawMarks. Which outline colour is used depends on
     * subtitleColor.
     */
    private static final int SUBTITLE_COLOR = Color.parseColor("#FFD54F");
    private static final int DELETION_COLOR = Color.parseColor("#99000000");

    /** The range (microseconds) of the sentence being played, or null. */
    public long[] selectionMark;
    /** The ranges (microseconds) marked as deleted. */
    public final List<long[]> deletionMarks = new ArrayList<>();
    /**
     * Chooses the selection outline colour: SUBTITLE_COLOR when true, SELECTION_COLOR otherwise.
     */
    public boolean subtitleColor;
    /**
     * Reused on every drawMarks call. Style and colour are set before each use.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void setSubtitleColor(boolean subtitleColor) {
        // The redraw applies the new outline colour.
        this.subtitleColor = subtitleColor;
        seekView.invalidate();
    }

    @Override
    public void clearMarks() {
        // Removes both the selection and every deletion range, then redraws.
        selectionMark = null;
        deletionMarks.clear();
        seekView.invalidate();
    }

    /** The timeline is the drawing state this controller draws (its model). */
    @Override
    public void drawSelection(TimelineController timeline, long inPoint, long outPoint) {
        // Replaces any earlier selection. Only one sentence range is outlined at a time.
        selectionMark = new long[]{inPoint, outPoint};
        seekView.invalidate();
    }

    @Override
    public void drawDeletion(TimelineController timeline, long inPoint, long outPoint) {
        // Ranges accumulate until clearMarks. Adding the same range twice draws it twice.
        deletionMarks.add(new long[]{inPoint, outPoint});
        seekView.invalidate();
    }

    /** Over the master track: the deleted ranges dimmed, the played sentence outlined. */
    private void drawMarks(Canvas canvas, TimelineController proxy) {
        // Returns early when there is nothing to mark. drawTimeline calls this only outside
        // replacing mode.
        if (selectionMark == null && deletionMarks.isEmpty()) {
            return;
        }
        // Marks span the master painter's bounds vertically.
        Rect bounds = proxy.getMasterOp().getBounds();
        int start = getStartOffset();
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(DELETION_COLOR);
        for (long[] range : deletionMarks) {
            // x = centre offset + time in pixels. Example: centre 540 and a range of
            // 1,000,000..2,000,000 at 100 pixels per 1e6 time units fill 640..740. Deletions are
            // filled first, so the selection outline stays on top.
            canvas.drawRect(start + timeToPixels(range[0]), bounds.top, start + timeToPixels(range[1]), bounds.bottom, markPaint);
        }
        if (selectionMark != null) {
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(4f);
            markPaint.setColor(subtitleColor ? SUBTITLE_COLOR : SELECTION_COLOR);
            // A 4-pixel stroke outline around the selected range.
            canvas.drawRect(start + timeToPixels(selectionMark[0]), bounds.top, start + timeToPixels(selectionMark[1]), bounds.bottom, markPaint);
        }
    }
}
