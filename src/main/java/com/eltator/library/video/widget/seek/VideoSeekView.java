/*
 * Builds a scrollable timeline editor view out of pluggable modules, each a presenter, drawer and
 * toucher registered per Linker.TYPE, with five track types also carrying long-click child
 * modules. init wires every module to three shared managers (presenter, drawer and toucher
 * managers) and to this view. Drawing is delegated to the drawer manager, and touches go first
 * through the toucher manager's interceptors and then its ordered toucher list. Scroll calls
 * convert positions through the drawer manager before moving the view, and scroll changes feed
 * time back to listeners. Module callbacks are forwarded to optional external listeners, which are
 * null-checked, or to layered listener stacks.
 */
package com.eltator.library.video.widget.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.IToucher;
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer;
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerPresenter;
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerTouche;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.manager.Linker;
import com.eltator.library.video.widget.seek.module.scroller.ScrollerToucher;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.video.main.MainToucher;
import com.eltator.library.video.widget.seek.module.tool.ToolToucher;

import editor.timeline.clip.ListenerStack;
import editor.timeline.clip.ScrollListener;
import editor.timeline.clip.VideoTimeListener;
import editor.timeline.clip.VisibleChangeListener;
import app.editor.track.animation.ClipAnimator;
import app.editor.track.animation.ClipOffsetController;
import video.seek.module.ChildModule;
import video.seek.module.ModuleSet;
import video.seek.module.ModuleTriple;
import video.seek.module.SeekModule;
import video.seek.cursor.PlayheadState;
import video.seek.cursor.TimelineCursorDrawer;
import app.editor.track.draw.TrackDrawer;
import app.video.keyframe.adjust.AdjustTag;
import app.video.keyframe.adjust.SeekEditorPresenter;
import app.video.keyframe.adjust.SeekTimelineController;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.editor.timeline.TimelineEditorHandle;
import app.seek.recognize.track.MaskRangeController;
import app.seek.recognize.track.MaskRangeToucher;
import app.seek.recognize.track.RecoHelpClickListener;
import app.seek.recognize.track.RecognizeSeekRenderer;
import app.seek.scale.PinchZoomToucher;
import app.seek.scale.RulerDrawer;
import app.seek.scale.ScaleModel;
import app.seek.scale.TimeScalerListener;
import app.seek.scroll.ScrollerController;
import app.seek.scroll.ScrollerHandler;
import app.timeline.selector.ClipSelectInterceptor;
import app.timeline.selector.SelectedItem;
import app.timeline.selector.SelectorEventListener;
import app.timeline.selector.SelectorFrameDrawer;
import app.timeline.selector.SelectorPresenter;
import app.timeline.selector.SelectorSizeState;
import app.seek.clip.touch.ClipMoveListener;
import app.seek.clip.touch.ClipTimelineDrawer;
import app.seek.clip.touch.LongClickController;
import app.seek.clip.touch.LongClickListener;
import app.seek.clip.touch.LongClickTouchHandler;
import app.seek.clip.touch.MasterReplaceListener;
import app.video.editor.timeline.seek.core.module.touch.TouchInterceptor;
import app.seek.clip.touch.TrackerLongClickListener;
import app.seek.clip.touch.TrackingDragListener;
import app.video.seek.render.OnMoveAttachListener;
import app.video.render.cache.TrackChangeListener;
import app.video.render.track.TrackToucher;
import app.seek.audio.track.AudioTouchHandler;
import app.seek.audio.track.AudioTrackLayer;
import app.seek.audio.track.AudioTrackModule;
import app.timeline.master.MasterTimeline;
import app.timeline.master.MasterTrackPanel;
import app.editor.pip.PicInPicController;
import app.editor.pip.PicInPicDrawerProvider;
import app.editor.transition.TransitionController;
import app.editor.transition.TransitionTrackController;
import app.timeline.keyframe.control.KeyFrameCallback;
import app.timeline.keyframe.control.KeyFrameController;
import app.timeline.keyframe.control.KeyFrameRenderer;
import app.timeline.keyframe.control.KeyFrameTouchHandler;
import app.paster.sticker.PasterTrackController;
import app.paster.sticker.PasterTrackFactory;
import app.tracking.stickeradjust.TrackingKeyFrameRenderer;
import app.tracking.stickeradjust.TrackingStickerTouchHandler;
import app.video.transition2.TransitionClickListener;
import app.video.transition2.TransitionIconLayer;
import app.video.transition2.TransitionPresenter;
import app.video.transition2.TransitionTouchHandler;
import app.timeline.videofx.VideoFxTrackController;
import app.timeline.videofx.VideoFxTrackModule;
import app.video.bridge.StatsReporter;
import app.editor.selector.SeekListener;
import app.video.seek.presenter.ShortcutToolView;
import app.video.seek.presenter.ToolActionListener;
import app.video.seek.presenter.ToolbarPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

/**
 * 时间线组合
 *
 */
