/*
 * Base for clips that carry a transform matrix, key frames and a link to a Master clip they
 * follow. Most key-frame calls are forwarded to a KeyFrameHelper owned by the clip, which calls
 * back into createKeyFrame and restoreDataAfterKeyFrameCleared. getMatrix(long) reads the key
 * frame at a playable time and falls back to the static ClipMatrix. The clip listens to its
 * ClipMatrix and marks itself MATRIX_DIRTY on each change. setFollowClip caches the follow start,
 * end and out point in the Master's timeline, and the follow setters can overwrite those cached
 * values directly.
 */
package com.eltator.library.video.bean.clip;

import android.content.res.Resources;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import app.core.VideoUtils;

import com.eltator.library.video.bean.attachitem.IAttachSize;
import com.eltator.library.video.bean.clip.follow.IFollowMasterClip;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.keyframe.IKeyFrameClip;
import com.eltator.library.video.bean.keyframe.IKeyFrameInterface;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrameHelper;
import com.eltator.library.video.bean.keyframe.KeyFrameResult;
import com.eltator.library.video.bean.keyframe.KeyFrames;

import app.core.common.provider.SizeProvider;
import app.media.library.video.touch.Touchable;

import java.util.Objects;

/**
 * 用于标记Paster系列的Clip的抽象类, 如果在Clip体系中有Paster属性，尽量继承自本类
 *
 * 实现了 Touchable 接口
 *
 */
public abstract class PasterClip extends Clip implements Touchable, IHideClip, IFollowMasterClip, IKeyFrameClip, IKeyFrameInterface, OnMatrixChangedListener, ITrackable {
    private transient ClipMatrix mMatrix; // 矩阵信息
    private transient Matrix mBaseMatrix; // 基础矩阵

    private boolean mShowing; // Clip 是否是随播放显示的
    private transient long mFollowLinkMasterStart ,mFollowLinkMasterEnd, mFollowLinkMasterOutPoint; // Clip 跟随Master的开始时间戳、结束时间戳和全局结束时间戳

    private transient Master mFollowLinkMaster;

    /**
     * Built with this clip as both of its collaborators; copy replaces it with a clone bound to
     * the receiving clip, so copied key frames never report back to the source clip.
     */
    private KeyFrameHelper mKeyFrameHelper = new KeyFrameHelper(this, this);

    /**
     * Detaches this clip as listener from the current matrix before swapping, so edits to a
     * discarded matrix no longer mark this clip dirty; the previous matrix is handed to the new
     * one's registration along with this listener.
     */
    private void setMatrixInternal(ClipMatrix matrix) {
        if(mMatrix != null) {
            mMatrix.setOnMatrixChangedListener(null);
        }
        ClipMatrix oldMatrix = mMatrix;
        mMatrix = matrix;
        if(mMatrix != null) {
            mMatrix.setOnMatrixChangedListener(oldMatrix, this);
        }
    }
    // 是否可以触摸 默认：true
    @Override
    public boolean canTouch() {
        return true;
    }

    @Override
    public KeyFrameResult addInternalKeyFrame(long internalTime) {
        return mKeyFrameHelper.addInternalKeyFrame(internalTime);
    }

    @Override
    public KeyFrameResult addKeyFrame(long playableTime) {
        return mKeyFrameHelper.addKeyFrame(playableTime);
    }

    @Override
    public void clearKeyFrames() {
        mKeyFrameHelper.clearKeyFrames();
    }

    /**
     * Shares the follow Master reference with the source rather than copying it, while the matrix,
     * base matrix and key frames get new objects; the base matrix is kept unchanged when the
     * source has none.
     */
    @Override
    public void copy(Clip clip, boolean depthCopy) {
        super.copy(clip, depthCopy);
        if(clip instanceof PasterClip) {
            PasterClip pasterClip = (PasterClip) clip;
            mShowing = pasterClip.mShowing;
            ClipMatrix oldMatrix = mMatrix;
            mMatrix = new ClipMatrix(pasterClip.mMatrix);
            mMatrix.setOnMatrixChangedListener(oldMatrix, this);

            if(pasterClip.mBaseMatrix != null) {
                mBaseMatrix = new Matrix(pasterClip.mBaseMatrix);
            }

            if(pasterClip.mKeyFrameHelper != null) {
                mKeyFrameHelper = pasterClip.mKeyFrameHelper.clone(this, this);
            }
            mFollowLinkMaster = pasterClip.mFollowLinkMaster;
            mFollowLinkMasterStart = pasterClip.mFollowLinkMasterStart;
            mFollowLinkMasterEnd = pasterClip.mFollowLinkMasterEnd;
            mFollowLinkMasterOutPoint = pasterClip.mFollowLinkMasterOutPoint;

            mTracking = pasterClip.mTracking;
        }
    }

