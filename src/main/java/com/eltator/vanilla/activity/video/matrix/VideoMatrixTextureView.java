/*
 * Builds and drives a private editing timeline that previews one video clip inside this live
 * window, and turns a user-edited Android Matrix into 2D-transform effect values. attach must run
 * first: it sizes the timeline, computes the centre-fit rectangle of the video, and adds a black
 * background track and, for recognizable clips, a mosaic clip. It then appends the video clip with
 * its optional mask and alpha-material effects and connects the timeline to the window.
 * changeMatrix and the mask refresh methods depend on the clip, timeline and rectangles that
 * attach sets up. setCropRate only affects the background scaling applied on the next
 * changeMatrix.
 */
package com.eltator.vanilla.activity.video.matrix;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.op.utils.FxManager;
import com.eltator.library.video.core.op.utils.FxManager.FX_TYPE;

import app.mask.render.MaskFxRenderer;
import app.video.timeline.build.TimelineBuilder;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.video.util.VideoUtils;

import java.io.File;

public class VideoMatrixTextureView extends BaseNvsLiveWindow {

    private NvsVideoFx mBgNvsVideoFx;
    public Matrix mCenterMatrix;
    public int mWidth;
    public int mHeight;
    public int mOriginVideoWidth;
    public int mOriginVideoHeight;
    private float mRate;
    public NvsVideoClip mNvsClip;
    public NvsVideoTrack mTrack;
    @Nullable
    public NvsVideoTrack mNvsBgTrack;
    @Nullable
    public NvsVideoClip mNvsBgClip;
    public Clip mClip;
    public MaskFxRenderer mMaskFx;

    /**
     * After attach, holds the video's displayed rectangle in timeline pixels; changeMatrix
     * measures scale and translation against it.
     */
    public RectF mVideoRect = new RectF();


    public VideoMatrixTextureView(Context context) {
        super(context);
    }