public class VideoSeekView extends View
        implements TimeScalerListener,
        ToolActionListener, LongClickListener,
        MainToucher.EmptyClickListener, SelectorEventListener,
        ClipMoveListener<Clip, Track<Clip>>, MasterReplaceListener, OnMoveAttachListener,
        TrackingDragListener, TransitionClickListener, AudioTouchHandler.OnAudioEmptyClickListener,
        ScrollListener, VideoTimeListener, VisibleChangeListener, RecoHelpClickListener,
        ClipSelectInterceptor, KeyFrameCallback, TrackChangeListener, TrackerLongClickListener {
    /**
     * Nesting counter for batched redraws: beginInvalidateTransaction pushes a marker and
     * commitInvalidateTransaction pops one. While any marker remains, invalidate() returns at
     * once, and only the commit that empties the stack redraws. A commit without a matching begin
     * makes Stack.pop throw EmptyStackException.
     */
    private final Stack<Object> mInvalidateTransactions = new Stack<>();
    /**
     * A TreeMap with no comparator iterates in the natural order of Linker.TYPE, not in put order,
     * so the attach loop in init visits modules in key order. Putting the same key twice would
     * replace the earlier triple.
     */
    private final TreeMap<Linker.TYPE, ModuleTriple> mParts = new TreeMap<>();
    /**
     * Presenter manager, created with this view. It answers seek time and duration, owns layout
     * updates and receives every module presenter in init.
     */
    private final TimelineEditor mPresenterManager = new SeekEditorPresenter(this);
    /**
     * Drawer manager: it draws the timeline, converts between time and pixels, clamps the vertical
     * index and reports dragging state for the scroll methods.
     */
    private final TimelineController mDrawerManager = new SeekTimelineController();
    /**
     * Typed as TimelineEditorHandle but built as app.video.keyframe.adjust.TimelineController.
     * init, onTouchEvent and setRalmeVelMode all cast it to that class, so any other
     * implementation would fail there with ClassCastException.
     */
    private final TimelineEditorHandle mToucherManager = new app.video.keyframe.adjust.TimelineController();
    /**
     * Scroll, sync-time and visibility callbacks go through ListenerStack, and dispatch reaches
     * only what currentListeners() returns. init pushes one named default group into each stack
     * before any listener can be added.
     */
    private final ListenerStack<ScrollListener> mScrollListeners = new ListenerStack<>();
    private final ListenerStack<VideoTimeListener> mSyncTimeListeners = new ListenerStack<>();
    private final ListenerStack<VisibleChangeListener> mVisibleChangeListeners = new ListenerStack<>();
    /**
     * Selector listeners are a plain list with no layers. Every selector callback calls all
     * entries in the order they were added, and a listener added twice is called twice.
     */
    private final List<SelectorEventListener> mSelectorChangedListeners = new ArrayList<>();
    private TrackChangeListener mTrackChangeListener;
    /**
     * Only stored and returned by set/getOnClipCheckAvailable; this view's own
     * selectClipInterceptor does not consult it.
     */
    private ClipSelectInterceptor iClipSelectInterceptor;
    /**
     * Set only for the span of seekTo, so that the scroll it causes does not emit onSyncVideoTime
     * from onScrollChanged.
     */
    private boolean mBanVideoSeek = false;
    private ToolActionListener mToolListener;
    private ClipMoveListener<Clip, Track<Clip>> mClipDragListener;
    private MasterReplaceListener mMasterReplaceDragListener;
    private OnMoveAttachListener mMoveAttachListener;
    private TrackingDragListener mTrackingDragListener;
    private TransitionClickListener mTransitionClickListener;
    private LongClickListener mLongClickListener;
    private TrackerLongClickListener mOnLongClickTrackerListener;

    private RecoHelpClickListener mRecoHelpClickListener;
    private KeyFrameCallback mKeyFrameListener;

    /**
     * Read only by refreshTouch, which casts it to SeekListener to reach the view it invalidates.
     */
    private LinkTouchListener mLinkTouchListener;

    /**
     * Every constructor calls init, which builds and wires all modules; the attrs and defStyleAttr
     * arguments are passed only to the superclass.
     */
    public VideoSeekView(Context context) {
        super(context);
        init();
    }

    public VideoSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs its steps in a fixed order: register every module, bind the three managers to each
     * other, attach each module's components, switch to MASTER drawer mode, push the default
     * listener layers, then defer the first layout to the first pre-draw.
     */
    private void init() {
        // Track types use a ModuleSet: a presenter, drawer and toucher plus three long-click child
        // modules. Each LongClickController gets this view five times, once for each listener role
        // it calls back, so its events arrive at this view's forwarding methods.
        mParts.put(
                Linker.TYPE.MASTER,
                new ModuleSet(
                        new MasterTimeline(),
                        new MasterTrackPanel(),
                        new MainToucher(this),
                        new LongClickController(this, this, this, this, this),
                        new ClipTimelineDrawer(),
                        new LongClickTouchHandler()
                ));

        // Picture-in-picture uses the generic TrackToucher, while MASTER uses MainToucher, which
        // reports empty-area clicks to this view.
        mParts.put(
                Linker.TYPE.PIC_IN_PIC,
                new ModuleSet(
                        new PicInPicController(),
                        new PicInPicDrawerProvider(),
                        new TrackToucher<>(),
                        new LongClickController(this, this, this, this, this),
                        new ClipTimelineDrawer(),
                        new LongClickTouchHandler()
                ));

        // AudioTouchHandler gets this view as its empty-click listener, so clicks on empty audio
        // space come back through onAudioEmptyClick.
        mParts.put(
                Linker.TYPE.AUDIO,
                new ModuleSet(
                        new AudioTrackModule(),
                        new AudioTrackLayer(),
                        new AudioTouchHandler(this),
                        new LongClickController(this, this, this, this, this),
                        new ClipTimelineDrawer(),
                        new LongClickTouchHandler()
                ));

        mParts.put(
                Linker.TYPE.PASTER,
                new ModuleSet(
                        new PasterTrackController(),
                        new PasterTrackFactory(),
                        new TrackToucher<>(),
                        new LongClickController(this, this, this, this, this),
                        new ClipTimelineDrawer(),
                        new LongClickTouchHandler()
                ));

        mParts.put(
                Linker.TYPE.VIDEO_EFFECT,
                new ModuleSet(
                        new VideoFxTrackController(),
                        new VideoFxTrackModule(),
                        new TrackToucher<>(),
                        new LongClickController(this, this, this, this, this),
                        new ClipTimelineDrawer(),
                        new LongClickTouchHandler()
                ));

        // Plain ModuleTriple: only presenter, drawer and toucher, with no long-click child
        // modules, so the loop below takes its else branch.
        mParts.put(
                Linker.TYPE.TRANSITION,
                new ModuleTriple(
                        new TransitionPresenter(this),
                        new TransitionIconLayer(),
                        new TransitionTouchHandler()
                ));

        mParts.put(
                Linker.TYPE.KEY_FRAME,
                new ModuleTriple(
                        new KeyFrameController(this),
                        new KeyFrameRenderer(getContext()),
                        new KeyFrameTouchHandler()
                ));

        mParts.put(
                Linker.TYPE.SELECTOR,
                new ModuleTriple(
                        new SelectorPresenter(this),
                        new SelectorFrameDrawer(),
                        new SelectorToucher()
                ));

        mParts.put(
                Linker.TYPE.SCALER,
                new ModuleTriple(
                        new ScaleModel(this),
                        new RulerDrawer(),
                        new PinchZoomToucher()
                ));

        // DIVIDER has no toucher. The null is skipped in the attach steps and passed as null to
        // the toucher manager's onModuleUpdated, as it is for TRANSITION_CLIP and ANIMATION.
        mParts.put(
                Linker.TYPE.DIVIDER,
                new ModuleTriple(
                        new PlayheadState(),
                        new TimelineCursorDrawer(),
                        null
                ));

        mParts.put(
                Linker.TYPE.TOOL,
                new ModuleTriple(
                        new ToolbarPresenter(this),
                        new ShortcutToolView(),
                        new ToolToucher()
                ));

        mParts.put(
                Linker.TYPE.RECO,
                new ModuleTriple(
                        new MaskRangeController(this),
                        new RecognizeSeekRenderer(),
                        new MaskRangeToucher()
                ));
        mParts.put(
                Linker.TYPE.SCROLLER,
                new ModuleTriple(
                        new ScrollerHandler(this),
                        new ScrollerController(),
                        new ScrollerToucher()
                )
        );
        mParts.put(
                Linker.TYPE.FRAME_SCROLLER,
                new ModuleTriple(
                        new FrameScrollerPresenter(),
                        new FrameScrollerDrawer(),
                        new FrameScrollerTouche()
                )
        );

        mParts.put(
                Linker.TYPE.TRANSITION_CLIP,
                new ModuleTriple(
                        new TransitionTrackController(),
                        new TransitionController(),
                        null
                )
        );

        mParts.put(
                Linker.TYPE.ANIMATION,
                new ModuleTriple(
                        new ClipAnimator(),
                        new ClipOffsetController(),
                        null
                )
        );
        mParts.put(
                Linker.TYPE.TRACKING_STICKER,
                new ModuleTriple(
                        new TrackingStickerAdjustPresenter(),
                        new TrackingKeyFrameRenderer(),
                        new TrackingStickerTouchHandler()
                )
        );

        // Every manager is bound to all three managers and to this view before any module
        // attaches, so modules attach against managers that already know each other. The toucher
        // manager is bound through its concrete class.
        mPresenterManager.onSeekViewBound(
                mPresenterManager,
                mDrawerManager,
                mToucherManager,
                this);
        mDrawerManager.onSeekViewBound(
                mPresenterManager,
                mDrawerManager,
                mToucherManager,
                this);
        ((app.video.keyframe.adjust.TimelineController) mToucherManager).onSeekViewBound(
                mPresenterManager,
                mDrawerManager,
                mToucherManager,
                this);

        mPresenterManager.bindView(this);
        for (Map.Entry<Linker.TYPE, ModuleTriple> parts : mParts.entrySet()) {
            Linker.TYPE type = parts.getKey();
            ModuleTriple module = parts.getValue();

            // For each type in key order, every non-null component gets references to all three
            // siblings (some may be null), then attaches to the managers and this view, and then
            // has release() called, in that order.
            SeekModule presenter = module.presenter;
            SeekModule drawer = module.drawer;
            SeekModule toucher = module.toucher;

            if (presenter != null) {
                presenter.setComponents(presenter, drawer, toucher);
                presenter.attach(mPresenterManager, mDrawerManager, mToucherManager, this);
                presenter.release();
            }

            if (drawer != null) {
                drawer.setComponents(presenter, drawer, toucher);
                drawer.attach(mPresenterManager, mDrawerManager, mToucherManager, this);
                drawer.release();
            }

            if (toucher != null) {
                toucher.setComponents(presenter, drawer, toucher);
                toucher.attach(mPresenterManager, mDrawerManager, mToucherManager, this);
                toucher.release();
            }

            // 带长按子模块的轨道，子模块之间互相关联，并持有所属轨道的模块
            if (module instanceof ModuleSet) {
                // The presenter child module gets its sibling fields assigned directly, while the
                // drawer and toucher children go through setComponents. All three are then linked
                // to their parent track's components through setTrackComponents before they
                // attach.
                ModuleSet moduleSet = (ModuleSet) module;
                ChildModule presenterModule = moduleSet.presenterModule;
                ChildModule drawerModule = moduleSet.drawerModule;
                ChildModule toucherModule = moduleSet.toucherModule;

                if (presenterModule != null) {
                    presenterModule.presenter = presenterModule;
                    presenterModule.drawer = drawerModule;
                    presenterModule.toucher = toucherModule;
                    presenterModule.setTrackComponents(presenter, drawer, toucher);
                    presenterModule.attach(mPresenterManager, mDrawerManager, mToucherManager, this);
                    presenterModule.release();
                }

                if (drawerModule != null) {
                    drawerModule.setComponents(presenterModule, drawerModule, toucherModule);
                    drawerModule.setTrackComponents(presenter, drawer, toucher);
                    drawerModule.attach(mPresenterManager, mDrawerManager, mToucherManager, this);
                    drawerModule.release();
                }

                if (toucherModule != null) {
                    toucherModule.setComponents(presenterModule, drawerModule, toucherModule);
                    toucherModule.setTrackComponents(presenter, drawer, toucher);
                    toucherModule.attach(mPresenterManager, mDrawerManager, mToucherManager, this);
                    toucherModule.release();
                }

                // The managers are told of both the track component and its child module. Plain
                // triples in the else branch report only the component.
                mPresenterManager.onModuleUpdated(type, presenter, presenterModule);
                mDrawerManager.onModuleUpdated(type, drawer, drawerModule);
                ((app.video.keyframe.adjust.TimelineController) mToucherManager).onModuleUpdated(type, toucher, toucherModule);
            } else {
                mPresenterManager.onModuleUpdated(type, presenter);
                mDrawerManager.onModuleUpdated(type, drawer);
                ((app.video.keyframe.adjust.TimelineController) mToucherManager).onModuleUpdated(type, toucher);
            }
        }
        // The drawer manager starts in MASTER drawer mode before any layout or drawing happens.
        mDrawerManager.applyDrawerMode(DrawerMode.MASTER, true);
        //添加默认ListenerLayer
        pushOnScrollListenerLayer("SCROLL");
        pushOnSyncTimeListenerLayer("SYNC");
        pushOnVisibleChangeListenerLayer("VISIBLE_CHANGE");

        // A one-shot listener: it removes itself first, so it runs only on the first pre-draw,
        // when the view has been measured. It then updates presenter and drawer layout and
        // invalidates. Returning false cancels this frame, so the next frame draws with the new
        // layout.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                VideoSeekView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                mPresenterManager.updateLayout();
                mDrawerManager.updateLayout();
                invalidate();
                return false;
            }
        });
    }

    /**
     * Callers treat true as the target point being claimed by the drawer manager's containsPoint
     * and return without moving the view.
     */
    private boolean changeSmoothScrollTo(int destX, int destY) {
        return mDrawerManager.containsPoint(destX, destY);
    }

    /**
     * Re-sends the current seek time and duration to the scroll listeners without scrolling;
     * onScrollChanged calls it after every scroll change.
     */
    public void invalidateTimer() {
        onScroll(mPresenterManager.getSeekTime(), mPresenterManager.getDuration());
    }

    private boolean isInvalidateTransaction() {
        return !mInvalidateTransactions.isEmpty();
    }

    /**
     * Does nothing without a listener. Otherwise the listener must be a SeekListener, because it
     * is cast to reach its context view, which is invalidated when non-null.
     */
    private void refreshTouch() {
        if (mLinkTouchListener == null) return;
        View contentView = ((SeekListener) mLinkTouchListener).context.view;
        if (contentView == null) return;
        contentView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // mToucherManager must stay a TimelineController of app.video.keyframe.adjust, because touch dispatch reads its
        // fields directly through this cast.
        app.video.keyframe.adjust.TimelineController toucherManager = (app.video.keyframe.adjust.TimelineController) mToucherManager;
        // Dispatch order: when touchBlocked is set, nothing is dispatched. Otherwise onBeforeTouch
        // runs, ACTION_DOWN resets the manager, interceptors are asked next, then a
        // force-intercepting toucher, then the ordered toucher list. The finally block still
        // releases touchers at gesture end, even if a handler throws.
        try {
            if (!toucherManager.touchBlocked) {
                toucherManager.touchCallback.onBeforeTouch();
                // The reset runs before interceptors or touchers see the down event, so each
                // gesture starts from the manager's reset state.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toucherManager.reset();
                }
                boolean intercepted = false;
                // The first interceptor returning true wins and later ones are not asked. The
                // touchers then get no event, and releaseOthers(null) is called for all of them.
                for (TouchInterceptor interceptor : toucherManager.interceptorProvider.getInterceptors()) {
                    if (interceptor.intercept(event)) {
                        intercepted = true;
                        break;
                    }
                }
                // After a toucher returns FORCE_INTERCEPT, it is stored as activeToucher, and the
                // later events of the gesture go straight to it without walking the list.
                IToucher interceptingToucher = toucherManager.activeToucher;
                if (intercepted) {
                    toucherManager.releaseOthers(null);
                } else if (interceptingToucher != null) {
                    interceptingToucher.handleTouch(event);
                } else {
                    // 依次分发，直到有 toucher 拦截；忽略的 toucher 移出本次分发
                    for (int i = 0; i < toucherManager.touchers.size(); i++) {
                        IToucher toucher = toucherManager.touchers.get(i);
                        IToucher.TYPE type = toucher.handleTouch(event);
                        // Trace with touchers [A, B, C]. A returns IGNORE: it is removed, gets
                        // onIgnore, and i steps back so B, now at index 0, is asked next. B
                        // returns INTERCEPT: the loop stops and C never sees the event.
                        // FORCE_INTERCEPT from B would also make B active and release A's
                        // remaining peers. Any other result moves on to the next toucher.
                        if (type == IToucher.TYPE.FORCE_INTERCEPT) {
                            toucherManager.activeToucher = toucher;
                            toucherManager.releaseOthers(toucher);
                            break;
                        }
                        if (type == IToucher.TYPE.IGNORE) {
                            toucherManager.touchers.remove(i);
                            toucher.onIgnore();
                            i--;
                        } else if (type == IToucher.TYPE.INTERCEPT) {
                            break;
                        }
                    }
                }
            }
        } finally {
            // Runs in finally, so when isTouchEnd reports the end of a gesture, touchers are
            // released even when touch was blocked or a handler threw.
            if (toucherManager.isTouchEnd(event)) {
                toucherManager.releaseOthers(null);
            }
        }
        // Always true, including while blocked, so the view keeps receiving the rest of each
        // gesture.
        return true;
    }

    /**
     * Adds through ListenerStack.addListener; which group receives it is up to ListenerStack, and
     * a default group exists from init.
     */
    public void addOnScrollListener(ScrollListener listener) {
        mScrollListeners.addListener(listener);
    }

    public void addOnSyncTimeListener(VideoTimeListener listener) {
        mSyncTimeListeners.addListener(listener);
    }

    public void addOnVisibleChangeListener(VisibleChangeListener listener) {
        mVisibleChangeListeners.addListener(listener);
    }

    /**
     * Called by the framework path through invalidateTimer and onScrollChanged, as well as by
     * modules; each call reaches every listener in currentListeners().
     */
    @Override
    public void onScroll(long timeMs, long totalTimeMs) {
        for (ScrollListener listener : mScrollListeners.currentListeners()) {
            listener.onScroll(timeMs, totalTimeMs);
        }
    }

    @Override
    public void onScrollStart() {
        for (ScrollListener listener : mScrollListeners.currentListeners()) {
            listener.onScrollStart();
        }
    }

    @Override
    public void onScrollStop() {
        for (ScrollListener listener : mScrollListeners.currentListeners()) {
            listener.onScrollStop();
        }
    }

    /**
     * Reached from onScrollChanged only when the horizontal position changed outside seekTo.
     */
    @Override
    public void onSyncVideoTime(long timeMs) {
        for (VideoTimeListener listener : mSyncTimeListeners.currentListeners()) {
            listener.onSyncVideoTime(timeMs);
        }
    }

    @Override
    public void onVisibleChanged(@NonNull Map<Video, ? extends List<Long>> visibleMap,
            @NonNull Map<Video, ? extends List<Long>> invisibleMap) {
        for (VisibleChangeListener listener : mVisibleChangeListeners.currentListeners()) {
            listener.onVisibleChanged(visibleMap, invisibleMap);
        }
    }

    /**
     * Pushes a named group; the matching remove...Layer methods take that name, while the pop...
     * methods below do not.
     */
    public void pushOnScrollListenerLayer(String layer) {
        mScrollListeners.pushGroup(layer);
    }

    public void pushOnSyncTimeListenerLayer(String layer) {
        mSyncTimeListeners.pushGroup(layer);
    }

    public void pushOnVisibleChangeListenerLayer(String layer) {
        mVisibleChangeListeners.pushGroup(layer);
    }

    /**
     * Pops whichever group is on top of the stack's groups, whatever its name. If only the default
     * layer from init remains, this removes it.
     */
    public void popOnScrollListenerLayer() {
        mScrollListeners.groups.pop();
    }

    public void popOnSyncTimeListenerLayer() {
        mSyncTimeListeners.groups.pop();
    }

    public void popOnVisibleChangeListenerLayer() {
        mVisibleChangeListeners.groups.pop();
    }

    public void removeOnScrollListener(ScrollListener listener) {
        mScrollListeners.removeListener(listener);
    }

    public void removeOnScrollListenerLayer(String layer) {
        mScrollListeners.removeGroup(layer);
    }

    public void removeOnSelectorChangedListener(SelectorEventListener listener) {
        mSelectorChangedListeners.remove(listener);
    }

    public void removeOnSyncTimeListener(VideoTimeListener listener) {
        mSyncTimeListeners.removeListener(listener);
    }

    public void removeOnSyncTimeListenerLayer(String layer) {
        mSyncTimeListeners.removeGroup(layer);
    }

    public void removeOnVisibleChangeListener(VisibleChangeListener listener) {
        mVisibleChangeListeners.removeListener(listener);
    }

    public void removeOnVisibleChangeListenerLayer(String layer) {
        mVisibleChangeListeners.removeGroup(layer);
    }

    /**
     * Nested example: begin, begin, invalidate (skipped), commit (one marker left, no redraw),
     * commit (empty, one invalidate). Every begin needs a matching commit, or invalidate stays
     * suppressed.
     */
    public void beginInvalidateTransaction() {
        mInvalidateTransactions.push(new Object());
    }

    public void commitInvalidateTransaction() {
        mInvalidateTransactions.pop();
        if (mInvalidateTransactions.isEmpty()) {
            invalidate();
        }
    }

    /**
     * Releases only the presenter manager; the drawer and toucher managers and the listeners are
     * left as they are.
     */
    public void onDestroy() {
        mPresenterManager.release();
    }

    /** Whether the clip is on one of the tracks (the effect menu reports its channel then). */
    public boolean containsClip(Clip clip) {
        // A null clip returns false before getTrackOf is called.
        return clip != null && mPresenterManager.getTrackOf(clip) != null;
    }

    /**
     * Throws when count more picture-in-picture tracks would pass their limit (the background menu
     * checks this before it opens); the exception names the toast to show.
     */
    public void checkTrackNumLimit(int count) throws com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException {
        mPresenterManager.getPicInPicManager().ensureTrackCapacity(count);
    }

    /**
     * The three managers are final fields created with the view, so these getters return the same
     * instances for the view's whole lifetime.
     */
    public TimelineEditor getPresenter() {
        return mPresenterManager;
    }

    public TimelineController getDrawer() {
        return mDrawerManager;
    }

    public TimelineEditorHandle getToucher() {
        return mToucherManager;
    }

    /**
     * Called by the framework during drawing; after super, the drawer manager is reset on every
     * pass.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        mDrawerManager.reset();
    }

    /**
     * Video time is synced only when the horizontal offset changed and seekTo is not running. The
     * timer refresh and presenter layout update run on every change, including vertical-only ones.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mBanVideoSeek && l != oldl) {
            onSyncVideoTime(mPresenterManager.getSeekTime());
        }
        //同步时间
        invalidateTimer();
        mPresenterManager.updateLayout();
    }

    /**
     * All drawing, including every module's layer, is delegated to the drawer manager after the
     * default View drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawerManager.drawTimeline(canvas);
    }

    /**
     * Scrolls to the time the scaler reports through seekTo, so no onSyncVideoTime is sent, and
     * then refreshes presenter layout.
     */
    @Override
    public void onTimeScalerChanged(long timeMs) {
        seekTo(timeMs);
        mPresenterManager.updateLayout();
    }

    public void addOnSelectorChangedListener(SelectorEventListener listener) {
        mSelectorChangedListeners.add(listener);
    }

    public void setTrackChangeListener(TrackChangeListener listener) {
        this.mTrackChangeListener = listener;
    }

    public void setOnClipCheckAvailable(ClipSelectInterceptor interceptor) {
        this.iClipSelectInterceptor = interceptor;
    }

    public ClipSelectInterceptor getOnClipCheckAvailable() {
        return iClipSelectInterceptor;
    }

    /**
     * Always returns false, whatever the item and whatever interceptor was set through
     * setOnClipCheckAvailable.
     */
    @Override
    public boolean selectClipInterceptor(Clip item) {
        return false;
    }

    /**
     * Selector callbacks from the SELECTOR module fan out unchanged to every registered selector
     * listener; none of them are consumed here.
     */
    @Override
    public void onSelectItem(Clip item) {
        for (SelectorEventListener listener : mSelectorChangedListeners) {
            listener.onSelectItem(item);
        }
    }

    @Override
    public void onReselectItem(@NonNull Clip item) {
        for (SelectorEventListener listener : mSelectorChangedListeners) {
            listener.onReselectItem(item);
        }
    }

    /**
     * Forwards to the single listener from setTrackChangeListener, or does nothing when none is
     * set.
     */
    @Override
    public void onTrackChanged() {
        if (mTrackChangeListener == null) return;
        mTrackChangeListener.onTrackChanged();
    }

    @Override
    public void onSelectTrackableItem(@Nullable ITrackingItem item, @Nullable AbsTracking3DItem playTrackingItem) {
        for (SelectorEventListener listener : mSelectorChangedListeners) {
            listener.onSelectTrackableItem(item, playTrackingItem);
        }
    }

    @Override
    public void onSelectorAttach(Clip item, SelectorToucher.SELECTOR selector) {
        for (SelectorEventListener listener : mSelectorChangedListeners) {
            listener.onSelectorAttach(item, selector);
        }
    }

    @Override
    public void onSelectorTouched(Clip item, SelectorToucher.SELECTOR selector) {
        for (SelectorEventListener listener : mSelectorChangedListeners) {
            listener.onSelectorTouched(item, selector);
        }
    }

    /**
     * The presenter manager's updateSelectorClip runs before any listener is called with the new
     * size state and progress values.
     */
    @Override
    public void onSelectorSizeChanged(Clip item, SelectorToucher.SELECTOR selector, SelectorSizeState sizeState, long curProgress, long origin) {
        mPresenterManager.updateSelectorClip(item);
        for (SelectorEventListener listener : mSelectorChangedListeners) {
            listener.onSelectorSizeChanged(item, selector, sizeState, curProgress, origin);
        }
    }

    @Override
    public void onSelectorSizeMoved(Clip item, SelectorToucher.SELECTOR selector) {
        // The presenter manager is told of the move first, then each listener.
        mPresenterManager.onSelectorSizeMoved(item, selector);
        for (SelectorEventListener listener : mSelectorChangedListeners) {
            listener.onSelectorSizeMoved(item, selector);
        }
    }

    /**
     * Every listener is called, even after one returns true. The result is true if any of them
     * handled the tap, and false for an empty list.
     */
    @Override
    public boolean onDoubleTap(Clip item) {
        boolean handled = false;
        for (SelectorEventListener listener : mSelectorChangedListeners) {
            if (listener.onDoubleTap(item)) {
                handled = true;
            }
        }
        return handled;
    }

    public void setOnTransitionClickListener(TransitionClickListener listener) {
        mTransitionClickListener = listener;
    }

    /**
     * The stats event is reported on every transition click, even with no listener set. The result
     * is the listener's answer, or false without one.
     */
    @Override
    public boolean onTransitionClick(Transition transition, Video preItem, Video nextItem) {
        StatsReporter.instance.get().reportEvent(getContext(), "Transition", true);
        if (mTransitionClickListener != null) {
            return mTransitionClickListener.onTransitionClick(transition, preItem, nextItem);
        }
        return false;
    }

    public void setOnLinkTouchListener(LinkTouchListener listener) {
        mLinkTouchListener = listener;
    }

    public void setOnToolClickListener(ToolActionListener listener) {
        this.mToolListener = listener;
    }

    public void setOnMasterDragListener(ClipMoveListener<Clip, Track<Clip>> listener) {
        this.mClipDragListener = listener;
    }

    public void setOnMasterReplaceDragListener(MasterReplaceListener listener) {
        this.mMasterReplaceDragListener = listener;
    }

    /**
     * Master replace drags are forwarded only when a listener is set through
     * setOnMasterReplaceDragListener; otherwise they are dropped.
     */
    @Override
    public void onMasterReplaceDrag(Master master, long startMs, long endMs) {
        if (mMasterReplaceDragListener != null) {
            mMasterReplaceDragListener.onMasterReplaceDrag(master, startMs, endMs);
        }
    }

    @Override
    public void onMasterReplacePrepareDrag(Master master) {
        if (mMasterReplaceDragListener != null) {
            mMasterReplaceDragListener.onMasterReplacePrepareDrag(master);
        }
    }

    public void setOnMoveAttachListener(OnMoveAttachListener listener) {
        this.mMoveAttachListener = listener;
    }

    @Override
    public void onMoveAttach() {
        if (mMoveAttachListener != null) {
            mMoveAttachListener.onMoveAttach();
        }
    }

    public void setOnTrackingDragListener(TrackingDragListener listener) {
        this.mTrackingDragListener = listener;
    }

    public void setOnLongClickListener(LongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public void setOnLongClickTrackerListener(TrackerLongClickListener listener) {
        this.mOnLongClickTrackerListener = listener;
    }

    public void setOnKeyFrameListener(KeyFrameCallback listener) {
        this.mKeyFrameListener = listener;
    }

    /**
     * Goes to the tool listener, unlike the key-frame callbacks below, which go to the listener
     * from setOnKeyFrameListener.
     */
    @Override
    public void onKeyFrame(SelectedItem selectedItem, boolean selectKeyFrame) {
        if (mToolListener != null) {
            mToolListener.onKeyFrame(selectedItem, selectKeyFrame);
        }
    }

    /**
     * Key-frame select, add, delete and move events from the KEY_FRAME module are forwarded only
     * when setOnKeyFrameListener was given a listener.
     */
    @Override
    public void onKeyFrameSelected(@Nullable KeyFrame keyFrame) {
        if (mKeyFrameListener != null) {
            mKeyFrameListener.onKeyFrameSelected(keyFrame);
        }
    }

    @Override
    public void onKeyFrameAdd() {
        if (mKeyFrameListener != null) {
            mKeyFrameListener.onKeyFrameAdd();
        }
    }

    @Override
    public void onKeyFrameDel() {
        if (mKeyFrameListener != null) {
            mKeyFrameListener.onKeyFrameDel();
        }
    }

    @Override
    public void onKeyFrameMoveStart() {
        if (mKeyFrameListener != null) {
            mKeyFrameListener.onKeyFrameMoveStart();
        }
    }

    @Override
    public void onKeyFrameMoveFinish(Clip item, KeyFrame keyFrame, long originMs) {
        if (mKeyFrameListener != null) {
            mKeyFrameListener.onKeyFrameMoveFinish(item, keyFrame, originMs);
        }
    }

    public void setOnRecoHelpClickListener(RecoHelpClickListener listener) {
        mRecoHelpClickListener = listener;
    }

    @Override
    public void onRecoHelpClick() {
        if (mRecoHelpClickListener != null) {
            mRecoHelpClickListener.onRecoHelpClick();
        }
    }

    /**
     * Tool actions from the TOOL module are forwarded to the listener from setOnToolClickListener.
     * Void actions do nothing without it.
     */
    @Override
    public void onAddAudio() {
        if (mToolListener != null) {
            mToolListener.onAddAudio();
        }
    }

    @Override
    public void onVolumeOpen(boolean open) {
        if (mToolListener != null) {
            mToolListener.onVolumeOpen(open);
        }
    }

    @Override
    public void onAddTimeline() {
        if (mToolListener != null) {
            mToolListener.onAddTimeline();
        }
    }

    /**
     * Returns false when no tool listener is set, as cutTrackableItem does.
     */
    @Override
    public boolean onCutTimeline() {
        if (mToolListener != null) {
            return mToolListener.onCutTimeline();
        }
        return false;
    }

    @Override
    public void onCopy(SelectedItem selectedItem) {
        if (mToolListener != null) {
            mToolListener.onCopy(selectedItem);
        }
    }

    @Override
    public void onDelete(Clip clip) {
        if (mToolListener != null) {
            mToolListener.onDelete(clip);
        }
    }

    @Override
    public void onAddBeginning() {
        if (mToolListener != null) {
            mToolListener.onAddBeginning();
        }
    }

    @Override
    public void onAddEnding() {
        if (mToolListener != null) {
            mToolListener.onAddEnding();
        }
    }

    @Override
    public void onClipVisible(SelectedItem selectedItem) {
        if (mToolListener != null) {
            mToolListener.onClipVisible(selectedItem);
        }
    }

    @Override
    public void onDeleteTrackingItem(ITrackingItem item, AbsTracking3DItem selectTrackingItem) {
        if (mToolListener != null) {
            mToolListener.onDeleteTrackingItem(item, selectTrackingItem);
        }
    }

    @Override
    public boolean cutTrackableItem(ITrackingItem item, AbsTracking3DItem selectTrackingItem) {
        if (mToolListener != null) {
            return mToolListener.cutTrackableItem(item, selectTrackingItem);
        }
        return false;
    }

    /**
     * Empty-area clicks are mapped onto tool actions: the beginning area goes to onAddBeginning,
     * the ending area to onAddEnding, the main track to onAddTimeline and the audio area to
     * onAddAudio.
     */
    @Override
    public void onMainEmptyBeginningClick() {
        if (mToolListener != null) {
            mToolListener.onAddBeginning();
        }
    }

    @Override
    public void onMainEmptyEndingClick() {
        if (mToolListener != null) {
            mToolListener.onAddEnding();
        }
    }

    @Override
    public void onMainEmptyTrackClick() {
        if (mToolListener != null) {
            mToolListener.onAddTimeline();
        }
    }

    @Override
    public void onAudioEmptyClick() {
        if (mToolListener != null) {
            mToolListener.onAddAudio();
        }
    }

    /**
     * Long-click start and end come from the LongClickController instances created in init and
     * reach only the listener from setOnLongClickListener.
     */
    @Override
    public void onLongClickStart() {
        if (mLongClickListener != null) {
            mLongClickListener.onLongClickStart();
        }
    }

    @Override
    public void onLongClickEnd() {
        if (mLongClickListener != null) {
            mLongClickListener.onLongClickEnd();
        }
    }

    /**
     * Drag results default to false when no drag listener is set through setOnMasterDragListener,
     * as onCLipMoveToMaster does.
     */
    @Override
    public boolean onClipMove(Clip activeItem, Track<Clip> oriTrack, MOVE_TYPE type, long originMs, long offsetMs) {
        if (mClipDragListener != null) {
            return mClipDragListener.onClipMove(activeItem, oriTrack, type, originMs, offsetMs);
        }
        return false;
    }

    @Override
    public void onMasterMove(Clip clip, int newIndex) {
        if (mClipDragListener != null) {
            mClipDragListener.onMasterMove(clip, newIndex);
        }
    }

    @Override
    public boolean onCLipMoveToMaster(PicInPic activeItem, Master targetTrack) {
        if (mClipDragListener != null) {
            return mClipDragListener.onCLipMoveToMaster(activeItem, targetTrack);
        }
        return false;
    }

    @Override
    public void onMasterMoveToPicInPicHint(Clip clip) {
        if (mClipDragListener != null) {
            mClipDragListener.onMasterMoveToPicInPicHint(clip);
        }
    }

    /**
     * Passes through all drag details unchanged, including whether the clip is dropped at the end
     * of the master track.
     */
    @Override
    public void onMasterMoveToPicInPic(Master oriTrack, Track<PicInPic> targetTrack, MOVE_TYPE type, long originMs, long offsetMs, Master activeItem, boolean toEndOfMaster) {
        if (mClipDragListener != null) {
            mClipDragListener.onMasterMoveToPicInPic(oriTrack, targetTrack, type, originMs, offsetMs, activeItem, toEndOfMaster);
        }
    }

    @Override
    public void onTrackingDrag(AbsTracking3DItem newItem, Clip inClip, long startMs, long endMs) {
        if (mTrackingDragListener != null) {
            mTrackingDragListener.onTrackingDrag(newItem, inClip, startMs, endMs);
        }
    }

    /**
     * Returns early without a tracker listener; otherwise notifies it that a tracker long click
     * began.
     */
    @Override
    public void onLongClickTrackerStart() {
        if (mOnLongClickTrackerListener == null) return;
        mOnLongClickTrackerListener.onLongClickTrackerStart();
    }

    /**
     * Reco line width changes are handled entirely by the presenter manager.
     */
    public void widenRecoLine() {
        mPresenterManager.widenRecoLine();
    }

    public void thinningRecoLine(String recoFrameType) {
        mPresenterManager.thinRecoLine(recoFrameType);
    }

    /**
     * The listener is handed to the presenter manager and not stored in this view.
     */
    public void setOnTimeAndDurationUpdateListener(AdjustTag listener) {
        mPresenterManager.setTimeAndDurationUpdateListener(listener);
    }

    /**
     * Declares no methods; refreshTouch needs the instance set on this view to also be a
     * SeekListener.
     */
    public interface LinkTouchListener {

    }

    /**
     * The flag is raised around the scroll so onScrollChanged skips onSyncVideoTime. The value
     * from timeToSeconds is truncated to int, and scrollTo then converts it through toPixels.
     * While the drawer manager is dragging, scrollTo returns and nothing moves.
     */
    public void seekTo(long timeMs) {
        mBanVideoSeek = true;
        scrollTo((int) mDrawerManager.timeToSeconds(timeMs), getScrollY());
        mBanVideoSeek = false;
    }

    /**
     * The same scroll as seekTo, but without the flag, so a horizontal change also sends
     * onSyncVideoTime to the sync listeners.
     */
    public void seekToWithListener(long timeMs) {
        scrollTo((int) mDrawerManager.timeToSeconds(timeMs), getScrollY());
    }


    /**
     * Ignored while dragging. x is converted by toPixels and y clamped by clampIndex, and divider
     * time is reset if the target differs from the current scroll. The move is skipped when the
     * drawer manager claims the point. Otherwise super.scrollTo moves the view and fires
     * onScrollChanged.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (mDrawerManager.isDragging()) return;
        //换算成实际像素位置
        x = mDrawerManager.toPixels(x);
        y = mDrawerManager.clampIndex(y);
        resetFixDividerTime(x, y);
        if (changeSmoothScrollTo(x, y)) {
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int dx, int dy) {
        // Adds the deltas to the current scroll offsets and passes them through scrollTo, so the
        // same dragging check, conversion and clamping apply.
        if (mDrawerManager.isDragging()) return;
        scrollTo(getScrollX() + dx, getScrollY() + dy);
    }

    /**
     * Moves the view directly, with no dragging check, conversion, clamping, divider reset or
     * containsPoint check.
     */
    @Deprecated
    public void scrollBySmoothScroll(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Uses x and y as given, with no conversion, clamping or dragging check, but still resets
     * divider time and honours the containsPoint check.
     */
    public void scrollNoLimit(int x, int y) {
        resetFixDividerTime(x, y);
        if (changeSmoothScrollTo(x, y)) {
            return;
        }
        super.scrollTo(x, y);
    }

    /**
     * Never calls super.scrollTo; after the same checks as scrollTo, the position is handed to the
     * drawer manager's setScrollPosition.
     */
    public void smoothScrollTo(int x, int y) {
        if (mDrawerManager.isDragging()) return;
        //换算成实际像素位置
        x = mDrawerManager.toPixels(x);
        y = mDrawerManager.clampIndex(y);
        resetFixDividerTime(x, y);
        if (changeSmoothScrollTo(x, y)) {
            return;
        }
        mDrawerManager.setScrollPosition(mDrawerManager.toPixels(x), mDrawerManager.clampIndex(y));
    }

    /**
     * Compares the target with the current scroll offsets, so a scroll to the same position leaves
     * divider time alone.
     */
    private void resetFixDividerTime(int x, int y) {
        //通知外部修改滑动
        if (x != getScrollX() || y != getScrollY()) {
            mPresenterManager.resetDividerTime();
        }
    }

    /**
     * Applies a fixed set of states in order: presenter pending work is cleared, the selector
     * hidden, playback disabled, fast mode and forced visibility set. Drawer changes are committed
     * and its key-frame listener set, and toucher input is turned off. Presenter editing and
     * animations are enabled, and layout is refreshed last.
     */
    public void setRalmeVelMode(TrackDrawer listener) {
        mPresenterManager.clearPending();
        mPresenterManager.hideSelector();
        mPresenterManager.setPlaybackEnabled(false);
        mPresenterManager.setFastMode(true);

        mPresenterManager.forceVisible();

        mDrawerManager.setHighlighted(false);
        mDrawerManager.commitChanges();
        mDrawerManager.refreshTimeline();
        mDrawerManager.setAnimating(false);
        mDrawerManager.setTrackLocked(false);

        mDrawerManager.setKeyFrameListener(listener);

        ((app.video.keyframe.adjust.TimelineController) mToucherManager).touchEnabled = false;
        ((app.video.keyframe.adjust.TimelineController) mToucherManager).effectTool.setFlingFlags(true, false);
        ((app.video.keyframe.adjust.TimelineController) mToucherManager).pasterTool.setTouchEnabled(false);

        mPresenterManager.setEditable(true);
        mPresenterManager.setAnimationsEnabled(true);
        mPresenterManager.refreshLayout();
    }

    /**
     * Suppressed inside an invalidate transaction. Otherwise the presenter and drawer managers
     * invalidate first, the linked touch view is refreshed, and then this view schedules its own
     * redraw.
     */
    @Override
    public void invalidate() {
        if (isInvalidateTransaction()) return;
        mPresenterManager.invalidate();
        mDrawerManager.invalidate();
        refreshTouch();
        super.invalidate();
    }

    /**
     * Schedules only this view's redraw, skipping the transaction check, the managers and the
     * linked view.
     */
    public void invalidateForAnim() {
        super.invalidate();
    }
}
