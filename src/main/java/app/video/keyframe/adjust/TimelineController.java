/*
 * Collects the timeline's touch modules and forwards layer events for the seek view.
 * onModuleUpdated receives modules by link type: clip track types are registered in two routers
 * keyed by clip class, and the other types fill single tool fields. reset rebuilds the ordered
 * toucher list from those fields, and releaseOthers cancels and drops every toucher but one.
 * onSeekViewBound must run before any layer or state call, because it creates the layer listener
 * that those calls forward to.
 */
package app.video.keyframe.adjust;

import android.view.MotionEvent;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.IToucher;
import com.eltator.library.video.widget.seek.module.manager.Linker;

import app.editor.layer.presenter.LayerListener;
import app.editor.layer.presenter.LayerRef;
import app.editor.layer.presenter.LayerTouchController;
import app.editor.timeline.track.SeekTouchHandler;
import app.editor.frame.scroll.FrameScrollToucher;
import app.seek.clip.touch.TouchHandler;
import app.seek.recognize.track.SeekToucher;
import app.seek.scale.ScaleToucher;
import app.seek.scroll.FlingToucher;
import app.timeline.keyframe.control.KeyFrameToucher;
import app.timeline.selector.SelectorTouchHost;
import app.video.editor.timeline.TimelineEditor;
import app.video.editor.timeline.TimelineEditorHandle;
import app.video.editor.timeline.seek.core.module.touch.TouchInterceptor;
import app.video.render.track.Toucher;
import app.video.seek.presenter.ToolTouchable;
import app.video.transition2.TransitionToucher;
import seek.handle.HandleItem;
import video.seek.module.SeekModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the touch flags and toucher list the seek view reads; the constructor enables touch and
 * leaves touching false.
 */
public class TimelineController implements TimelineEditorHandle {

    /**
     * Routes touches per clip class to the Toucher modules that registerClipTouchers adds, and is
     * itself one entry in the list reset builds.
     */
    public final SeekTouchHandler touchRouter;

    /**
     * Holds the TouchHandler module for each clip class, filled alongside touchRouter.
     */
    public final HandleItem clipRouter;

    /**
     * Editor state handed in by onSeekViewBound; null before binding.
     */
    public app.video.editor.timeline.TimelineController editorState;

    /**
     * This and the tool fields below are set one by one by onModuleUpdated and read by reset; each
     * stays null until its link type arrives.
     */
    public TransitionToucher clipTool;

    public ScaleToucher textTool;

    public SelectorTouchHost pasterTool;

    public ToolTouchable viewTool;

    public FlingToucher effectTool;

    public SeekToucher musicTool;

    public FrameScrollToucher captionTool;

    /**
     * Two KeyFrameToucher slots fed by different link types; reset places them at opposite ends of
     * the list.
     */
    public KeyFrameToucher primaryOverlay;

    public KeyFrameToucher secondaryOverlay;

    /**
     * Created in onSeekViewBound; addLayer, removeLayer and the state callbacks all forward here,
     * so they need the view bound first.
     */
    public LayerListener layerListener;

    /**
     * Ordered touchers; reset refills it and releaseOthers prunes it.
     */
    public List<IToucher> touchers;

    public boolean touching;

    public boolean scrolling;

    public boolean scaling;

    /**
     * Starts true from the constructor.
     */
    public boolean touchEnabled;

    /**
     * While set, VideoSeekView consumes touch events without handing them to any toucher.
     */
    public boolean touchBlocked;

    /**
     * Set by a slow drag that snaps playback to frames; HideRulerTask clears it and RulerDrawer
     * shows the frame ruler while it is set.
     */
    public boolean paused;

    /**
     * Cleared by reset along with the list rebuild.
     */
    public IToucher activeToucher;

    /**
     * Told by VideoSeekView before it dispatches each touch event that is not blocked.
     */
    public interface TouchCallback {
        void onBeforeTouch();
    }

    /**
     * Hands VideoSeekView the interceptors that see each event before the touchers.
     */
    public interface InterceptorProvider {
        List<TouchInterceptor> getInterceptors();
    }

    /**
     * Interceptors of the seek view, asked in order; empty until a caller adds one.
     */
    public final List<TouchInterceptor> interceptors = new ArrayList<>();

    /**
     * A no-op by default, so the view can call it without a null check; assign a new one to run
     * work before each event.
     */
    public TouchCallback touchCallback = () -> {
    };

    /**
     * Returns the interceptors list itself, so items added to it later are seen through the
     * provider.
     */
    public InterceptorProvider interceptorProvider = () -> interceptors;