    /**
     * Captures the matrix in effect at the given playable time, which is the key-frame matrix if
     * one applies; every scalar after it is 0 except the first, which is 1.0.
     */
    @Override
    public KeyFrame createKeyFrame(long playableTime) {
        return new KeyFrame(getMatrix(playableTime), 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                null);
    }

    @Override
    public void fillKeyFrameAtTimestamp(long internalTimestamp) {
        mKeyFrameHelper.fillKeyFrameAtTimestamp(internalTimestamp);
    }

    @Override
    public Class getBaseClass() {
        return PasterClip.class;
    }

    @Override
    public Matrix getBaseMatrix() {
        return mBaseMatrix;
    }

    @Override
    public Matrix getCropMatrix() {
        return null;
    }

    @Override
    public KeyFrameResult getExistsKeyFrame(long playableTime, long toleranceDuration) {
        return mKeyFrameHelper.getExistsKeyFrame(playableTime, toleranceDuration);
    }

    @Override
    public KeyFrame getExistsKeyFrameInternal(long internalTime) {
        return mKeyFrameHelper.getExistsKeyFrameInternal(internalTime);
    }

    @Override
    public Clip getFollowClip() {
        return mFollowLinkMaster;
    }

    @Override
    public long getFollowClipEnd() {
        return mFollowLinkMasterEnd;
    }

    @Override
    public long getFollowClipOutPoint() {
        return mFollowLinkMasterOutPoint;
    }

    @Override
    public long getFollowClipStart() {
        return mFollowLinkMasterStart;
    }

    /**
     * Clamps the converted out point to the parent's end; for example a parent ending at 5000 and
     * an out point converting to 7000 gives 5000.
     */
    @Override
    public long getEndInMaster(@NonNull ITrackingItem parent) {
        return Math.min(parent.getEnd(), parent.convertInternalTimeStamp(getOutPoint()));
    }

    @Override
    public KeyFrame getKeyFrame(long playableTimestamp) {
        return mKeyFrameHelper.getKeyFrame(playableTimestamp);
    }

    @Override
    public KeyFrameHelper getKeyFrameHelper() {
        return mKeyFrameHelper;
    }

    @Override
    public KeyFrame getKeyFrameInternal(long internalTimestamp) {
        return mKeyFrameHelper.getKeyFrameInternal(internalTimestamp);
    }

    @Override
    public KeyFrames getKeyFrames() {
        return mKeyFrameHelper.getKeyFrames();
    }

    @Override
    public ClipMatrix getMatrix() {
        return mMatrix;
    }

    /**
     * Falls back to the static matrix both when key frames are unavailable and when the helper
     * finds no key frame for that time.
     */
    @Override
    public ClipMatrix getMatrix(long playableTime) {
        if(!isKeyFramesAvailable()) {
            return getMatrix();
        }
        KeyFrame beginKeyFrame = getKeyFrame(playableTime);
        if(beginKeyFrame == null) {
            return getMatrix();
        }
        return beginKeyFrame.getMatrix();
    }

    /**
     * Clamps the converted in point to the parent's start; for example a parent starting at 1000
     * and an in point converting to 400 gives 1000.
     */
    @Override
    public long getStartInMaster(@NonNull ITrackingItem parent) {
        return Math.max(parent.getStart(), parent.convertInternalTimeStamp(getInPoint()));
    }

    @Override
    public Matrix getTouchMatrix() {
        return null;
    }

    /**
     * The attach item must implement IAttachSize, or this cast and the one in getHeight throw
     * ClassCastException.
     */
    @Override
    public float getWidth() {
        return ((IAttachSize) getAttachItem()).getWidth();
    }

    @Override
    public float getHeight() {
        return ((IAttachSize) getAttachItem()).getHeight();
    }

