/*
 * Live preview window that plays one mask clip in its own streaming context and drives transition
 * animations between mask features. attach waits for a measured width, then sizes the view to the
 * recognized video's aspect ratio, with the height capped at half the screen. A later main-thread
 * post builds a timeline holding one clip that carries a MaskFxRenderer in EDIT_LAYER mode.
 * readyMaskAnim submits background builds keyed by feature name plus mask time into a bounded
 * cache, and showAnim later blocks on one build and hands it to the renderer with a transition
 * state. destroy returns the renderer to EDIT_ACTIVITY mode, schedules its release and frees every
 * cached build.
 */
package com.eltator.vanilla.activity.video.mask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;
import com.eltator.library.video.core.op.fx.mask.policy.RenderMode;
import com.eltator.library.video.core.op.utils.FxManager;

import app.video.util.VideoUtils;
import app.util.store.AppContext;
import recognize.mask.map.RecognizedMap;
import app.mask.render.MaskFxRenderer;
import app.mask.render.MaskStateHolder;
import mask.load.cache.ClipMaskProcessor;
import app.video.timeline.build.TimelineBuilder;
import app.video.mask.listeners.MaskFeatureCallable;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Future;

public class MaskTextureView extends BaseNvsLiveWindow {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Keys are the feature name joined to the mask timestamp; mAssistQueue holds the same keys
     * with the newest at the front and is used for eviction.
     */
    private final LinkedHashMap<String, Future<MaskStateHolder>> mAnimCache = new LinkedHashMap<>(4);
    private final ArrayDeque<String> mAssistQueue = new ArrayDeque<>();
    /**
     * Messages with what 1, 2 or 3 all call refresh on the main thread; initTimeline hands this
     * handler to the renderer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                    refresh();
                    break;
                default:
            }

            super.handleMessage(msg);
        }
    };
    private MaskFxRenderer mMaskFx;
    private MaskPicInPic mMask;
    private int mVideoWidth;
    private int mVideoHeight;
    private NvsVideoTrack mNvsTrack;
    private NvsVideoClip mNvsClip;

    public MaskTextureView(Context context) {
        super(context);
    }

    public MaskTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean isNewNvsContext() {
        return true;
    }

    public void attach(@NonNull MaskPicInPic mask, @Nullable OnReadyListener readyListener) {
        // Before the first layout the width is 0, so attaching waits for a pre-draw pass. The
        // listener removes itself so it runs once, and returning false skips that one frame.
        if (getMeasuredWidth() <= 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    attachInternal(mask, readyListener);

                    getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else {
            attachInternal(mask, readyListener);
        }
    }

    @Override
    public long getLeftEdge() {
        if (mMask == null) {
            return super.getLeftEdge();
        }

        // Assumes at least one recognized range, since firstKey throws on an empty map.
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> recognizeRange = mMask.getRecognizeCategoryRange(null).getRangesMap();
        return recognizeRange.firstKey();
    }

    @Override
    public long getRightEdge() {
        if (mMask == null) {
            return super.getRightEdge();
        }

        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> recognizeRange = mMask.getRecognizeCategoryRange(null).getRangesMap();
        // The right edge is the start of the second range, or the mask end when only one range
        // exists; e.g. range keys 0 and 500 give 500.
        Long key = recognizeRange.higherKey(recognizeRange.firstKey());
        return key == null ? mMask.getEnd() : key;
    }

    @Override
    public void destroy() {
        if (mMaskFx != null) {
            mMaskFx.policySelector.renderMode = RenderMode.EDIT_ACTIVITY;
            mMaskFx.scheduleRelease();
        }

        mAssistQueue.clear();

        for (String key : mAnimCache.keySet()) {
            releaseAnim(mAnimCache.get(key));
        }
        mAnimCache.clear();

        super.destroy();
    }

    @Override
    public String getTimelineTag() {
        return "MASK";
    }

    private void attachInternal(@NonNull MaskPicInPic mask, @Nullable OnReadyListener readyListener) {
        initNvsLiveWindow();

        int[] size = TimelineBuilder.getVideoSizeOnMain(mask.getRecognizePath());
        int videoWidth = size[0];
        int videoHeight = size[1];

        int parentWidth = getMeasuredWidth();
        // Keeps the video aspect at the measured width, multiplying before dividing to keep
        // integer precision. e.g. a 1080x1920 video in a 720-wide view gives a height of 1280;
        // with a 2400-pixel screen the cap is 1200, so the width becomes 1080*1200/1920 = 675.
        int parentHeight = videoHeight * parentWidth / videoWidth;

        int maxHeight = VideoUtils.getScreenHeight(getContext()) / 2;

        ViewGroup.LayoutParams params = getLayoutParams();

        if (parentHeight > maxHeight) {
            parentWidth = videoWidth * maxHeight / videoHeight;
            parentHeight = maxHeight;
        }

        params.width = parentWidth;
        params.height = parentHeight;
        setLayoutParams(params);

        int finalParentWidth = parentWidth;
        int finalParentHeight = parentHeight;
        // Timeline setup is moved to a later main-loop message, after setLayoutParams has
        // requested the new layout; the final copies exist for the lambda.
        AppContext.instance.mainHandler.post(() -> initTimeline(mask, finalParentWidth, finalParentHeight, readyListener));
    }

    private void initTimeline(@NonNull MaskPicInPic mask, int parentWidth, int parentHeight, @Nullable OnReadyListener readyListener) {
        // If there is no stream context, nothing is built and readyListener is never called.
        if (mStreamContext == null) {
            return;
        }

        mMask = mask;

        int[] size = TimelineBuilder.computeSize(parentWidth, parentHeight, false);
        mVideoWidth = size[0];
        mVideoHeight = size[1];

        mTimeline = createTimeline(mVideoWidth, mVideoHeight);
        createMosaicClip(mMask.getPlayDuration());

        VideoAttachItem attachItem = mask.getAttachItem();
        mNvsTrack = mTimeline.appendVideoTrack();
        mNvsClip = mNvsTrack.appendClip(attachItem.getPath(), 0, mMask.getPlayDuration());

        mNvsClip.setImageMotionMode(1);
        mNvsClip.setImageMotionAnimationEnabled(false);

        mMaskFx = new MaskFxRenderer(mMask, null);
        VideoUtils.addRendererFx(mNvsClip, FxManager.FX_TYPE.MASK, mMaskFx);
        // The handler is bound and the mode is set before the window is connected, so the first
        // refresh already renders in EDIT_LAYER mode.
        mMaskFx.bindHandler(mHandler);
        mMaskFx.policySelector.renderMode = RenderMode.EDIT_LAYER;

        mStreamContext.connectTimelineWithLiveWindowExt(mTimeline, MaskTextureView.this);

        refresh();

        // The listener runs only after the timeline is connected and refreshed, so callers may use
        // readyMaskAnim from here on.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    /**
     * Runs on the executor thread for readyMaskAnim and needs mMaskFx, which initTimeline creates.
     */
    public MaskStateHolder buildAnim(long maskUs, FeatureEnum featureId, Map maskMap) {
        return mMaskFx.textureComposer.buildMaskObj(maskUs, featureId, maskMap);
    }

