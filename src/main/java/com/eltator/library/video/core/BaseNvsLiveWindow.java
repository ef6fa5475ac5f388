/*
 * Drives playback, seeking and frame grabbing of one NvsTimeline on a streaming context, and
 * forwards engine events to layered listener lists. initNvsLiveWindow must run first to obtain the
 * context (an auxiliary one when isNewNvsContext is true) and register weak-reference callbacks;
 * mTimeline, a public field this class only clears, must also be set before isReady lets any
 * operation proceed. play can defer the engine start through a StateProvider, parking a
 * DelayedPlay runnable that resume later runs. Listener lists live in three parallel stacks so a
 * temporary owner can push its own layer and pop back; only the top layer receives events.
 */
package com.eltator.library.video.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.core.op.utils.FxManager;

import app.log.AppLog;
import recognize.mask.map.RecognizedMap;
import app.core.media.video.effect.DelayedPlay;
import app.video.effect.ImageGrabCallback;
import app.video.effect.Listener;
import app.video.effect.PlayCallback;
import app.video.effect.PlayTask;
import app.video.effect.StateProvider;
import app.video.effect.TimelineEditor;
import app.video.effect.TimelineManager;
import app.service.ConfigAccess;
import app.video.effect.gl.MosaicFx;
import app.video.timeline.build.TimelineBuilder;
import app.video.util.VideoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseNvsLiveWindow extends NvsLiveWindowExt {

    /**
     * 根据正副streaming
     *
     * @return
     */
    public abstract boolean isNewNvsContext();

    /**
     * Flag bits passed to playbackTimeline. It is static, so every window shares one value, and
     * its starting bits depend on the device model and the ConfigAccess switch.
     */
    private static int PLAY_FLAG;

    static {
        if ("MI 8".equals(Build.MODEL))
            PLAY_FLAG |= 64;
        PLAY_FLAG |= 0x200;
        if (ConfigAccess.instance.get().isEnabled())
            PLAY_FLAG |= 0x20 | 0x800;
    }

    /**
     * The forwarders hold the window only weakly, so registering them with the streaming context
     * does not by itself keep this view reachable.
     */
    private final WeakPlaybackCallback mNvsCallback = new WeakPlaybackCallback(this);
    private final BaseNvsLiveWindow.WeakPlaybackCallback2 mNvsCallback2 = new BaseNvsLiveWindow.WeakPlaybackCallback2(this);
    private final WeakSeekingCallback mFirstFrameCallback = new WeakSeekingCallback(this);
    /**
     * Non-null while a play request is held back by the StateProvider; resume runs it, and stop,
     * seekTo and onPlaybackStopped discard it.
     */
    private Runnable mDelayPlayUtilResumeRunnable;

    /**
     * Sets bit 8 of the shared PLAY_FLAG only when the provider reports ready, and clears it
     * otherwise; the change persists into later calls on any window.
     */
    public void playTimeline(StateProvider delayPlayCallback, long start, long end) {
        boolean hardAcceleration = delayPlayCallback != null && delayPlayCallback.isReady();
        PLAY_FLAG = hardAcceleration ? PLAY_FLAG | 8 :
                PLAY_FLAG & ~8;
        AppLog.debug("PLAY_FLAG", PLAY_FLAG + "");
        mPlayState = PLAY_STATE.PLAY;
        mStreamContext.playbackTimeline(mTimeline, start, end, new NvsRational(1, 1), true, PLAY_FLAG);
    }

    /**
     * Forwards position ticks to the window while it is still reachable; ticks after it has been
     * collected are dropped.
     */
    public static class WeakPlaybackCallback2 implements NvsStreamingContext.PlaybackCallback2 {
        public WeakReference<BaseNvsLiveWindow> windowRef;

        public WeakPlaybackCallback2(BaseNvsLiveWindow baseNvsLiveWindow) {
            windowRef = new WeakReference(baseNvsLiveWindow);
        }

        @Override
        public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
            BaseNvsLiveWindow window = windowRef.get();
            if (window != null) {
                window.onPlaybackTimelinePosition(timeline, stamp);
            }
        }
    }

    /**
     * Forwards stop and EOF events the same way; preloading completion is ignored.
     */
    public static class WeakPlaybackCallback implements NvsStreamingContext.PlaybackCallback {

        public WeakReference<BaseNvsLiveWindow> windowRef;

        public WeakPlaybackCallback(BaseNvsLiveWindow widget) {
            windowRef = new WeakReference(widget);
        }

        @Override
        public void onPlaybackStopped(NvsTimeline timeline) {
            BaseNvsLiveWindow window = windowRef.get();
            if (window != null) {
                window.onPlaybackStopped(timeline);
            }
        }

        @Override
        public void onPlaybackEOF(NvsTimeline timeline) {
            BaseNvsLiveWindow window = windowRef.get();
            if (window != null) {
                window.onPlaybackEOF(timeline);
            }
        }

        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

        }
    }


    public NvsTimeline mTimeline;

    /**
     * -1 means no edge is set; getLeftEdge then reports 0 and getRightEdge reports -1.
     */
    private long mLeftEdge = -1;
    private long mRightEdge = -1;

    public NvsStreamingContext mStreamContext;

    public PlayTask mPlayStartCallback;


    /**
     * DELAY_PLAY marks a play request that has been accepted but whose engine start may still be
     * waiting on the StateProvider.
     */
    public enum PLAY_STATE {
        STOP,
        DELAY_PLAY,
        PLAY
    }


    public BaseNvsLiveWindow(Context context) {
        super(context);
        init();
    }

    public BaseNvsLiveWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BaseNvsLiveWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public BaseNvsLiveWindow(Context context, AttributeSet attributeSet, int i, int i1) {
        super(context, attributeSet, i, i1);
        init();
    }

    /**
     * Every constructor pushes the base callback layer, so peek on the three stacks has an entry
     * and popCallbackLayer never removes it.
     */
    private void init() {
        pushCallbackLayer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    /**
     * The timeline is released through TimelineManager while the context is still referenced, then
     * only an auxiliary context is destroyed; the shared singleton context is left alone.
     * isDestroyed stays true afterwards.
     */
    public void destroy() {
        if (mStreamContext != null && mTimeline != null) {
            TimelineManager.INSTANCE.releaseTimeline(mStreamContext, mTimeline);
            mTimeline = null;
        }
        if (mStreamContext != null && isNewNvsContext()) {
            NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(mStreamContext);
        }
        mStreamContext = null;
        isDestroyed = true;
    }

    /**
     * Until this runs, mStreamContext is null and isReady returns false. Fill mode, grey
     * background and callbacks are applied to whichever context is chosen.
     */
    public void initNvsLiveWindow() {
        mStreamContext = isNewNvsContext() ? NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(4) : NvsStreamingContext
                .getInstance();
        mStreamContext.setDefaultAudioTransitionName(null);
        mStreamContext.setDefaultCaptionFade(false);
        setFillMode(1);
        setBackgroundColor(0.94F, 0.94F, 0.94F);
        linkCallback();
    }

    public void linkCallback() {
        mStreamContext.setPlaybackCallback(mNvsCallback);
        mStreamContext.setPlaybackCallback2(mNvsCallback2);
        mStreamContext.setSeekingCallback(mFirstFrameCallback);
    }


    /**
     * 播放
     */
    public void play() {
        play((PlayTask) null);
    }

    public void play(long start, long end) {
        play(start, end, null);
    }

    /**
     * Enters DELAY_PLAY before the engine starts. If the top-layer StateProvider is absent or not
     * enabled, the DelayedPlay runs at once; otherwise it is parked until resume. onStart reaches
     * top-layer listeners in both cases, even while the start is parked.
     */
    public void play(long start, long end, PlayTask callback) {
        if (!isReady()) {
            return;
        }
        mPlayState = PLAY_STATE.DELAY_PLAY;
        mPlayStartCallback = callback;
        StateProvider isDelayPlayCallback = mDelayPlayCallback.peek().get();
        Runnable r = new DelayedPlay(BaseNvsLiveWindow.this, isDelayPlayCallback, start, end);
        if (isDelayPlayCallback == null || !isDelayPlayCallback.isEnabled()) {
            r.run();
        } else {
            mDelayPlayUtilResumeRunnable = r;
        }
        for (PlayCallback cb : mPlayCallbacks.peek()) {
            cb.onStart();
        }
    }

    /**
     * Restarts from the left edge when the playhead is within the end tolerance, else continues
     * from the current position; both run to the right edge, which is -1 when unset.
     */
    public void play(PlayTask callback) {
        if (!isReady()) {
            return;
        }

        if (isEOF()) {
            play(getLeftEdge(), getRightEdge(), callback);
        } else {
            play(mStreamContext.getTimelineCurrentPosition(mTimeline), getRightEdge(), callback);
        }
    }


    /**
     * These three stacks are kept at equal depth by pushCallbackLayer and popCallbackLayer; each
     * event handler and add/remove call uses only the top entry.
     */
    public Stack<List<PlayCallback>> mPlayCallbacks = new Stack<>();

    public Stack<List<Listener>> mPrepareCallbacks = new Stack<>();

    public Stack<AtomicReference<StateProvider>> mDelayPlayCallback = new Stack<>();

    public void addPlayCallback(PlayCallback callback) {
        mPlayCallbacks.peek().add(callback);
    }

    public void removePlayCallback(PlayCallback callback) {
        mPlayCallbacks.peek().remove(callback);
    }


    public void addPrepareCallback(Listener callback) {
        mPrepareCallbacks.peek().add(callback);
    }

    public void removePrepareCallback(Listener callback) {
        mPrepareCallbacks.peek().remove(callback);
    }

    public void pushCallbackLayer() {
        mPlayCallbacks.push(new ArrayList<>());
        mPrepareCallbacks.push(new ArrayList<>());
        mDelayPlayCallback.push(new AtomicReference<>());
    }

    /**
     * Pops only when all three stacks have more than one layer, so the constructor's base layer
     * stays.
     */
    public void popCallbackLayer() {
        if (mPlayCallbacks.size() > 1 && mPrepareCallbacks.size() > 1 && mDelayPlayCallback.size() > 1) {
            mPlayCallbacks.pop();
            mPrepareCallbacks.pop();
            mDelayPlayCallback.pop();
        }
    }

    public void onSeekingTimelinePosition(NvsTimeline timeline, long stamp) {
        for (PlayCallback cb : mPlayCallbacks.peek()) {
            cb.onSeek(stamp);
        }
    }

    /**
     * mPlayStartCallback fires once, on the first position tick after play, then is cleared so
     * later ticks do not repeat it.
     */
    private void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        for (PlayCallback cb : mPlayCallbacks.peek()) {
            cb.onProgress(stamp, getDuration());
        }
        if (mPlayStartCallback != null) {
            mPlayStartCallback.execute();
            mPlayStartCallback = null;
        }
    }

    /**
     * Reports the end only if the playhead is within tolerance of the range end. An unset right
     * edge (-1) becomes the duration, e.g. rightEdge -1 with duration 5000000 yields
     * onRangeChanged(5000000, 5000000).
     */
    private void onPlaybackEOF(NvsTimeline timeline) {
        if (isEOF()) {
            long rightEdge = getRightEdge();
            long duration = getDuration();
            if (rightEdge < 0) {
                rightEdge = duration;
            }
            for (PlayCallback cb : mPlayCallbacks.peek()) {
                cb.onRangeChanged(rightEdge, duration);
            }
        }
    }

    /**
     * stop and seekTo also call this directly when a delayed play is parked, so listeners get
     * onPlayEnd and the parked runnable is dropped.
     */
    private void onPlaybackStopped(NvsTimeline timeline) {
        mPlayState = PLAY_STATE.STOP;
        for (PlayCallback play : mPlayCallbacks.peek()) {
            play.onPlayEnd();
        }
        mPlayStartCallback = null;
        mDelayPlayUtilResumeRunnable = null;
    }

    public void onTimelineInit(long stamp) {
        for (PlayCallback cb : mPlayCallbacks.peek()) {
            cb.onPause(stamp);
        }
    }

    public PLAY_STATE mPlayState = PLAY_STATE.STOP;

    private boolean isDestroyed = false;

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void interruptStop() {
        stop(4);
    }

    public void stop() {
        stop(0);
    }

    /**
     * The int goes straight to the engine's stop; interruptStop passes 4 and stop() passes 0.
     */
    public void stop(int forceStop) {
        if (!isReady()) {
            return;
        }
        if (mStreamContext != null) {
            mStreamContext.stop(forceStop);
        }
        if (mDelayPlayUtilResumeRunnable != null) {
            onPlaybackStopped(mTimeline);
        }
        mPlayState = PLAY_STATE.STOP;
    }

    public void seekTo(long pos) {
        seekTo(pos, false);
    }

    /***
     *
     * @param pos
     * @param keepPending keep pending state
     */
    public void seekTo(long pos, boolean keepPending) {
        if (!isReady()) {
            return;
        }
        // Clamps to one unit before the timeline end, e.g. duration 2000000 and pos 2500000 seek
        // to 1999999.
        pos = Math.min(pos, mTimeline.getDuration() - 1);
        // The seek flag depends on the same ConfigAccess switch that adds bits to PLAY_FLAG.
        int flag = ConfigAccess.instance.get().isEnabled() ? 344 : 72;
        mStreamContext.seekTimeline(mTimeline, pos, new NvsRational(1, 1), flag);

        // refresh passes keepPending true so that redrawing the frame does not cancel a parked
        // play.
        if (!keepPending && mDelayPlayUtilResumeRunnable != null) {
            onPlaybackStopped(mTimeline);
        }
    }

    /**
     * Stored in the top layer only; popping that layer brings back the previous provider.
     */
    public void setDelayPlayCallback(StateProvider delayPlayCallback) {
        mDelayPlayCallback.peek().set(delayPlayCallback);
    }

    /**
     * Returns 0 when not ready, as getCurrentPosition does.
     */
    public long getDuration() {
        if (!isReady()) {
            return 0;
        }
        return mTimeline.getDuration();
    }

    public long getCurrentPosition() {
        if (!isReady()) {
            return 0;
        }
        return mStreamContext.getTimelineCurrentPosition(mTimeline);
    }

    public boolean isReady() {
        return mStreamContext != null && mTimeline != null;
    }

    /**
     * Compares the playhead with the right edge, or with the full duration when no edge is set,
     * allowing a difference of up to 33334 either way; e.g. duration 5000000 and position 4970000
     * differ by 30000 and count as EOF.
     */
    public boolean isEOF() {
        return Math.abs((mRightEdge >= 0 ? getRightEdge() : mTimeline.getDuration()) - getCurrentPosition()) <= 33334;
    }

    public boolean isPlaying() {
        return mPlayState != PLAY_STATE.STOP;
    }

    /**
     * Counts both a parked delayed play and an engine pause as pausing; always false in STOP.
     */
    public boolean isPausing() {
        if (!isPlaying()) {
            return false;
        }
        return mDelayPlayUtilResumeRunnable != null || mStreamContext.isPlaybackPaused();
    }

    /**
     * Re-seeks to the current position so the frame is redrawn, keeping any parked play; skipped
     * when the engine reports state 5.
     */
    public void refresh() {
        if (mStreamContext != null && (mStreamContext.getStreamingEngineState() == 5)) {
            return;
        }
        seekTo(getCurrentPosition(), true);

    }

    /**
     * Does nothing while a play is parked, because that play has not reached the engine yet; it
     * only proceeds on resume.
     */
    public void pause() {
        if (isReady() && isPlaying() && mDelayPlayUtilResumeRunnable == null) {
            mStreamContext.pausePlayback();
        }
    }

    /**
     * Runs the parked DelayedPlay, if any, instead of resuming the engine, and clears it
     * afterwards.
     */
    public void resume() {
        if (isPlaying()) {
            if (mDelayPlayUtilResumeRunnable != null) {
                mDelayPlayUtilResumeRunnable.run();
                mDelayPlayUtilResumeRunnable = null;
            } else {
                mStreamContext.resumePlayback();
            }
        }
    }

    /**
     * Grabs one frame at currentTime, seeks back to the earlier playhead if it differs, then draws
     * the frame over an opaque black ARGB_8888 bitmap so transparent pixels come out black. fps
     * must be positive because it becomes the denominator of the rational passed to the grab.
     */
    public Bitmap getImage(long currentTime, int fps) {
        if (fps <= 0) {
            throw new IllegalArgumentException("This denominator must be greater than 0");
        }
        long cur = getCurrentPosition();
        Bitmap img = mStreamContext.grabImageFromTimeline(mTimeline, currentTime, new NvsRational(1, fps), 72);
        if (cur != currentTime) {
            seekTo(cur);
        }
        Bitmap bitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(img, 0, 0, paint);
        return bitmap;
    }

    public Bitmap getImage(long time) {
        return getImage(time, 1);
    }

    /**
     * The earlier position, the target time and the payload go to ImageGrabCallback; the image
     * arrives through that callback, not as a return value.
     */
    public void getImageAsync(long at, TimelineEditor.TrackingPayload payload) {
        long cur = getCurrentPosition();
        mStreamContext.setImageGrabberCallback(new ImageGrabCallback(this, cur, at, payload));
        mStreamContext.grabImageFromTimelineAsync(mTimeline, at, new NvsRational(1, 1), 72);
    }

    public void assignLeftEdge(long leftEdge) {
        mLeftEdge = leftEdge;
    }

    public void assignRightEdge(long rightEdge) {
        mRightEdge = rightEdge;
    }

    public void cancelLeftEdge() {
        mLeftEdge = -1;
    }

    public void cancelRightEdge() {
        mRightEdge = -1;
    }

    public long getLeftEdge() {
        return mLeftEdge >= 0 ? mLeftEdge : 0;
    }

    public long getRightEdge() {
        return mRightEdge >= 0 ? mRightEdge : -1;
    }

    /**
     * Stops when playing, otherwise refreshes the frame and plays. Returns the resulting playing
     * state, which is true right after a play on a ready window even if its start is parked.
     */
    public boolean triggle() {
        if (isPlaying())
            stop();
        else {
            refresh();
            play();
        }
        return isPlaying();
    }


    /**
     * Passes frame position -2 to the subclass cache reset.
     */
    public void forceRefreshAllMask(RecognizedMap map, boolean refresh) {
        refreshMaskInternal(map, -2, refresh);
    }

    public void refreshMask(RecognizedMap map, long frameTime) {
        // Converts time to a frame index by integer division by 33333, e.g. 100000 gives 3, and
        // always repaints.
        refreshMask(map, (int) (frameTime / 33333L), true);
    }

    public void refreshMask(RecognizedMap map, int framePosition, boolean repaint) {
        refreshMaskInternal(map, framePosition, repaint);
    }

    public abstract String getTimelineTag();

    public abstract void resetMaskCacheInstantly(RecognizedMap map, int framePosition);

    /**
     * The subclass resets its mask cache first; the repaint through refresh is skipped while the
     * state is PLAY.
     */
    private void refreshMaskInternal(RecognizedMap map, int framePosition, boolean repaint) {
        resetMaskCacheInstantly(map, framePosition);
        if (mPlayState == PLAY_STATE.PLAY) {
            return;
        }
        if (repaint) {
            refresh();
        }
    }

    public NvsTimeline createTimeline(int width, int height) {
        return TimelineBuilder.createTimeline(getTimelineTag(), mStreamContext, width, height);
    }

    /**
     * Appends a new video track holding a blank image clip from 0 to duration, with image motion
     * animation disabled, and attaches a MosaicFx renderer at the BOTTOM position.
     */
    public NvsVideoClip createMosaicClip(long duration) {
        NvsVideoTrack track = mTimeline.appendVideoTrack();
        getContext();
        NvsVideoClip clip = track.appendClip(TimelineBuilder.getBlankImageFile().getPath(), 0, duration);
        clip.setImageMotionMode(1);
        clip.setImageMotionAnimationEnabled(false);
        VideoUtils.addRendererFx(clip, FxManager.FX_TYPE.BOTTOM, new MosaicFx());
        return clip;
    }

    /**
     * firstFrame belongs to this callback instance, so onFirstFrame fires only on its first seek
     * event; every seek event, including that first one, then goes to onSeekingTimelinePosition.
     */
    public static class WeakSeekingCallback implements NvsStreamingContext.SeekingCallback {
        public WeakReference<BaseNvsLiveWindow> windowRef;
        public boolean firstFrame = true;
        public WeakSeekingCallback(BaseNvsLiveWindow window) {
            windowRef = new WeakReference<>(window);
        }
        @Override
        public void onSeekingTimelinePosition(NvsTimeline nvsTimeline, long l) {
            BaseNvsLiveWindow window = windowRef.get();
            if (window == null) {
                return;
            }
            if (firstFrame) {
                window.onFirstFrame(nvsTimeline, l);
                firstFrame = false;
            }
            window.onSeekingTimelinePosition(nvsTimeline, l);
        }
    }

    /**
     * Notifies the top-layer prepare listeners; the seeking callback reaches this only on its
     * first seek event.
     */
    public void onFirstFrame(NvsTimeline nvsTimeline, long l) {

        for (Listener listener : mPrepareCallbacks.peek()) {
            listener.onChanged();
        }
    }
}
