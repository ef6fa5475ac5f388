/*
 * Declares the effect operations an editor performs on video clips: beauty, filters, opacity and
 * adjustments, masks, animations, chroma segmentation, 3D tracking panoramas and stickers,
 * transparency, reversal, perspective and leg effects, and frame locks. CLIP is bound to a Video
 * subtype, and TRACK to a Track of that CLIP. Several methods take a plain Video or Clip instead
 * of CLIP.
 */
package app.video.effect.clip;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.Track;

import app.filter.leg.CrossFadeFx;
import app.filter.leg.LegAdjustFilter;
import app.mask.render.MaskFxRenderer;
import effect.anim.render.AnimCallback;
import recognize.mask.RecognizeTrack;

import java.util.List;

public interface VideoEffectController<CLIP extends Video, TRACK extends Track<CLIP>> {

    /*****视频特效begin******************/
    /**
     * 美化
     */
    void applyBeauty(CLIP clip);

    void changeBlendingMode(CLIP clip);

    /**
     * The Continuously variants here and below share their plain counterpart's argument and differ
     * only by name.
     */
    void applyAdjustsContinuously(CLIP clip);

    public void removeAllFilter(CLIP clip);

    /**
     * 滤镜
     */
    void applyFilter(CLIP clip, Filter filter);

    /**
     * 切换透明度
     */
    void applyOpacity(CLIP clip);

    void applyOpacityContinuously(CLIP clip);

    void applyAdjust(CLIP clip);

    void removeMaskFx(@NonNull CLIP clip);

    void applyAnime(CLIP clip);


    public void showBeautyAnim(CLIP clip);

    public void applyOverlayContinuously(CLIP clip);

    void printVideoMsg(Video video);

    /**
     * Takes a non-null video plus a mask bitmap and a resource id.
     */
    void addTrackingPanorama(@NonNull Video video, Bitmap maskBitmap, long resId);

    void clearTrackingPanorama(@NonNull Video video);

    /**
     * The progress value is passed as a float alongside the mask bitmap.
     */
    void setTrackingInstanceMask(Video video, Bitmap maskBitmap, float progress);

    void removeChromaSeg(Video video);

    void delete(Video item, AbsTracking3DItem clip);

    void setTrackingPanoramaAlpha(Video video, float progress);

    void addTransparentVideoFx(Clip clip);

    void removeTransparentVideoFx(Clip clip);

    void applyChromaSeg(Video video, Chroma chroma);

    public void resetTracking3DStickers(@NonNull Video clip);

    /**
     * Both arguments are of the same CLIP type and are declared final.
     */
    public void reverse(final CLIP clip, final CLIP newClip);

    /*****视频特效end******************/

    void startEffectAnim(CLIP clip, AnimCallback callback);

    /**
     * Declared never to return null for a recognition track.
     */
    @NonNull
    MaskFxRenderer getMaskFx(@NonNull RecognizeTrack recognizeTrack);

    /**
     * May return null, so callers must check the result before use.
     */
    @Nullable
    CrossFadeFx getPerspectiveFxOnce(Video clip);

    /**
     * May return null, like the perspective getter above.
     */
    @Nullable
    LegAdjustFilter getLongLegFxOnce(Video clip);

    /**
     * The autoAdjust flag is passed alongside a non-null clip.
     */
    void confirmPrettifyLeg(@NonNull Video clip, boolean autoAdjust);

    /**
     * The wildcard lets any list of Track subtypes be passed.
     */
    void lockFrame(List<? extends Track> tracks, FrameLock lock);

    void deleteLockFrame(FrameLock lock);
}