    @Override
    public boolean isKeyFramesAvailable() {
        return mKeyFrameHelper.isKeyFramesAvailable();
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    private boolean mTracking = false;

    @Override
    public long moveKeyFrame(KeyFrame keyFrame, long fromPlayableTimestamp, long toPlayableTimestamp) {
        return mKeyFrameHelper.moveKeyFrame(keyFrame, fromPlayableTimestamp, toPlayableTimestamp);
    }

    /**
     * Callback from the ClipMatrix registered in setMatrixInternal.
     */
    @Override
    public void onMatrixChanged() {
        setDirty(ClipDirtyFlag.MATRIX_DIRTY);
    }

    @Override
    public KeyFrameResult removeKeyFrame(KeyFrame keyFrame) {
        return mKeyFrameHelper.removeKeyFrame(keyFrame);
    }

    /**
     * Goes through setMatrix, so it throws if no base matrix has been set yet.
     */
    @Override
    public void restoreDataAfterKeyFrameCleared(KeyFrameResult result) {
        setMatrix(result.getKeyFrame().getMatrix());
    }


    /**
     * Stores a copy, so later changes to the caller's Matrix do not reach this clip.
     */
    @Override
    public void setBaseMatrix(Matrix baseMatrix) {
        mBaseMatrix = new Matrix(baseMatrix);
    }

    @Override
    public void setCropMatrix(Matrix matrix) {

    }

    /**
     * The argument is cast to Master, so any other clip type throws ClassCastException. Null
     * resets all three cached times to 0. Otherwise the end uses the earlier of the two out
     * points: with a Master out point of 8000 and a clip out point of 10000, 8000 is converted.
     * The out point is then derived from that converted end.
     */
    @Override
    public void setFollowClip(Clip followClip) {
        mFollowLinkMaster = (Master) followClip;
        if (mFollowLinkMaster == null) {
            mFollowLinkMasterStart = mFollowLinkMasterEnd = mFollowLinkMasterOutPoint = 0;
        } else {
            mFollowLinkMasterStart = mFollowLinkMaster.convertInternalTimeStamp(getInPoint());
            mFollowLinkMasterEnd = mFollowLinkMaster.convertInternalTimeStamp(Math.min(mFollowLinkMaster.getOutPoint(), getOutPoint()));
            mFollowLinkMasterOutPoint=mFollowLinkMaster.convertGlobalTimeStamp(mFollowLinkMasterEnd);
        }
    }

    @Override
    public void setFollowClipEnd(long followClipEnd) {
        mFollowLinkMasterEnd = followClipEnd;
    }

    @Override
    public void setFollowClipOutPoint(long followOutPoint) {
        mFollowLinkMasterOutPoint = followOutPoint;
    }

    @Override
    public void setFollowClipStart(long followClipStart) {
        mFollowLinkMasterStart = followClipStart;
    }

    /**
     * The matrix is replaced first; the check that follows throws NullPointerException when no
     * base matrix exists, but the new matrix stays installed.
     */
    @Override
    public void setMatrix(ClipMatrix matrix) {
        setMatrixInternal(matrix);
        Objects.requireNonNull(mBaseMatrix,"Clip has no BASEMATRIX");
    }

    /**
     * 以下提供一个暴露给GSON的接口
     */
    @Override
    @Deprecated
    public void setMatrixForGson(ClipMatrix matrix) {
        // Unlike setMatrix, no base-matrix check follows, so this works before setBaseMatrix has
        // been called.
        setMatrixInternal(matrix);
    }

    @Override
    public void setShowing(boolean show) {
        mShowing = show;
    }

    /**
     * 选中时边框的颜色
     *
     * @return 边框的颜色
     */
    @Override
    public int getSelectedStrokeColor() {
        // The color resource id comes from the SizeProvider service, and requireNonNull throws if
        // that service value is null.
        Resources resources = VideoUtils.appContext.getResources();
        Object provider = SizeProvider.provider.lazyService.value;
        Objects.requireNonNull(provider);
        return resources.getColor(((SizeProvider) provider).getSecondValue());
    }

    @Override
    public boolean isTrackable() {
        return mTrackable;
    }

    @Override
    public void setTrackable(boolean trackable) {
        mTrackable = trackable;
    }

    /**
     * Public, and read and written through isTrackable and setTrackable; copy does not carry it
     * over.
     */
    public boolean mTrackable = true;

    @Override
    public boolean isTracking() {
        return mTracking;
    }

    @Override
    public void setTracking(boolean tracking) {
        mTracking = tracking;
    }
}
