/*
 * Holds a clip's visual source (the attach item) and everything applied when it is drawn:
 * transform matrices, twelve colour adjustments, opacity, filter, transition, animations, masks,
 * beauty, overlay and the reverse and flip flags. The timestamped getters read from key frames
 * through mKeyFrameHelper when key frames are available, and otherwise return the plain fields.
 * Setters for drawn state record a ClipDirtyFlag through setDirty. Thumbnails come from the shared
 * ThumbnailPool, and copy duplicates another Video's state. getPlayMaskTime and getSeekMaskTime
 * only map times after prepareMaskTime has built mMaskTime, which setAttachItem and setReverse do.
 */
package com.eltator.library.video.bean.clip;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.MaskThumbnail;
import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.beauty.Beauty;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.keyframe.IKeyFrameClip;
import com.eltator.library.video.bean.keyframe.IKeyFrameInterface;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrameHelper;
import com.eltator.library.video.bean.keyframe.KeyFrameResult;
import com.eltator.library.video.bean.keyframe.KeyFrames;
import com.eltator.library.video.bean.mask.IMaskTime;
import com.eltator.library.video.bean.mask.ImageMaskTime;
import com.eltator.library.video.bean.mask.VideoMaskTime;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;

import app.core.VideoUtils;
import app.log.AppLog;

import app.core.common.provider.SizeProvider;
import app.core.common.provider.ErrorHandler;
import app.media.library.video.touch.Touchable;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Implements OnMatrixChangedListener so that the ClipMatrix installed by setMatrixInternal or copy
 * can call onMatrixChanged, which marks MATRIX_DIRTY.
 */