    public VideoMatrixTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoMatrixTextureView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }


    public Matrix getCenterMatrix() {
        return mCenterMatrix;
    }

    public float getDstVideoWidth() {
        return mVideoRect.width();
    }

    public float getDstVideoHeight() {
        return mVideoRect.height();
    }

    @Override
    public boolean isNewNvsContext() {
        return true;
    }

    @Override
    public String getTimelineTag() {
        return "MATR";
    }

    /**
     * Returns the timeline size that computeSize chooses for the given view size.
     */
    public int[] attach(@NonNull Video clip, int openGLViewWidth, int openGLViewHeight) {
        this.mClip = clip;
        int originWidth = (int) clip.getAttachItem().getWidth();
        int originHeight = (int) clip.getAttachItem().getHeight();

        initNvsLiveWindow();

        final int[] wh = TimelineBuilder.computeSize(openGLViewWidth, openGLViewHeight, false);
        mWidth = wh[0];
        mHeight = wh[1];

        mOriginVideoWidth = originWidth;
        mOriginVideoHeight = originHeight;

        mVideoRect.set(0,0, originWidth, originHeight);

        // src to dst
        RectF dstRect = new RectF(0, 0, mWidth, mHeight);
        mCenterMatrix = new Matrix();
        // Fits the original size into the timeline, centred. For a 1920x1080 video on a 720x1280
        // timeline the scale is min(0.375, 1.185) = 0.375, giving 720x405 at top (1280 - 405) / 2
        // = 437.5.
        mCenterMatrix.setRectToRect(mVideoRect, dstRect, Matrix.ScaleToFit.CENTER);
        mCenterMatrix.mapRect(mVideoRect);

        // The background track and mosaic clip are created before the video track is appended;
        // insertVideoTrack(0) in createBgClip places the background at the bottom.
        mTimeline = createTimeline(mWidth, mHeight);
        createBgClip(clip);
        createMosaicClip(clip);

        mTrack = mTimeline.appendVideoTrack();
        createNvsClip(clip);

        if (clip instanceof RecognizeTrack) {
            // The mask effect is added only when the clip has at least one recognized category
            // range.
            if(!((RecognizeTrack) clip).getRecognizeCategoryRange(null).getRangesMap().isEmpty()) {
                forceAddMaskFxIfRecognizeItem();
            }
        }
        VideoAttachItem attachItem = clip.getAttachItem();
        if (attachItem.isMaskMaterial()) {
            File materialFx = new File(attachItem.getMaskMaterialPath());
            // The alpha-material effect is skipped silently when its file is missing.
            if (materialFx.exists()) {
                NvsFx alphaFx = VideoUtils.createVideoFx(mNvsClip, FxManager.FX_TYPE.MASK_MATERIAL, "Set Alpha");
                alphaFx.setStringVal("Alpha File", clip.getAttachItem().getMaskMaterialPath());
                alphaFx.setBooleanVal("Clip Trim Used", true);
            }
        }
        fitCenter(mNvsClip);
        mStreamContext.connectTimelineWithLiveWindowExt(mTimeline, this);
        return new int[]{mWidth, mHeight};
    }

    public void forceAddMaskFxIfRecognizeItem() {
        if (mClip instanceof RecognizeTrack) {
            mMaskFx = createMaskFx(mClip);
            VideoUtils.addRendererFx(mNvsClip, FX_TYPE.MASK, mMaskFx);
        }
    }

    public MaskFxRenderer createMaskFx(final Clip clip) {
        return new MaskFxRenderer((RecognizeTrack) clip, null);
    }

    public void createNvsClip(@NonNull Video video) {
        mNvsClip = mTrack.appendClip(video.getAttachItem().getPath(),
                0, video.getPlayDuration());
    }

    /**
     * Does nothing while a background track exists. It otherwise covers the whole clip duration
     * with a blank image on opaque black, in the bottom track, so a restore stays under the video.
     */
    public void createBgClip(@NonNull Clip clip) {
        if (mNvsBgTrack != null) {
            return;
        }
        // If the track cannot be inserted, the field stays null and a later appendBgTrack retries.
        mNvsBgTrack = mTimeline.insertVideoTrack(0);
        if (mNvsBgTrack != null) {
            getContext();
            File bitmap = TimelineBuilder.getBlankImageFile();
            mNvsBgClip = mNvsBgTrack.appendClip(bitmap.getPath(),
                    0, clip.getPlayDuration());
            mNvsBgClip.setImageMotionMode(0);
            mNvsBgClip.setImageMotionAnimationEnabled(false);

            mNvsBgClip.setSourceBackgroundMode(0);
            NvsColor nvsColor = new NvsColor(0.0F, 0.0F, 0.0F, 1.0F);
            mNvsBgClip.setSourceBackgroundColor(nvsColor);
        }

    }

    /**
     * Removes the clip and then its track, and nulls both fields so that appendBgTrack can build
     * them again.
     */
    public void clearBgTrack() {
        if (mNvsBgTrack != null) {
            if(mNvsBgClip != null) {
                mNvsBgTrack.removeClip(mNvsBgClip.getIndex(), false);
            }
            mTimeline.removeVideoTrack(mNvsBgTrack.getIndex());
            mNvsBgClip = null;
            mNvsBgTrack = null;
        }
    }

    public void appendBgTrack() {
        createBgClip(mClip);
    }

    public void createMosaicClip(@NonNull Clip clip) {
        if (clip instanceof RecognizeTrack) {
            // Starts the mosaic transform at the video's own aspect, because resize treats a rate
            // of -1 as the original width over the original height.
            mBgNvsVideoFx = VideoUtils.getOrCreateVideoFx(super.createMosaicClip(clip.getPlayDuration()), FX_TYPE.MATRIX, "Transform 2D");
            resize(mBgNvsVideoFx, -1, 0);
        }
    }

    public void fitCenter(NvsVideoClip clip) {
        clip.setImageMotionMode(1);
        clip.setImageMotionAnimationEnabled(false);
    }

    public void setCropRate(float rate) {
        this.mRate = rate;
    }


    @Nullable
    public MatrixInfo changeMatrix(Matrix matrix) {
        if (mStreamContext == null) {
            return null;
        }

        // 视频原始尺寸的四个顶点：左上、右上、右下、左下
        float[] src = new float[]{0, 0,
                mOriginVideoWidth, 0,
                mOriginVideoWidth, mOriginVideoHeight,
                0, mOriginVideoHeight};
        matrix.mapPoints(src);
        // 左边缘变换后的长度与显示高度之比即为缩放
        float mappedHeight = VideoUtils.distance(src[0], src[1], src[6], src[7]);
        float srcHeight = mVideoRect.height();
        float scale = 1f * mappedHeight / srcHeight;
        RectF dstRect = new RectF(0, 0, mOriginVideoWidth, mOriginVideoHeight);
        matrix.mapRect(dstRect);
        // Translation is the offset between the centre of the mapped video and the centre of the
        // displayed rectangle; Y is negated before use, so a downward shift on screen becomes a
        // negative Trans Y.
        float transXDstToSrc = dstRect.centerX() - mVideoRect.centerX();
        float transYDstToSrc = dstRect.centerY() - mVideoRect.centerY();
        transYDstToSrc = -transYDstToSrc;

        // rotation
        float[] srcMapPoints = new float[]{0, 0, 1, 0};
        float[] dstMapPoints = new float[]{0, 0, 1, 0};
        // Maps the unit x vector with translation ignored, so the angle difference below holds
        // only the matrix's rotation.
        matrix.mapVectors(dstMapPoints, srcMapPoints);
        float angle = VideoUtils.calcAngle(
                dstMapPoints[3], dstMapPoints[2],
                dstMapPoints[1], dstMapPoints[0]
        );
        float srcAngle = VideoUtils.calcAngle(
                srcMapPoints[3], srcMapPoints[2],
                srcMapPoints[1], srcMapPoints[0]
        );
        angle = srcAngle - angle;
        angle = -angle;
        NvsFx fx = VideoUtils.getOrCreateVideoFx(mNvsClip, FX_TYPE.MATRIX, "Transform 2D");
        fx.setFloatVal("Scale X", scale);
        fx.setFloatVal("Scale Y", scale);
        fx.setFloatVal("Rotation", angle);
        fx.setFloatVal("Trans X", transXDstToSrc);
        fx.setFloatVal("Trans Y", transYDstToSrc);
        if(mBgNvsVideoFx != null) {
            // mRate is 0 unless setCropRate gave a positive value, in which case resize falls back
            // to the original video aspect.
            resize(mBgNvsVideoFx, mRate, 1f);
        }
        refresh();
        return new MatrixInfo(transXDstToSrc, transYDstToSrc, scale, scale);
    }

    /**
     * Scales the effect so that an aspect of cropRate fills the timeline along its tighter side.
     * For 1920x1080 on 720x1280, 1.78 exceeds 0.5625, so Scale X is 1 and Scale Y is 0.5625 / 1.78
     * ≈ 0.316. A positive rate is divided by rateUse only when rateUse is not 1.
     */
    private void resize(NvsVideoFx fx, float rate, float rateUse) {
        float cropRate;
        if(rate <= 0) {
            cropRate = mOriginVideoWidth;
            rateUse = mOriginVideoHeight;
        }else {
            cropRate = rate;
        }
        if(rateUse != 1) {
            cropRate = cropRate / rateUse;
        }
        float dstScale = mWidth * 1f / mHeight;
        if(cropRate > dstScale) {
            float resultScale =  mWidth / cropRate / mHeight;
            fx.setFloatVal("Scale X", 1);
            fx.setFloatVal("Scale Y", resultScale);
        }else {
            float resultScale =  cropRate * mHeight / mWidth;
            fx.setFloatVal("Scale X", resultScale);
            fx.setFloatVal("Scale Y", 1);
        }
    }

    @Override
    public void refreshMask(RecognizedMap mTrackRecognizeMap, int mCurrentChildIndex, boolean isFromSetTimeline) {
        // Without a mask effect there is nothing to refresh, so the base refresh is not called.
        if(mMaskFx == null) {
            return;
        }
        super.refreshMask(mTrackRecognizeMap, mCurrentChildIndex, isFromSetTimeline);
    }

    @Override
    public void resetMaskCacheInstantly(RecognizedMap recoMap, int currentClipIndex) {
        if(mMaskFx == null) {
            return;
        }
        mMaskFx.clearCache(recoMap, currentClipIndex);
    }

    public static class MatrixInfo {
        public MatrixInfo(float transXDstToSrc, float transYDstToSrc, float scale, float scale1) {
        }
    }
}