    @Override
    public void onModuleUpdated(Linker.TYPE type, SeekModule... seekModules) {
        // Cases follow the ordinal of the link type: clip track types register two modules, tool
        // types take the first module only, and ordinals 8, 14, 15 and anything above 16 are
        // ignored.
        switch (type.ordinal()) {
            case 0:
                // Clip track types need at least two modules, a Toucher first and a TouchHandler
                // second.
                registerClipTouchers(Master.class, seekModules);
                return;
            case 1:
                registerClipTouchers(PicInPic.class, seekModules);
                return;
            case 2:
                registerClipTouchers(Audio.class, seekModules);
                return;
            case 3:
                registerClipTouchers(PasterClip.class, seekModules);
                return;
            case 4:
                // Single tool types read only seekModules[0]; a later update of the same type
                // replaces the earlier module.
                this.primaryOverlay = (KeyFrameToucher) seekModules[0];
                return;
            case 5:
                this.clipTool = (TransitionToucher) seekModules[0];
                return;
            case 6:
                this.pasterTool = (SelectorTouchHost) seekModules[0];
                return;
            case 7:
                this.textTool = (ScaleToucher) seekModules[0];
                return;
            case 9:
                this.viewTool = (ToolTouchable) seekModules[0];
                return;
            case 10:
                this.musicTool = (SeekToucher) seekModules[0];
                return;
            case 11:
                this.effectTool = (FlingToucher) seekModules[0];
                return;
            case 12:
                this.captionTool = (FrameScrollToucher) seekModules[0];
                return;
            case 13:
                registerClipTouchers(VideoFxClip.class, seekModules);
                return;
            case 16:
                this.secondaryOverlay = (KeyFrameToucher) seekModules[0];
                return;
            default:
                return;
        }
    }

    /**
     * getAction() is compared without masking.
     */
    public final boolean isTouchEnd(MotionEvent motionEvent) {
        // True only for up or cancel; down and move return false.
        return motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL;
    }

    @Override
    public void onTouchStateChanged(boolean touching) {
        this.layerListener.onTouchStateChanged(touching);
    }

    public TimelineController() {
        // The routers and list exist from construction, so modules can be registered before the
        // view is bound.
        this.touchRouter = new SeekTouchHandler();
        this.clipRouter = new HandleItem();
        this.touchers = new ArrayList<>();
        this.touching = false;
        this.touchEnabled = true;
    }

    @Override
    public void onSeekViewBound(TimelineEditor timelineEditor, app.video.editor.timeline.TimelineController timelineEditorState, TimelineEditorHandle timelineEditorHandle, VideoSeekView videoSeekView) {
        this.editorState = timelineEditorState;
        // Each bind creates a fresh LayerTouchController, replacing any earlier one.
        this.layerListener = new LayerTouchController(this);
        // Wires the router to this view and editor.
        this.touchRouter.view = videoSeekView;
        this.touchRouter.controller = timelineEditor;
    }

    /**
     * The seek touch router, which the background replace switches into replacing mode.
     */
    public SeekTouchHandler getSeekTool() {
        return this.touchRouter;
    }

    public void setLocked(boolean locked) {
        // Locking sets only the router's disabled flag; the other touchers are left as they are.
        this.touchRouter.disabled = locked;
    }

    @Override
    public void addLayer(LayerRef layerRef) {
        this.layerListener.addLayer(layerRef);
    }

    @Override
    public void removeLayer(LayerRef layerRef, boolean update) {
        this.layerListener.removeLayer(layerRef, update);
    }

    public final void registerClipTouchers(Class<? extends Clip> clipClass, SeekModule... seekModules) {
        // Module order matters: index 0 goes to the touch router and index 1 to the clip router,
        // both keyed by clipClass; an array shorter than two throws.
        this.touchRouter.addItem((Toucher) seekModules[0], clipClass);
        this.clipRouter.addItem((TouchHandler) seekModules[1], clipClass);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        this.layerListener.onPlayStateChanged(playing);
    }

    @Override
    public void onLayerStateChanged(boolean state, int index) {
        this.layerListener.onLayerStateChanged(state, index);
    }

    public final void releaseOthers(IToucher toucher) {
        int next;
        // Example: with the list [A, B, C] and B kept, A is cancelled and removed while index
        // stays 0, B is kept and index moves to 1, then C is cancelled and removed, leaving [B].
        for (int index = 0; index < this.touchers.size(); index = next + 1) {
            IToucher other = this.touchers.get(index);
            if (other != toucher) {
                // Each other toucher is cancelled before it leaves the list; if the given toucher
                // is absent the list empties, and any copies of it all stay.
                other.cancelTouch();
                // Stepping back one lets the loop's increment land on the same index, which now
                // holds the element that shifted down after the removal.
                next = index - 1;
                this.touchers.remove(index);
            } else {
                next = index;
            }
        }
    }

    public final void reset() {
        // The order of the adds below is the list order; a field still null goes in as null.
        this.touchers.clear();
        this.touchers.add(this.musicTool);
        this.touchers.add(this.captionTool);
        this.touchers.add(this.primaryOverlay);
        this.touchers.add(this.pasterTool);
        this.touchers.add(this.viewTool);
        this.touchers.add(this.clipTool);
        this.touchers.add(this.touchRouter);
        this.touchers.add(this.textTool);
        this.touchers.add(this.effectTool);
        this.touchers.add(this.secondaryOverlay);
        this.activeToucher = null;
    }
}