public abstract class Video extends Clip implements Touchable, ITexClip,
        IKeyFrameClip, IKeyFrameInterface, OnMatrixChangedListener {
    //对象是否可以遮罩
    private boolean mCantMask = false;

    /**
     * Raw-typed and transient, so it is not serialized with the clip; it starts empty in the
     * constructor, and copy takes the source's instance by reference instead of duplicating it.
     */
    private transient ConcurrentSkipListMap mTrackingFirstFrameDepths;
    //原始素材
    private VideoAttachItem mAttachItem;
    //解码后的原始像素被平移,旋转,缩放等矩阵变化
    private transient ClipMatrix mMatrix;
    /**
     * setBaseMatrix stores a copy of its argument. setTexMatrix and setCropMatrix keep the
     * caller's instance, so later edits to that instance show through here.
     */
    private transient Matrix mBaseMatrix;
    private transient Matrix mTexMatrix;
    private transient Matrix mCropMatrix;
    //转场
    private Transition mTransition;

    //解码后的截图
    public transient Thumbnail mThumbnail;

    private boolean mShowing;
    /**
     * setFlip marks FLIP_DIRTY only when the value actually changes.
     */
    private boolean mFlip;              // Whether front and back is mirror
    /**
     * Written through setReverseValue, which marks REVERSE_DIRTY; setReverse also flips the attach
     * item, the points and the key frames.
     */
    private boolean mReverse;           // Whether is reversed

    //合成图层滤镜
    private Filter mFilter;
    //合成图层的入场,出场,综合动画
    private CombinationAnim mCombinAnim;
    /**
     * Returned by getCombinAnim while isAvailable() is false, so callers get a non-null, freshly
     * constructed animation set instead of the configured one.
     */
    private final transient CombinationAnim mDefaultAnim = new CombinationAnim();
    //关键帧
    private KeyFrameHelper mKeyFrameHelper;
    //帧画面透明度
    private float mAdjustOpacity;

    //帧图片遮罩
    private Map<FeatureEnum, MaskMaterial> mMaskMaterials;
    /**
     * Still copied by copy and copyBeautyFromOther and replaced by resetBeautyRecord, so callers
     * that use it keep working.
     */
    @Deprecated
    private Map<String, Float> mBeautyRecord;
    //美容
    private Beauty mBeauty;
    //调整 ： 锐化 对比度
    private float mAdjustSharpness;
    /**
     * These adjust values use 0 to mean "no adjustment": hasAdjust tests each against 0 and
     * resetAdjusts writes 0. Every setter marks ADJUST_DIRTY.
     */
    private float mAdjustDarkAngle;
    private float mAdjustBrightness;
    private float mAdjustContrast;
    private float mAdjustSaturation;
    private float mAdjustTint;
    private float mAdjustReddening;
    private float mAdjustExposure;
    private float mAdjustTemperature;
    private float mAdjustHighlight;
    private float mAdjustShadow;
    private float mAdjustBlackPoint;

    /**
     * Key-framed like the adjusts: getOverlay(timestamp) reads it from the key frame when key
     * frames are available.
     */
    private Overlay mOverlay;

    /**
     * copy builds a new PinchResult from the source's, so the two clips do not share one instance.
     */
    private PinchResult mPinchResult;
    /**
     * Starts true in the constructor; copy takes the source's value.
     */
    private transient boolean mIsResetKeyFrame;
    //融合模式
    private int mBlendingMode;
    //美腿信息
    private PrettifyLeg mPrettifyLeg;
    /**
     * Null until prepareMaskTime builds it from the attach item's path. While it is null,
     * getPlayMaskTime and getSeekMaskTime log an error and return playAt unchanged.
     */
    private transient IMaskTime mMaskTime;

    private boolean mIsFrameLock;


    /**
     * A new clip starts with opacity 1 and all twelve adjusts at Java's default 0, so hasAdjust()
     * is false. The mask map is a LinkedHashMap, so getSelectFeature scans materials in insertion
     * order.
     */
    public Video() {
        mKeyFrameHelper = new KeyFrameHelper(this, this);
        mCombinAnim = new CombinationAnim();
        mAdjustOpacity = 1.f;
        mBlendingMode = 0;
        mMaskMaterials = new LinkedHashMap<>();
        mBeautyRecord = new HashMap<>();
        mBeauty = new Beauty();
        mIsResetKeyFrame = true;
        mTrackingFirstFrameDepths = new ConcurrentSkipListMap<>();
        // getId() comes from Clip, whose constructor has already run here. copy later replaces
        // this transition and points the clone back at this clip's id.
        mTransition = new Transition(getId());
    }

    /**
     * Must run on the main thread; getBitmap calls it too.
     */
    @MainThread
    public FeatureEnum getSelectFeature() {
        // Returns the feature of the first selected material in map order. If the map is empty or
        // nothing is selected, the loop ends and ORIGIN is returned.
        try {
            for (MaskMaterial maskMaterial : mMaskMaterials.values()) {
                if (maskMaterial.isSelect()) {
                    return maskMaterial.getFeatureId();
                }
            }
        } catch (Exception e) {
            // Any exception during the scan goes to the ErrorHandler taken from its provider's
            // lazy service; the method then falls through to ORIGIN and does not throw.
            Object handler = ErrorHandler.provider.lazyService.value;
            ((ErrorHandler) handler).onError(e);
        }
        return FeatureEnum.ORIGIN;
    }

    @Override
    public int getSelectedStrokeColor() {
        Resources resources = VideoUtils.appContext.getResources();
        Object provider = SizeProvider.provider.lazyService.value;
        // The colour resource id comes from SizeProvider.getFirstValue() and is resolved against
        // the application context's resources.
        return resources.getColor(((SizeProvider) provider).getFirstValue());
    }

    @Override
    public boolean canTouch() {
        return true;
    }

    /**
     * Returns null when no ThumbnailPool exists. clearMaskThumbnail and getBitmap treat that as
     * "nothing to do" or "no bitmap".
     */
    private MaskThumbnail getMaskThumbnail() {
        ThumbnailPool pool = ThumbnailPool.Companion.get();
        if (pool == null) {
            return null;
        }
        return pool.getMaskThumbnail(this);
    }

    /**
     * Same null contract as getMaskThumbnail, used by clearThumbnail and getBitmap.
     */
    private Thumbnail getThumbnail() {
        ThumbnailPool pool = ThumbnailPool.Companion.get();
        if (pool == null) {
            return null;
        }
        return pool.getThumbnail(this);
    }

    /**
     * Detaches the old matrix first so it stops calling onMatrixChanged on this clip. The new
     * matrix is then given the old one together with this clip as listener. A null argument clears
     * the matrix.
     */
    private void setMatrixInternal(ClipMatrix matrix) {
        if (mMatrix != null) {
            mMatrix.setOnMatrixChangedListener(null);
        }
        ClipMatrix oldMat = mMatrix;
        mMatrix = matrix;
        if (mMatrix != null) {
            mMatrix.setOnMatrixChangedListener(oldMat, this);
        }
    }

    /**
     * Changes only the flag and its dirty bit. Unlike setReverse, it leaves the attach item,
     * start/end and key frames alone, which is what copy needs when it takes over the source's
     * flag.
     */
    private void setReverseValue(boolean isRev) {
        mReverse = isRev;
        setDirty(ClipDirtyFlag.REVERSE_DIRTY);
    }

    /**
     * Key frame operations delegate to mKeyFrameHelper, built in the constructor or cloned in
     * copy.
     */
    @Override
    public KeyFrameResult addInternalKeyFrame(long timestamp) {
        return mKeyFrameHelper.addInternalKeyFrame(timestamp);
    }

    @Override
    public KeyFrameResult addKeyFrame(long timestamp) {
        return mKeyFrameHelper.addKeyFrame(timestamp);
    }

    @Override
    public void clearKeyFrames() {
        mKeyFrameHelper.clearKeyFrames();
    }

    /**
     * No-op when the pool is absent; otherwise drops the mask thumbnail cached for the timestamp.
     */
    public void clearMaskThumbnail(final long timestamp) {
        MaskThumbnail mt = getMaskThumbnail();
        if (mt == null) {
            return;
        }
        mt.clearMaskThumbnail(timestamp);
    }

    public void clearThumbnail(final long timestamp) {
        Thumbnail t = getThumbnail();
        if (t == null) {
            return;
        }
        t.clearThumbnail(timestamp);
    }

    /**
     * Runs super.copy first, and a non-Video source gets only base Clip state. The thumbnail, mask
     * time and depth map are taken by reference; most other members are cloned or rebuilt. The
     * clone flag only reaches super.copy.
     */
    @Override
    public void copy(Clip clip, boolean clone) {
        super.copy(clip, clone);
        if (clip == null || !(clip instanceof Video)) {
            return;
        }

        Video video = (Video) clip;
        if (video.mAttachItem != null) {
            // When the source has no attach item, this clip keeps its current one.
            mAttachItem = video.mAttachItem.clone();
        }
        mCantMask = video.mCantMask;
        // Shared with the source, not cloned.
        mThumbnail = video.mThumbnail;
        setFlip(video.isFlip());
        mShowing = video.mShowing;
        // Uses setReverseValue rather than setReverse so that taking over the flag does not flip
        // this clip's attach item or points a second time.
        setReverseValue(video.isReverse());
        mBlendingMode = video.mBlendingMode;
        // The cloned transition is re-pointed at this clip's id so it does not refer to the source
        // clip.
        mTransition = video.mTransition.clone();
        mTransition.setPreVideoClipId(getId());
        mIsFrameLock = video.mIsFrameLock;

        if (video.mPinchResult != null) {
            mPinchResult = new PinchResult(video.mPinchResult);
        }

        // Copies the matrix and registers this clip as its listener, so edits to the copy mark
        // this clip MATRIX_DIRTY.
        if (video.mMatrix != null) {
            ClipMatrix old = mMatrix;
            mMatrix = new ClipMatrix(video.mMatrix);
            mMatrix.setOnMatrixChangedListener(old, this);
        }

        if (video.mBaseMatrix != null) {
            mBaseMatrix = new Matrix(video.mBaseMatrix);
        }

        if (video.mTexMatrix != null) {
            mTexMatrix = new Matrix(video.mTexMatrix);
        }

        if (video.mCropMatrix != null) {
            mCropMatrix = new Matrix(video.mCropMatrix);
        }

        if (video.mFilter != null) {
            // Goes through setFilter so FILTER_DIRTY is set. With a null source filter, this clip
            // keeps its own.
            setFilter(video.mFilter.clone());
        }

        // Cloned only when the source's animation set is non-empty; otherwise this clip keeps its
        // own.
        if (!video.mCombinAnim.isEmpty()) {
            mCombinAnim = video.mCombinAnim.clone();
        }

        if (video.mKeyFrameHelper != null) {
            // The helper is cloned against this clip, so the copied key frames belong to the copy.
            mKeyFrameHelper = video.mKeyFrameHelper.clone(this, this);
        }

        // Goes through the setter so OPACITY_DIRTY is set; copyAdjustsFromOther then handles the
        // other twelve values.
        setAdjustOpacity(video.getAdjustOpacity());

        copyAdjustsFromOther(video);

        // Clears and refills with deep copies under the same keys; a null material in the source
        // stays null here.
        mMaskMaterials.clear();
        Collection<Map.Entry<FeatureEnum, MaskMaterial>> entrys = video.mMaskMaterials.entrySet();
        for (Map.Entry<FeatureEnum, MaskMaterial> entry : entrys) {
            MaskMaterial tmp = null;
            if (entry.getValue() != null) {
                tmp = entry.getValue().deepCopy();
            }
            mMaskMaterials.put(entry.getKey(), tmp);
        }

        mBeautyRecord.clear();
        mBeautyRecord.putAll(video.mBeautyRecord);

        if (video.mOverlay != null) {
            mOverlay = video.mOverlay.clone();
        }

        if (video.mBeauty != null) {
            mBeauty = video.mBeauty.clone();
        }

        if (video.mPrettifyLeg != null) {
            mPrettifyLeg = video.mPrettifyLeg.clone();
        }

        // Mask time, the reset flag and the depth map are shared with the source, not rebuilt.
        mMaskTime = video.mMaskTime;
        mIsResetKeyFrame = video.mIsResetKeyFrame;
        mTrackingFirstFrameDepths = video.mTrackingFirstFrameDepths;
    }

    /**
     * Copies the twelve adjust values, each marking ADJUST_DIRTY. Opacity, matrix and overlay are
     * not copied.
     */
    public void copyAdjustsFromKeyFrame(KeyFrame keyFrame) {
        setAdjustBrightness(keyFrame.getAdjustBrightness());
        setAdjustContrast(keyFrame.getAdjustContrast());
        setAdjustSaturation(keyFrame.getAdjustSaturation());
        setAdjustSharpness(keyFrame.getAdjustSharpness());
        setAdjustDarkAngle(keyFrame.getAdjustDarkAngle());
        setAdjustTemperature(keyFrame.getAdjustTemperature());
        setAdjustHighlight(keyFrame.getAdjustHighlight());
        setAdjustShadow(keyFrame.getAdjustShadow());
        setAdjustBlackPoint(keyFrame.getAdjustBlackPoint());
        setAdjustTint(keyFrame.getAdjustTint());
        setAdjustReddening(keyFrame.getAdjustReddening());
        setAdjustExposure(keyFrame.getAdjustExposure());
    }

    /**
     * Reads the other clip's plain fields, not a key-framed value at any timestamp.
     */
    public void copyAdjustsFromOther(Video other) {
        setAdjustBrightness(other.getAdjustBrightness());
        setAdjustContrast(other.getAdjustContrast());
        setAdjustSaturation(other.getAdjustSaturation());
        setAdjustSharpness(other.getAdjustSharpness());
        setAdjustDarkAngle(other.getAdjustDarkAngle());
        setAdjustTemperature(other.getAdjustTemperature());
        setAdjustHighlight(other.getAdjustHighlight());
        setAdjustShadow(other.getAdjustShadow());
        setAdjustBlackPoint(other.getAdjustBlackPoint());
        setAdjustTint(other.getAdjustTint());
        setAdjustReddening(other.getAdjustReddening());
        setAdjustExposure(other.getAdjustExposure());
    }

    public void copyBeautyFromOther(Video other) {
        // Without this check, copying from itself would clear mBeautyRecord and then copy from the
        // now-empty map, losing every entry.
        if (this == other) {
            return;
        }
        mBeautyRecord.clear();
        mBeautyRecord.putAll(other.mBeautyRecord);
        setAdjustSharpness(other.getAdjustSharpness());
        // other.mBeauty must be non-null here; setBeauty is declared @NonNull.
        mBeauty = other.mBeauty.clone();
    }

    /**
     * Replaces the map with an unordered HashMap. getSelectFeature then loses insertion order, and
     * references to the old map are unaffected.
     */
    public void createEmptyMaskMaterials() {
        mMaskMaterials = new HashMap<>();
    }

    /**
     * Snapshots the current plain state into a new key frame. The argument order (tint before
     * highlight, then reddening and exposure last) differs from the setters and must match
     * KeyFrame's constructor.
     */
    @Override
    public KeyFrame createKeyFrame(long timestamp) {
        return new KeyFrame(getMatrix(), getAdjustOpacity(), getAdjustBrightness(),
                getAdjustContrast(), getAdjustSaturation(), getAdjustSharpness(),
                getAdjustDarkAngle(), getAdjustTemperature(),
                getAdjustTint(), getAdjustHighlight(), getAdjustShadow(),
                getAdjustBlackPoint(), getAdjustReddening(), getAdjustExposure(),
                getOverlay());
    }

    @Override
    public void fillKeyFrameAtTimestamp(long timestamp) {
        mKeyFrameHelper.fillKeyFrameAtTimestamp(timestamp);
    }

    /**
     * Selects only the material whose feature equals the argument and deselects the rest. For
     * example, selecting ORIGIN while a CHROMA entry exists nulls that entry's chroma and
     * deselects it. If no material matches, none stays selected and getSelectFeature returns
     * ORIGIN.
     */
    public void forceSelectFeature(FeatureEnum featureEnum) {
        for (Map.Entry<FeatureEnum, MaskMaterial> entry : mMaskMaterials.entrySet()) {
            MaskMaterial maskMaterial = entry.getValue();
            if (featureEnum != FeatureEnum.CHROMA && maskMaterial.getFeatureId() == FeatureEnum.CHROMA) {
                maskMaterial.setChroma(null);
            }
            maskMaterial.setSelect(maskMaterial.getFeatureId() == featureEnum);
        }
    }

    public float getAdjustBlackPoint() {
        return mAdjustBlackPoint;
    }

    /**
     * The timestamped adjust getters share one pattern: without key frames they return the plain
     * field; otherwise they read the frame from getKeyFrame(timestamp). They rely on that frame
     * being non-null whenever key frames are available.
     */
    public float getAdjustBlackPoint(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustBlackPoint();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustBlackPoint();
    }

    public float getAdjustBrightness() {
        return mAdjustBrightness;
    }

    public float getAdjustBrightness(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustBrightness();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustBrightness();
    }

    public float getAdjustContrast() {
        return mAdjustContrast;
    }

    public float getAdjustContrast(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustContrast();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustContrast();
    }

    public float getAdjustDarkAngle() {
        return mAdjustDarkAngle;
    }

    public float getAdjustDarkAngle(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustDarkAngle();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustDarkAngle();
    }

    public float getAdjustExposure() {
        return mAdjustExposure;
    }

    public float getAdjustExposure(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustExposure();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustExposure();
    }

    public float getAdjustHighlight() {
        return mAdjustHighlight;
    }

    public float getAdjustHighlight(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustHighlight();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustHighlight();
    }

    public float getAdjustOpacity() {
        return mAdjustOpacity;
    }

    /**
     * The key frame stores opacity under getOpacity rather than an adjust-style name.
     */
    public float getAdjustOpacity(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustOpacity();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getOpacity();
    }

    public float getAdjustReddening() {
        return mAdjustReddening;
    }

    public float getAdjustReddening(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustReddening();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustReddening();
    }

    public float getAdjustSaturation() {
        return mAdjustSaturation;
    }

    public float getAdjustSaturation(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustSaturation();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustSaturation();
    }

    public float getAdjustShadow() {
        return mAdjustShadow;
    }

    public float getAdjustShadow(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustShadow();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustShadow();
    }

    public float getAdjustSharpness() {
        return mAdjustSharpness;
    }

    public float getAdjustSharpness(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustSharpness();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustSharpness();
    }

    public float getAdjustTemperature() {
        return mAdjustTemperature;
    }

    public float getAdjustTemperature(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustTemperature();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustTemperature();
    }

    public float getAdjustTint() {
        return mAdjustTint;
    }

    public float getAdjustTint(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getAdjustTint();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getAdjustTint();
    }

    /**
     * Appends to the parent's list, in order, the filter, transition, in, out and complex
     * animation resource ids, skipping null or empty ones. Duplicates are not removed. mCombinAnim
     * is read directly, so this ignores isAvailable().
     */
    @Override
    public List<String> getApplyResourceIds() {
        List<String> applyResIds = super.getApplyResourceIds();
        if (mFilter != null && !TextUtils.isEmpty(mFilter.getResourceId())) {
            applyResIds.add(mFilter.getResourceId());
        }
        if (mTransition != null && !TextUtils.isEmpty(mTransition.getResourceId())) {
            applyResIds.add(mTransition.getResourceId());
        }
        Anime anim = mCombinAnim.getInAnim();
        if (anim != null && !TextUtils.isEmpty(anim.getResourceId())) {
            applyResIds.add(mCombinAnim.getInAnim().getResourceId());
        }
        anim = mCombinAnim.getOutAnim();
        if (anim != null && !TextUtils.isEmpty(anim.getResourceId())) {
            applyResIds.add(mCombinAnim.getOutAnim().getResourceId());
        }
        anim = mCombinAnim.getComplexAnim();
        if (anim != null && !TextUtils.isEmpty(anim.getResourceId())) {
            applyResIds.add(mCombinAnim.getComplexAnim().getResourceId());
        }
        return applyResIds;
    }

    /**
     * Passes the stored item through attributeIntercept, which may return a different item.
     * getWidth, getHeight, rotate, setReverse and the prepare methods use this result, while
     * isCantMask, prepareMaskTime and setAttachItem use the raw field.
     */
    @Override
    public VideoAttachItem getAttachItem() {
        return attributeIntercept.interceptAttachItem(this, mAttachItem);
    }

    @Override
    public Matrix getBaseMatrix() {
        return mBaseMatrix;
    }

    public Beauty getBeauty() {
        return mBeauty;
    }

    @Deprecated
    public Map<String, Float> getBeautyRecord() {
        return mBeautyRecord;
    }

    /**
     * While CHROMA is the selected feature, the frame comes from the mask thumbnail; otherwise
     * from the plain thumbnail. Either way the result is null when no pool exists.
     */
    public Bitmap getBitmap(long timestamp) {
        if (getSelectFeature() == FeatureEnum.CHROMA) {
            MaskThumbnail mt = getMaskThumbnail();
            if (mt == null) {
                return null;
            }

            return mt.getBitmap(timestamp);
        } else {
            Thumbnail thumbnail = getThumbnail();
            if (thumbnail == null) {
                return null;
            }
            return thumbnail.getBitmap(timestamp);
        }
    }

    public int getBlendingMode() {
        return mBlendingMode;
    }

    /**
     * Falls back to mDefaultAnim while the clip is not available, so animation reads never see the
     * configured set in that state.
     */
    public CombinationAnim getCombinAnim() {
        if (isAvailable()) {
            return mCombinAnim;
        } else {
            return mDefaultAnim;
        }
    }

    @Override
    public Matrix getCropMatrix() {
        return mCropMatrix;
    }

    @Override
    public KeyFrameResult getExistsKeyFrame(long timestamp, long deltaTime) {
        return mKeyFrameHelper.getExistsKeyFrame(timestamp, deltaTime);
    }

    @Override
    public KeyFrame getExistsKeyFrameInternal(long timestamp) {
        return mKeyFrameHelper.getExistsKeyFrameInternal(timestamp);
    }

    public Filter getFilter() {
        return mFilter;
    }

    public ConcurrentSkipListMap getFirstFrameDepths() {
        return mTrackingFirstFrameDepths;
    }

    /**
     * Size comes from the intercepted attach item, so an intercepting item's dimensions take
     * effect here.
     */
    @Override
    public float getHeight() {
        return getAttachItem().getHeight();
    }

    @Override
    public KeyFrame getKeyFrame(long timestamp) {
        return mKeyFrameHelper.getKeyFrame(timestamp);
    }

    @Override
    @Deprecated
    public KeyFrameHelper getKeyFrameHelper() {
        return mKeyFrameHelper;
    }

    @Override
    public KeyFrame getKeyFrameInternal(long timestamp) {
        return mKeyFrameHelper.getKeyFrameInternal(timestamp);
    }

    @Override
    public KeyFrames getKeyFrames() {
        return mKeyFrameHelper.getKeyFrames();
    }

    /**
     * Non-null because the constructor creates the map and only createEmptyMaskMaterials replaces
     * it, with another non-null map.
     */
    public
    @NonNull
    Map<FeatureEnum, MaskMaterial> getMaskMaterials() {
        return mMaskMaterials;
    }

    @Override
    public ClipMatrix getMatrix() {
        return mMatrix;
    }

    /**
     * Unlike the adjust getters, this falls back to the plain matrix both when key frames are off
     * and when no key frame is returned.
     */
    @Override
    public ClipMatrix getMatrix(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getMatrix();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        if (keyFrame == null) {
            return getMatrix();
        }
        return keyFrame.getMatrix();
    }

    @Override
    public VideoAttachItem getOriginAttachItem() {
        return mAttachItem;
    }

    public Overlay getOverlay() {
        return mOverlay;
    }

    public Overlay getOverlay(long timestamp) {
        if (!isKeyFramesAvailable()) {
            return getOverlay();
        }
        KeyFrame keyFrame = getKeyFrame(timestamp);
        return keyFrame.getOverlay();
    }

    public PinchResult getPinchResult() {
        return mPinchResult;
    }

    /**
     * Maps position/playAt through the prepared mask time. Before prepareMaskTime has run, playAt
     * comes back unchanged.
     */
    public long getPlayMaskTime(long position, long playAt) {
        if (mMaskTime == null) {
            AppLog.error("maskTime", "maskTime has not prepared");
            return playAt;
        } else {
            return mMaskTime.getPlayMaskTime(position, playAt);
        }
    }

    public PrettifyLeg getPrettifyLeg() {
        return mPrettifyLeg;
    }

    public long getSeekMaskTime(long position, long playAt) {
        if (mMaskTime == null) {
            AppLog.error("maskTime", "maskTime has not prepared");
            return playAt;
        } else {
            return mMaskTime.getSeekMaskTime(position, playAt);
        }
    }

    @Override
    public Matrix getTexMatrix() {
        return mTexMatrix;
    }

    @Override
    public Matrix getTouchMatrix() {
        return null;
    }

    public Transition getTransition() {
        return mTransition;
    }

    @Override
    public float getWidth() {
        return getAttachItem().getWidth();
    }

    /**
     * True when any of the twelve adjusts is non-zero; opacity is not counted. For example,
     * exposure 0.2 alone gives true, while opacity 0.5 with all adjusts at 0 gives false.
     */
    public boolean hasAdjust() {
        return mAdjustDarkAngle != 0 || mAdjustBrightness != 0 || mAdjustContrast != 0
                || mAdjustSaturation != 0 || mAdjustSharpness != 0
                || mAdjustTemperature != 0 || mAdjustHighlight != 0 || mAdjustShadow != 0
                || mAdjustBlackPoint != 0 || mAdjustTint != 0 || mAdjustReddening != 0
                || mAdjustExposure != 0;
    }

    public boolean isCantMask() {
        // Requires mAttachItem to be set. The raw item is used here, not the intercepted one.
        return mCantMask || mAttachItem.isMaskMaterial();
    }

  
  public boolean isFlip() {
        return mFlip;
    }

    public boolean isIsFrameLock() {
        return mIsFrameLock;
    }

  
  @Override
    public boolean isKeyFramesAvailable() {
        return mKeyFrameHelper.isKeyFramesAvailable();
    }

    public boolean isResetKeyFrame() {
        return mIsResetKeyFrame;
    }

    public boolean isReverse() {
        return mReverse;
    }

  
  @Override
    public boolean isShowing() {
        return mShowing;
    }

  
  @Override
    public long moveKeyFrame(KeyFrame keyFrame, long fromTimestamp, long toTimestamp) {
        return mKeyFrameHelper.moveKeyFrame(keyFrame, fromTimestamp, toTimestamp);
    }

    /**
     * Called by the registered ClipMatrix, so a direct matrix edit marks MATRIX_DIRTY without
     * going through setMatrix.
     */
    @Override
    public void onMatrixChanged() {
        setDirty(ClipDirtyFlag.MATRIX_DIRTY);
    }

    /**
     * Prepares the reversed mask material on the intercepted attach item, then returns the path it
     * reports.
     */
    public String prepareMaskMaterialReverse() {
        VideoAttachItem attachItem = getAttachItem();
        attachItem.prepareMasMaterialReverse();
        return attachItem.getReverseMaskMaterialPath();
    }

    /**
     * Rebuilds mMaskTime only when an attach item exists and the mask time is missing or was built
     * for a different path, such as after a new item is attached. Otherwise the existing one is
     * kept.
     */
    public void prepareMaskTime() {
        // Nothing to do without an attach item or when the mask time already matches its path
        boolean available = true;
        if ((mAttachItem != null) &&
                ((mMaskTime == null) || (!TextUtils.equals(mMaskTime.getVideoPath(), mAttachItem.getPath())))) {
            available = false;
        }
        if (available) {
            return;
        }

        // Video sources get a VideoMaskTime and anything else an ImageMaskTime, both keyed by the
        // raw item's path. preparePtsSet then fills in their sample times.
        mMaskTime = mAttachItem.isVideo() ? new VideoMaskTime(mAttachItem.getPath()) :
                new ImageMaskTime(mAttachItem.getPath());
        AppLog.debug("maskTime", "prepareSampleTimes clip = " + hashCode());
        mMaskTime.preparePtsSet();
    }

    /**
     * Prepares the reversed source on the intercepted attach item, then returns its reverse path.
     */
    public String prepareReverse() {
        VideoAttachItem attachItem = getAttachItem();
        attachItem.prepareReverse();
        return attachItem.getReversePath();
    }

    /**
     * Writes into the deprecated record; an existing key is overwritten.
     */
    public void putBeautyRecord(String key, float value) {
        mBeautyRecord.put(key, value);
    }

    @Override
    public KeyFrameResult removeKeyFrame(KeyFrame keyFrame) {
        return mKeyFrameHelper.removeKeyFrame(keyFrame);
    }

    /**
     * Zeroes the twelve plain adjusts, then the adjusts stored in every key frame when key frames
     * are on. Opacity, matrix and overlay are left as they are.
     */
    public void resetAdjusts() {
        setAdjustBrightness(0.0f);
        setAdjustContrast(0.0f);
        setAdjustSaturation(0.0f);
        setAdjustSharpness(0.0f);
        setAdjustDarkAngle(0.0f);
        setAdjustTemperature(0.0f);
        setAdjustHighlight(0.0f);
        setAdjustShadow(0.0f);
        setAdjustBlackPoint(0.0f);
        setAdjustTint(0.0f);
        setAdjustReddening(0.0f);
        setAdjustExposure(0.0f);
        if (isKeyFramesAvailable()) {
            KeyFrames keyFrames = mKeyFrameHelper.getKeyFrames();
            keyFrames.resetAdjusts();
        }
    }

    /**
     * A null record just empties the map.
     */
    public void resetBeautyRecord(Map<String, Float> record) {
        mBeautyRecord.clear();
        if (record != null) {
            mBeautyRecord.putAll(record);
        }
    }

    /**
     * Returns the clip to the whole source at normal speed. The end comes from the intercepted
     * item's initial duration.
     */
    public void resetPoints() {
        VideoAttachItem attachItem = getAttachItem();
        setInPoint(0);
        setStart(0);
        setEnd(attachItem.getInitializeDuration());
        setSpeed(1.0);
    }

  
  /**
   * Writes the result's key frame into the plain fields so the clip keeps that frame's look once
   * key frames are gone. setMatrix adopts the frame's matrix instance and throws if mBaseMatrix is
   * null.
   */
  @Override
    public void restoreDataAfterKeyFrameCleared(KeyFrameResult keyFrameResult) {
        KeyFrame keyFrame = keyFrameResult.getKeyFrame();
        setMatrix(keyFrame.getMatrix());
        setAdjustOpacity(keyFrame.getOpacity());
        setAdjustBrightness(keyFrame.getAdjustBrightness());
        setAdjustContrast(keyFrame.getAdjustContrast());
        setAdjustSaturation(keyFrame.getAdjustSaturation());
        setAdjustSharpness(keyFrame.getAdjustSharpness());
        setAdjustDarkAngle(keyFrame.getAdjustDarkAngle());
        setAdjustTemperature(keyFrame.getAdjustTemperature());
        setAdjustTint(keyFrame.getAdjustTint());
        setAdjustHighlight(keyFrame.getAdjustHighlight());
        setAdjustShadow(keyFrame.getAdjustShadow());
        setAdjustBlackPoint(keyFrame.getAdjustBlackPoint());
        setAdjustReddening(keyFrame.getAdjustReddening());
        setAdjustExposure(keyFrame.getAdjustExposure());
        setOverlay(keyFrame.getOverlay());
    }

    /**
     * Without key frames, rotates the current matrix 90 degrees about the centre of the source's
     * on-screen bounds; a null matrix is skipped. With key frames, KeyFrames.rotate handles each
     * frame.
     */
    public void rotate() {
        if (!isKeyFramesAvailable()) {
            ClipMatrix matrix = getMatrix();
            if (matrix != null) {
                RectF r = new RectF(0, 0, getAttachItem().getWidth(),
                        getAttachItem().getHeight());
                // mapRect transforms r in place, so the pivot is the displayed centre. For
                // example, a 1920x1080 source under an identity matrix pivots at (960, 540).
                matrix.mapRect(r);
                matrix.postRotate(90, r.centerX(), r.centerY());
            }
        } else {
            KeyFrames keyFrames = getKeyFrames();
            if (keyFrames != null) {
                keyFrames.rotate();
            }
        }
    }

    public void setAdjustBlackPoint(float adjustBlackPoint) {
        mAdjustBlackPoint = adjustBlackPoint;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustBrightness(float adjustBrightness) {
        mAdjustBrightness = adjustBrightness;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustContrast(float adjustContrast) {
        mAdjustContrast = adjustContrast;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustDarkAngle(float adjustDarkAngle) {
        mAdjustDarkAngle = adjustDarkAngle;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustExposure(float adjustExposure) {
        mAdjustExposure = adjustExposure;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustHighlight(float adjustHighlight) {
        mAdjustHighlight = adjustHighlight;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    /**
     * Opacity has its own OPACITY_DIRTY flag, separate from ADJUST_DIRTY.
     */
    public void setAdjustOpacity(float adjustOpacity) {
        mAdjustOpacity = adjustOpacity;
        setDirty(ClipDirtyFlag.OPACITY_DIRTY);
    }

    public void setAdjustReddening(float adjustReddening) {
        mAdjustReddening = adjustReddening;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustSaturation(float adjustSaturation) {
        mAdjustSaturation = adjustSaturation;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustShadow(float adjustShadow) {
        mAdjustShadow = adjustShadow;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustSharpness(float adjustSharpness) {
        mAdjustSharpness = adjustSharpness;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustTemperature(float adjustTemperature) {
        mAdjustTemperature = adjustTemperature;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    public void setAdjustTint(float adjustTint) {
        mAdjustTint = adjustTint;
        setDirty(ClipDirtyFlag.ADJUST_DIRTY);
    }

    /**
     * attachItem must be non-null. Points reset to the item's initial duration starting at 0, then
     * prepareMaskTime sees the new path and rebuilds the mask time.
     */
    public void setAttachItem(VideoAttachItem attachItem) {
        mAttachItem = attachItem;
        setEnd(attachItem.getInitializeDuration());
        setStart(0);
        this.prepareMaskTime();
    }

    @Override
    public void setBaseMatrix(Matrix matrix) {
        mBaseMatrix = new Matrix(matrix);
    }

    public void setBeauty(@NonNull Beauty beauty) {
        mBeauty = beauty;
    }

    public void setBlendingMode(int blendingMode) {
        mBlendingMode = blendingMode;
    }

    public void setCantMask(boolean canMask) {
        mCantMask = canMask;
    }

    /**
     * Null is rejected so that getCombinAnim and getApplyResourceIds can call methods on
     * mCombinAnim without null checks.
     */
    public void setCombinAnim(CombinationAnim anim) {
        if (anim == null) throw new IllegalArgumentException();
        mCombinAnim = anim;
    }

  
  @Override
    public void setCropMatrix(Matrix matrix) {
        this.mCropMatrix = matrix;
    }

  
  /**
   * Any filter, including null, marks FILTER_DIRTY.
   */
  public void setFilter(Filter filter) {
        this.mFilter = filter;
        setDirty(ClipDirtyFlag.FILTER_DIRTY);
    }

    /**
     * Sets if front and back is mirror for this video
     */
    public void setFlip(boolean flip) {
        // Compared before storing, so setting the current value again marks nothing.
        if (mFlip != flip) {
            setDirty(ClipDirtyFlag.FLIP_DIRTY);
        }
        mFlip = flip;
    }

    public void setIsFrameLock(boolean isFrameLock) {
        this.mIsFrameLock = isFrameLock;
    }

    /**
     * The matrix is installed before the base-matrix check, so a missing base matrix throws after
     * the swap has already happened.
     */
    @Override
    public void setMatrix(ClipMatrix matrix) {
        setMatrixInternal(matrix);
        Objects.requireNonNull(mBaseMatrix, "Clip has no BASEMATRIX");
    }

    /**
     * Installs the matrix without requiring mBaseMatrix to be set.
     */
    @Override
    @Deprecated
    public void setMatrixForGson(ClipMatrix matrix) {
        setMatrixInternal(matrix);
    }

    public void setOverlay(Overlay overlay) {
        this.mOverlay = overlay;
    }

    public void setPinchResult(PinchResult pinchResult) {
        mPinchResult = pinchResult;
    }

    public void setPrettifyLeg(PrettifyLeg prettifyLeg) {
        mPrettifyLeg = prettifyLeg;
    }

    public void setResetKeyFrame(boolean resetKeyFrame) {
        mIsResetKeyFrame = resetKeyFrame;
    }

    /**
     * Sets if video is reversed
     */
    public void setReverse(boolean reverse) {
        // Returning early on an unchanged value keeps the start/end mirroring below from running
        // twice and swapping the points back.
        if (mReverse == reverse) {
            return;
        }

        // Set rev value
        setReverseValue(reverse);

        // Reverse attach item
        VideoAttachItem attachItem = getAttachItem();
        // The attach item is reversed before the duration is read, so the points below are
        // mirrored against the duration it reports afterwards.
        attachItem.reverse(reverse);

        // Re-calculate start/end point
        long start = getStart();
        long end = getEnd();
        long duration = getAttachItem().getDuration();
        // Mirrors the range within the duration. With duration 10000, start 2000 and end 5000, the
        // new range is 5000 to 8000.
        long newStart = duration - end;
        long newEnd = duration - start;
        setStart(newStart);
        setEnd(newEnd);

        // Reverse keyframes
        if (isKeyFramesAvailable()) {
            KeyFrames keyFrames = getKeyFrames();
            // Key frames are mirrored over the limited duration for video sources. For other
            // sources, they use the span just set: in the example above, 8000 - 5000 = 3000.
            keyFrames.reverse(getAttachItem().isVideo() ?
                    getAttachItem().getLimitedDuration() : getEnd() - getStart());
        }

        // Re-prepare mask time
        prepareMaskTime();
    }

  
  @Override
    public void setShowing(boolean showing) {
        this.mShowing = showing;
    }

    @Override
    public void setTexMatrix(Matrix matrix) {
        this.mTexMatrix = matrix;
    }

    /**
     * Stored as given; unlike copy, this does not set the transition's pre-video clip id.
     */
    public void setTransition(Transition transition) {
        this.mTransition = transition;
    }
}