    private static final int ASSIST_LIMIT = 4;//cache four animation

    private void checkAnimCache() {
        // Trims from the oldest end: with 6 keys and a limit of 4, two pollLast calls evict the
        // two oldest keys and release their builds. remove(key) also drops a duplicate of that key
        // left in the queue by a rebuild.
        if (mAssistQueue.size() > ASSIST_LIMIT) {
            int diff = mAssistQueue.size() - ASSIST_LIMIT;
            while (diff-- > 0) {
                String key = mAssistQueue.pollLast();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                mAssistQueue.remove(key);
                releaseAnim(mAnimCache.remove(key));
            }
        }
    }

    /**
     * A finished animation frees its buffers and a pending one is cancelled with interrupt; an
     * error is only logged.
     */
    private static void releaseAnim(Future<MaskStateHolder> future) {
        if (future == null) {
            return;
        }
        try {
            if (future.isDone()) {
                MaskStateHolder holder = future.get();
                holder.releaseBuffers();
            } else {
                future.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetMaskCacheInstantly(@NonNull RecognizedMap rcMap, int rcRotation) {
        if (mMaskFx != null) {
            mMaskFx.clearCache(rcMap, rcRotation);
        }
    }

    private String mLastTag = null;

    public String readyMaskAnim(FeatureEnum targetFeature, long inputTs, boolean reBuildAnim) {
        // Input time goes to the mask's internal time, then to the mask frame time used in the
        // key; e.g. HUMAN at mask time 40000 gives the tag HUMAN40000.
        long internalTs = mMask.convertInternalTimeStamp(inputTs);
        long maskTs = mMask.getSeekMaskTime(internalTs, internalTs);
        String tag;

        if (reBuildAnim || mAnimCache.get(targetFeature.name() + maskTs) == null) {
            Future<MaskStateHolder> future;

            // Origin-type features build through MaskFeatureCallable. Other features first collect
            // the masks present at that time, and if there are none the previous tag is returned
            // and nothing is cached.
            if (isOriFeature(targetFeature)) {
                future = AppContext.instance.executor.submit(new MaskFeatureCallable(maskTs, targetFeature));
                tag = targetFeature.name() + maskTs;
            } else {
                Map<FeatureEnum, String> maskMap = ((ClipMaskProcessor) mMaskFx.maskLoader).collectMasks(maskTs, true, false);
                if (maskMap.size() <= 0) {
                    return mLastTag;
                }

                future = AppContext.instance.executor.submit(() -> buildAnim(maskTs, targetFeature, maskMap));
                tag = targetFeature.name() + maskTs;
            }

            // The tag is queued before trimming, so a full cache loses its oldest entry. put then
            // releases any earlier build stored under the same tag, as happens when reBuildAnim
            // replaces one.
            mAssistQueue.push(tag);
            checkAnimCache();
            releaseAnim(mAnimCache.put(tag, future));
        } else {
            tag = targetFeature.name() + maskTs;
        }

        // Kept so a later call that finds no masks can still return a usable tag.
        mLastTag = tag;

        return tag;
    }

    /**
     * Blocks on the build. A missing tag, a null result, an unsupported feature pair or any
     * exception falls back to refresh.
     */
    public void showAnim(String tag, FeatureEnum targetFeature) {
        if (TextUtils.isEmpty(tag) || mAnimCache.get(tag) == null) {
            refresh();
            return;
        }

        try {
            MaskStateHolder holder = mAnimCache.get(tag).get();

            if (holder == null) {
                refresh();
                return;
            }

            MaskFxRenderState state = getAnimState(holder.feature, targetFeature);
            if (state == null) {
                refresh();
                return;
            }

            mMaskFx.showMask(holder, state);
            // The shown holder leaves the cache without releaseAnim, so later eviction or destroy
            // will not free it.
            mAnimCache.remove(tag);
        } catch (Exception e) {
            refresh();
            e.printStackTrace();
        }
    }

    private @Nullable
    MaskFxRenderState getAnimState(FeatureEnum from, FeatureEnum to) {
        if (isOriFeature(from) && isSegFeature(to)) {
            return MaskFxRenderState.ORI_TO_SEG_ANIM;
        } else if (isOriFeature(to) && isSegFeature(from)) {
            return MaskFxRenderState.SEG_TO_ORI_ANIM;
        } else if (isSegFeature(to) && isSegFeature(from)) {
            return MaskFxRenderState.SEG_TO_SEG_ANIM;
        } else {
            return null;
        }
    }

    private boolean isOriFeature(FeatureEnum featureEnum) {
        return featureEnum == FeatureEnum.CUSTOM
                || featureEnum == FeatureEnum.ORIGIN
                || featureEnum == FeatureEnum.CHROMA;
    }

    private boolean isSegFeature(FeatureEnum featureEnum) {
        return featureEnum == FeatureEnum.HEAD
                || featureEnum == FeatureEnum.HUMAN;
    }


    /**
     * Called after initTimeline has connected the timeline and refreshed it.
     */
    public interface OnReadyListener {
        void onReady();
    }
}
