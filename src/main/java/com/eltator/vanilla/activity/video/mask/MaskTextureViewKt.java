/*
 * Previews one recognized video clip with a mask renderer attached, and prepares and plays
 * transitions between mask features. initTimeline builds the timeline like its parent, but also
 * keeps the clip as a RecognizeTrack, attaches a MaskFxRenderer and binds the main-thread handler
 * to it. readyMaskAnim starts building a mask state on a background executor and files its Future
 * under a tag made of the feature name plus a mask key time. showAnim later waits for that Future
 * and hands the result to the renderer. A tag queue and the Future cache share eviction, and
 * destroy releases whatever is left in both.
 */
package com.eltator.vanilla.activity.video.mask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meicam.sdk.NvsVideoClip;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;
import com.eltator.library.video.core.op.fx.mask.policy.RenderMode;
import com.eltator.library.video.core.op.utils.FxManager;

import app.video.util.VideoUtils;
import app.util.store.TaskExecutors;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.video.effect.PlayTask;
import app.mask.render.MaskFxRenderer;
import app.mask.render.MaskStateHolder;
import mask.load.cache.ClipMaskProcessor;
import app.video.timeline.build.TimelineBuilder;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public final class MaskTextureViewKt extends OnlyClipTextureViewKt {

    /**
     * Same object as the clip passed to initTimeline, cast so mask key times can be looked up;
     * while it is null, readyMaskAnim just returns the last tag.
     */
    private RecognizeTrack mRecognizeItem;

    private final Handler mHandler;

    private int mVideoWidth;

    private int mVideoHeight;

    private String mLastTag;

    private MaskFxRenderer mMaskFx;

    /**
     * Futures of prepared mask states keyed by tag, e.g. "HUMAN40000". An entry leaves through
     * eviction, replacement under the same tag, destroy, or showAnim, which passes its holder to
     * the renderer without releasing it.
     */
    private final LinkedHashMap<String, Future<MaskStateHolder>> mAnimCache = new LinkedHashMap<>(4);

    /**
     * Tags in recency order, with the newest at the head via push; checkAnimCache trims from the
     * tail, so the tail gives the eviction order for mAnimCache.
     */
    private final ArrayDeque<String> mAssistQueue = new ArrayDeque<>();

    public MaskTextureViewKt(Context context) {
        super(context);
        // Runs on the main looper and is bound to the mask renderer in initTimeline; any message
        // with what 1, 2 or 3 redraws the current frame through refresh.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                    refresh();
                }
                super.handleMessage(msg);
            }
        };
    }

    public MaskTextureViewKt(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same handler as in the one-argument constructor.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                    refresh();

                }
                super.handleMessage(msg);
            }
        };
    }

    public MaskTextureViewKt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same handler as in the one-argument constructor.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                    refresh();
                }
                super.handleMessage(msg);
            }
        };
    }

    // Keeps at most four prepared animations, releasing the oldest ones.
    private void checkAnimCache() {
        if (mAssistQueue.size() > 4) {
            // Removes size minus four tags from the tail; e.g. with six queued, the two oldest go
            // and their futures are released.
            for (int i = (mAssistQueue.size() - 4); i > 0; i--) {
                final String tag = mAssistQueue.pollLast();
                if (!TextUtils.isEmpty(tag)) {
                    // pollLast already took one copy; this also drops an earlier-queued copy of
                    // the same tag, if one remains.
                    mAssistQueue.remove(tag);
                    releaseAnim(this.mAnimCache.remove(tag));
                }
            }
        }
    }

    /**
     * Picks the transition from the feature shown now to the target. HEAD to ORIGIN gives
     * SEG_TO_ORI_ANIM and HUMAN to HEAD gives SEG_TO_SEG_ANIM. Original to original, such as
     * ORIGIN to CHROMA, or any feature outside both groups, yields null, which showAnim treats as
     * a plain refresh.
     */
    private MaskFxRenderState getAnimState(FeatureEnum src, FeatureEnum dst) {
        MaskFxRenderState state = null;
        if (isOriFeature(src) && isSegFeature(dst)) {
            state = MaskFxRenderState.ORI_TO_SEG_ANIM;
        } else if (isOriFeature(dst) && isSegFeature(src)) {
            state = MaskFxRenderState.SEG_TO_ORI_ANIM;
        } else if (isSegFeature(dst) && isSegFeature(src)) {
            state = MaskFxRenderState.SEG_TO_SEG_ANIM;
        }
        return state;
    }

    private boolean isOriFeature(FeatureEnum feature) {
        return feature == FeatureEnum.CUSTOM || feature == FeatureEnum.ORIGIN || feature == FeatureEnum.CHROMA;
    }

    private boolean isSegFeature(FeatureEnum feature) {
        return feature == FeatureEnum.HEAD || feature == FeatureEnum.HUMAN;
    }

    @Override
    public void initTimeline(final Clip clip, final int outWidth, final int outHeight, final InitListener listener) {
        if (mStreamContext == null) return;
        // The clip must be both a RecognizeTrack and a Video, otherwise these casts throw
        // ClassCastException.
        mRecognizeItem = (RecognizeTrack) clip;
        final Video video = (Video) clip;
        int[] size = TimelineBuilder.computeSize(outWidth, outHeight, false);
        final int w = size[0];
        final int h = size[1];
        mVideoWidth = w;
        mVideoHeight = h;
        mTimeline = createTimeline(w, h);
        final long canvasEndTime = video.getInPoint() + video.getPlayDuration();
        // The background track is appended before the clip's track, so it comes first in track
        // order.
        createBgClip(canvasEndTime);
        final VideoAttachItem attachItem = video.getAttachItem();
        mNvsTrack = mTimeline.appendVideoTrack();
        this.mNvsClip = this.mNvsTrack.addClip(attachItem.getPath(), video.getInPoint(), video.getStart(), video.getEnd());
        this.mNvsClip.setImageMotionMode(1);
        this.mNvsClip.setImageMotionAnimationEnabled(false);
        // The renderer reads masks from the recognized track. It is attached as the clip's MASK
        // renderer fx, then given the handler so it can ask for redraws.
        this.mMaskFx = new MaskFxRenderer(mRecognizeItem, null);
        VideoUtils.addRendererFx(this.mNvsClip, FxManager.FX_TYPE.MASK, mMaskFx);
        this.mMaskFx.bindHandler(mHandler);
        // Stays EDIT_LAYER while this view lives; destroy switches it to EDIT_ACTIVITY before
        // release.
        this.mMaskFx.policySelector.renderMode = RenderMode.EDIT_LAYER;
        mStreamContext.connectTimelineWithLiveWindowExt(mTimeline, this);
        assignLeftEdge(video.getInPoint());
        assignRightEdge(video.getOutPoint());
        seekTo(video.getInPoint());
        if (listener != null) listener.onReady();
    }

    @Override
    public void play(PlayTask task) {
        if (!isReady()) return;
        // At end of stream, playback restarts from the left edge. Otherwise it resumes from the
        // current position. Both run to the right edge.
        if (isEOF()) play(getLeftEdge(), getRightEdge(), task);
        else play(mStreamContext.getTimelineCurrentPosition(mTimeline), getRightEdge(), task);
    }

    @Override
    public String getTimelineTag() {
        return "MASK";
    }

    /**
     * Returns the tag under which showAnim can later find the state for the feature at
     * currentTime. currentTime is converted to the clip's internal time and mapped to a mask key
     * time by getSeekMaskTime, so times sharing a key time share a tag.
     */
    public final String readyMaskAnim(FeatureEnum feature, long currentTime, boolean forceReload) {
        if (mRecognizeItem == null) return mLastTag;
        final long internalTime = ((Video) mRecognizeItem).convertInternalTimeStamp(currentTime);
        final long keyTime = mRecognizeItem.getSeekMaskTime(internalTime, internalTime);
        final String last;
        // Reuses the existing future unless forceReload is set.
        if (!forceReload && mAnimCache.get(feature.name() + keyTime) != null) {
            last = feature.name() + keyTime;
        } else {
            Future<MaskStateHolder> future;
            // Original-type features need no mask data, so their holder carries only the feature.
            if (isOriFeature(feature)) {
                future = TaskExecutors.Holder.INSTANCE.executor.submit(() -> {
                    MaskStateHolder holder = new MaskStateHolder();
                    holder.feature = feature;
                    return holder;
                });
            } else {
                final Map<FeatureEnum, String> results = ((ClipMaskProcessor) mMaskFx.maskLoader).collectMasks(keyTime, true, false);
                // When no masks are collected, nothing is queued and the previous tag is returned
                // unchanged.
                if (results.isEmpty()) return mLastTag;
                future = TaskExecutors.Holder.INSTANCE.executor.submit(() -> mMaskFx.textureComposer.buildMaskObj(keyTime, feature, results));
            }
            last = feature.name() + keyTime;
            // Any earlier future under the same tag is released first, then the tag moves to the
            // queue head. Trimming happens before the put, so the new entry, sitting at the head,
            // is never the one evicted.
            mAssistQueue.remove(last);
            releaseAnim(mAnimCache.remove(last));
            mAssistQueue.push(last);
            checkAnimCache();
            mAnimCache.put(last, future);
        }
        mLastTag = last;
        return last;
    }

    /**
     * Blocks the calling thread until the tagged future finishes, then starts the transition from
     * the holder's feature to targetFeature. A missing tag, null holder, unsupported pair or any
     * exception falls back to refresh.
     */
    public final void showAnim(String tag, FeatureEnum targetFeature) {
        if (!TextUtils.isEmpty(tag) && mAnimCache.get(tag) != null) {
            try {
                final MaskStateHolder holder = mAnimCache.get(tag).get();
                if (holder == null || holder.feature == null) {
                    refresh();
                    return;
                }
                final MaskFxRenderState animState = this.getAnimState(holder.feature, targetFeature);
                if (animState == null) {
                    refresh();
                    return;
                }
                mMaskFx.showMask(holder, animState);
                // Removed after showing, so releaseAnim no longer reaches this holder's buffers
                // once it has been passed to the renderer.
                mAnimCache.remove(tag);
            } catch (Exception e) {
                this.refresh();
                e.printStackTrace();
            }
        } else {
            this.refresh();
        }
    }

    @Override
    public void resetMaskCacheInstantly(RecognizedMap recoMap, int resetType) {
        if (mMaskFx != null) {
            mMaskFx.clearCache(recoMap, resetType);
        }
    }

    @Override
    public boolean triggle() {
        // Toggles playback, refreshing the frame before starting, and returns the resulting
        // playing state.
        if (isPlaying()) stop();
        else {
            refresh();
            play();
        }
        return isPlaying();
    }

    @Override
    public void destroy() {
        if (this.mMaskFx != null) {
            // Switches render mode before scheduling release. Then every cached future is freed:
            // finished ones release their buffers and pending ones are cancelled.
            this.mMaskFx.policySelector.renderMode = RenderMode.EDIT_ACTIVITY;
            this.mMaskFx.scheduleRelease();
        }
        this.mAssistQueue.clear();
        Set<String> tags = mAnimCache.keySet();
        for (String tag : tags) {
            releaseAnim(this.mAnimCache.get(tag));
        }
        this.mAnimCache.clear();
        super.destroy();
    }

    /**
     * A finished future gives up its buffers; an unfinished one is cancelled with interruption.
     * get() failures are only logged, so the caller carries on.
     */
    private static void releaseAnim(Future<MaskStateHolder> future) {
        if (future == null) return;
        try {
            if (future.isDone()) future.get().releaseBuffers();
            else future.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NvsVideoClip createBgClip(long canvasEndTime) {
        return super.createMosaicClip(canvasEndTime);
    }

    @Override
    public long getLeftEdge() {
        return super.getLeftEdge();
    }

    @Override
    public long getRightEdge() {
        return super.getRightEdge();
    }
}
