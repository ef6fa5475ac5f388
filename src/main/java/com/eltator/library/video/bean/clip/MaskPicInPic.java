/*
 * A picture-in-picture clip that carries recognition results and 3D tracking content on top of its
 * attached media. Recognition state is a recognized map plus three category ranges (frame-based,
 * continuous and tracking). The ranges are created lazily from the attach item's path and exposed
 * through a cached feature-keyed map. Tracking items live in one list that the tracking range also
 * holds, while per-frame rigid data drives the view matrix used to place them. Bitmaps come from
 * the pooled mask thumbnail first and fall back to the plain picture-in-picture frame. copy
 * carries this state across clip kinds, and the switch methods convert the clip to a plain
 * picture-in-picture or a mask master.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.RigidData;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ConRecognizerCategoryRange;
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.recognize.bean.range.TrackingRecognizerCategoryRange;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.MaskThumbnail;
import com.eltator.library.video.bean.attachitem.TrackingCaptionAttachItem;
import com.eltator.library.video.bean.attachitem.TrackingStickerAttachItem;
import com.eltator.library.video.bean.attachitem.TrackingVideoAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingPose3D;
import com.eltator.library.video.bean.clip.tracking.Tracking3DCaption;
import com.eltator.library.video.bean.clip.tracking.Tracking3DPicInPic;
import com.eltator.library.video.bean.clip.tracking.Tracking3DSticker;
import com.eltator.library.video.bean.clip.tracking.TrackingArrayList;
import com.eltator.library.video.bean.clip.tracking.TrackingHelperKt;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import camera.projection.CameraProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public class MaskPicInPic extends PicInPic implements RecognizeTrack, ITrackingItem {

    /**
     * Frame-based ranges, registered under HUMAN in getRecognizeCategoryRanges; null until
     * initCategoryRangeIfNecessary runs.
     */
    private FrameRecognizerCategoryRange mCategoryRanges;

    /**
     * Continuous ranges, registered under BEAUTY.
     */
    private ConRecognizerCategoryRange mBeautyRanges;

    /**
     * Built over mTracking3DItems itself, so it sees every add and clear made on that list.
     */
    private TrackingRecognizerCategoryRange mTracking3DRanges;

    /**
     * Recognition result for the attached media; setAttachItem drops it when the item is null or
     * its path no longer matches.
     */
    private transient volatile RecognizedMap mMaskMap;

    /**
     * Cached feature-to-range map. copy and copyTrackingInfo reset the existing range objects in
     * place, so the map built once stays in step with them.
     */
    private transient volatile Map<FeatureEnum, ICategoryRange> mRanges;

    private transient CameraProjection mTrackingCameraConfig = null;

    /**
     * Never reassigned; add, clear and copy only change its contents, because the tracking range
     * keeps this same reference.
     */
    private final List<AbsTracking3DItem> mTracking3DItems = new TrackingArrayList<>();

    /**
     * Rigid data keyed by an integer; when null, getTrackingViewMatrix returns identity and
     * isTrackingViewMatrixComplete returns false.
     */
    private transient ConcurrentSkipListMap<Integer, RigidData> mTempViewTrackingRigids = null;

    /**
     * When non-null, it overrides the selection derived from the mask materials in
     * getSelectFeature.
     */
    @Nullable
    private volatile FeatureEnum mTempSelectFeature;

    private volatile boolean isReplacingBackground = false;

    @Override
    public boolean isOriginThumbnail() {
        return hasMaskType();
    }

    @Override
    public boolean canTouch() {
        return true;
    }


    /**
     * Returns null when no pool instance exists; every caller treats null as "no mask thumbnail".
     */
    private MaskThumbnail getMaskThumbnail() {
        ThumbnailPool threadPool = ThumbnailPool.Companion.get();
        if (threadPool == null){
            return null;
        }
        return threadPool.getMaskThumbnail(MaskPicInPic.this);
    }

    /**
     * 按需初始化各识别分类范围
     *
     * @param path 识别图片/视频路径
     */
    private void initCategoryRangeIfNecessary(String path) {
        // Each range is created only once, so a later call with a different path leaves existing
        // ranges bound to their first path.
        if (mCategoryRanges == null) {
            mCategoryRanges = new FrameRecognizerCategoryRange(path, new ConcurrentSkipListMap<>());
        }
        if (mBeautyRanges == null) {
            mBeautyRanges = new ConRecognizerCategoryRange(path, new ConcurrentSkipListMap<>());
        }
        if (mTracking3DRanges == null) {
            mTracking3DRanges = new TrackingRecognizerCategoryRange(path, mTracking3DItems);
        }
    }

    /**
     * Wraps the attach item in a new caption and appends it to the shared list, so the tracking
     * range sees it at once; there is no duplicate check.
     */
    @Override
    public Tracking3DCaption addTracking3DCaption(TrackingCaptionAttachItem attachItem) {
        Tracking3DCaption item = new Tracking3DCaption();
        item.setStickerAttachItem(attachItem);
        mTracking3DItems.add(item);
        return item;
    }

    /**
     * The new item receives only the tracking video attach item and is appended like the other
     * tracking items.
     */
    @Override
    public Tracking3DPicInPic addTracking3DPicInPic(PicInPic pape, TrackingVideoAttachItem trackingVideoAttachItem) {
        Tracking3DPicInPic pic = new Tracking3DPicInPic();
        pic.setMVideoAttachItem(trackingVideoAttachItem);
        mTracking3DItems.add(pic);
        return pic;
    }

    @Override
    public Tracking3DSticker addTracking3DSticker(TrackingStickerAttachItem attachItem) {
        Tracking3DSticker item = new Tracking3DSticker();
        item.setStickerAttachItem(attachItem);
        mTracking3DItems.add(item);
        return item;
    }

    @Override
    public void clearMaskThumbnail(long clipAbsoluteTime) {
        MaskThumbnail thumbnail = getMaskThumbnail();
        if (thumbnail == null) return;
        thumbnail.clearMaskThumbnail(clipAbsoluteTime);
    }

    @Override
    public void clearTracking3DStickers() {
        mTracking3DItems.clear();
    }

    @Override
    public Clip clone(boolean keepId) {
        final MaskPicInPic mask = new MaskPicInPic();
        mask.copy(this, keepId);

        List<AbsTracking3DItem> items = new ArrayList<>();
        List<AbsTracking3DItem> tracking3DItems = mask.getTracking3DItems();
        for (AbsTracking3DItem item : tracking3DItems) {
            if (mask.getStart() > item.getStartInMaster()) {  //移除起点早于本片段的追踪item
                items.add(item);
            }
        }
        tracking3DItems.removeAll(items);
        return mask;
    }

    /**
     * super.copy runs even for a null source; the extra state is copied only for sources that
     * implement each interface.
     */
    @Override
    public void copy(Clip clip, boolean keepId) {
        super.copy(clip, keepId);
        if (clip == null) {
            return;
        }
        if (clip instanceof RecognizeTrack) {  //复制裁剪图层识别缓存
            RecognizeTrack oldMask = (RecognizeTrack) clip;
            mMaskMap = oldMask.getRecognizedMap();
            // The ranges must exist before reset. They are built from this clip's current attach
            // item path.
            initCategoryRangeIfNecessary(getAttachItem().getPath());
            mCategoryRanges.reset(oldMask.getRecognizeCategoryRange(null));
            mBeautyRanges.reset(oldMask.getRecognizeCategoryRange(FeatureEnum.BEAUTY));
            mTracking3DRanges.reset(oldMask.getRecognizeCategoryRange(FeatureEnum.TRACKING3D));
        }
        if (clip instanceof ITrackingItem) {  //复制追踪内容
            ITrackingItem oldTracking3D = (ITrackingItem) clip;
            List<AbsTracking3DItem> tracking3DItems = oldTracking3D.getTracking3DItems();
            // Clones are appended without clearing first, so copying into a clip that already has
            // tracking items adds to them.
            for (AbsTracking3DItem item : tracking3DItems) {
                mTracking3DItems.add(item.clone(keepId));
            }
            // The rigid map and camera config are assigned the objects the source returns; no copy
            // is made here.
            mTempViewTrackingRigids = oldTracking3D.getTempViewTrackingRigids();
            mTrackingCameraConfig = oldTracking3D.getTrackingCameraConfig();
        }
        if (clip instanceof MaskPicInPic) {
            MaskPicInPic oldMask = (MaskPicInPic) clip;
            mTempSelectFeature = oldMask.mTempSelectFeature;
        }
    }

    /**
     * Copies with the source's id, then replaces the copied animation with a fresh
     * CombinationAnim.
     */
    public void copyToMaskPicInPic(Master clip) {
        copy(clip, true);
        setCombinAnim(new CombinationAnim());
    }

    @Override
    public void copyTrackingInfo(@NonNull ITrackingItem iTrackingItem, long offset) {
        if (iTrackingItem == this) return;
        mTracking3DItems.clear();
        List<AbsTracking3DItem> tracking3DItems = iTrackingItem.getTracking3DItems();
        for (AbsTracking3DItem item : tracking3DItems) {
            AbsTracking3DItem clone = item.clone(false);
            Clip originClip = clone.getOriginClip();
            long inPoint = originClip.getInPoint();
            originClip.setInPoint(inPoint + offset);
            mTracking3DItems.add(clone);
        }
        initCategoryRangeIfNecessary(getAttachItem().getPath());
        mTracking3DRanges.reset(iTrackingItem.getTracking3DRange());
        mTempViewTrackingRigids = iTrackingItem.getTempViewTrackingRigids();
        mTrackingCameraConfig = iTrackingItem.getTrackingCameraConfig();
    }

    @Nullable
    @Override
    public AbsTracking3DItem findTracking3DItem(String id) {
        // Linear search that returns the first item whose id equals the given id, or null when
        // none match.
        for (AbsTracking3DItem it : mTracking3DItems) {
            if (it.getId().equals(id))
                return it;
        }
        return null;
    }

    /**
     * Uses the mask thumbnail when one is cached for that time, otherwise the unmasked frame from
     * the parent.
     */
    @Override
    public Bitmap getBitmap(long clipAbsoluteTime) {
        //1. getMask Bitmap
        Bitmap mask = getMaskBitmap(clipAbsoluteTime);
        if (mask != null) return mask;
        //2.if mask bitmap null ,load origin
        return getOriginBitmap(clipAbsoluteTime);
    }

    /**
     * Taken from the attach item rather than computed by the clip.
     */
    @Override
    public long getDuration() {
        return getAttachItem().getDuration();
    }

    public Bitmap getMaskBitmap(long clipAbsoluteTime) {
        MaskThumbnail thumbnail = getMaskThumbnail();
        if (thumbnail == null) return null;
        return thumbnail.getMaskThumbnail(clipAbsoluteTime);
    }

    /**
     * Skips the mask lookup, so it always goes to the parent's frame loading.
     */
    public Bitmap getOriginBitmap(long clipAbsoluteTime) {
        return super.getBitmap(clipAbsoluteTime);
    }

    @Override
    public Map<FeatureEnum, ICategoryRange> getRecognizeCategoryRanges() {
        if (mRanges == null) {
            initCategoryRangeIfNecessary(getAttachItem().getPath());
            Map<FeatureEnum, ICategoryRange> ranges = new HashMap<>();
            ranges.put(FeatureEnum.HUMAN, mCategoryRanges);
            ranges.put(FeatureEnum.BEAUTY, mBeautyRanges);
            ranges.put(FeatureEnum.TRACKING3D, mTracking3DRanges);
            mRanges = ranges;
        }
        return mRanges;
    }

    @Override
    public String getRecognizePath() {
        return getAttachItem().getPath();
    }

    @Override
    public RecognizedMap getRecognizedMap() {
        return mMaskMap;
    }

    @Override
    public FeatureEnum getSelectFeature() {
        if (mTempSelectFeature != null) {
            return mTempSelectFeature;
        }
        Map<FeatureEnum, MaskMaterial> materials = getMaskMaterials();
        Set<FeatureEnum> features = materials.keySet();
        for (FeatureEnum k : features) {
            MaskMaterial material = materials.get(k);
            if (material == null) continue;
            if (material.isSelect()) {
                return k;
            }
        }
        return FeatureEnum.MASK_DEFAULT_SELECT;
    }

    @Override
    public ConcurrentSkipListMap<Integer, RigidData> getTempViewTrackingRigids() {
        return mTempViewTrackingRigids;
    }

    @Override
    public List<AbsTracking3DItem> getTracking3DItems() {
        return mTracking3DItems;
    }

    /**
     * Looks up TRACKING3D, which getRecognizeCategoryRanges maps to mTracking3DRanges, so the cast
     * holds.
     */
    @NonNull
    @Override
    public TrackingRecognizerCategoryRange getTracking3DRange() {
        return (TrackingRecognizerCategoryRange) getRecognizeCategoryRange(FeatureEnum.TRACKING3D);
    }

    @Override
    public CameraProjection getTrackingCameraConfig() {
        return mTrackingCameraConfig;
    }

    @Override
    public float[] getTrackingViewMatrix(long clipAbsoluteBegin, final long clipAbsoluteEnd, final ITrackingPose3D tracking3DPose) {
        ConcurrentSkipListMap<Integer, RigidData> rigids = mTempViewTrackingRigids;
        if (rigids == null) {
            float[] out = new float[16];
            Matrix.setIdentityM(out, 0);
            return out;
        }
        return TrackingHelperKt.getTrackingViewMatrix(rigids, clipAbsoluteBegin, clipAbsoluteEnd, tracking3DPose);
    }

    public boolean isReplacingBackground() {
        return isReplacingBackground;
    }

    @Override
    public boolean isTrackingViewMatrixComplete(long clipAbsoluteBegin, long clipAbsoluteEnd) {
        ConcurrentSkipListMap<Integer, RigidData> rigids = mTempViewTrackingRigids;
        if (rigids == null) return false;
        return TrackingHelperKt.isTrackingViewMatrixComplete(rigids, clipAbsoluteBegin, clipAbsoluteEnd);
    }

    @Override
    public boolean isVideo() {
        return getAttachItem().isVideo();
    }

    @Override
    public void setAttachItem(VideoAttachItem attachItem) {
        super.setAttachItem(attachItem);
        RecognizedMap map = getRecognizedMap();
        if (attachItem == null) {
            setRecognizedMap(null);
            return;
        }
        if (map != null && !TextUtils.equals(map.getPath(), attachItem.getPath())) {
            setRecognizedMap(null);
        }
    }

    /**
     * Skips the path check, so the current recognized map survives even when the new item's path
     * differs.
     */
    public void setAttachItemKeepMask(VideoAttachItem attachItem) {
        super.setAttachItem(attachItem);
    }

    @Override
    public void setRecognizedMap(@Nullable RecognizedMap map) {
        mMaskMap = map;
    }

    public void setReplacingBackground(boolean replacingBackground) {
        isReplacingBackground = replacingBackground;
    }

    @Override
    public synchronized void setTempSelectFeature(FeatureEnum selectFeature) {
        mTempSelectFeature = selectFeature;
    }

    @Override
    public void setTrackingCameraConfig(CameraProjection trackingCameraConfig) {
        mTrackingCameraConfig = trackingCameraConfig;
    }

    @Override
    public void setTrackingViewRigids(ConcurrentSkipListMap<Integer, RigidData> rigidDataMap) {
        mTempViewTrackingRigids = rigidDataMap;
    }

    /**
     * Both switch methods copy into a new PicInPic with a new id (keepId false).
     */
    @Override
    public Clip switchBackNormalClip() {
        return switchBackPicInPic();
    }

    public PicInPic switchBackPicInPic() {
        PicInPic pip = new PicInPic();
        pip.copy(this, false);
        return pip;
    }

    /**
     * The MaskMaster keeps this clip's id (keepId true).
     */
    @Override
    public Master switchToMaster() {
        MaskMaster maskMaster = new MaskMaster();
        maskMaster.copy(this, true);
        return maskMaster;
    }
}
