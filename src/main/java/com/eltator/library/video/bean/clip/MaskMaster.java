/*
 * A Master clip that also carries face and body recognition results and 3D tracking data. It holds
 * a recognized map and three category ranges: human frames, beauty and 3D tracking. The ranges are
 * created lazily for the attach item's path, and the tracking range is built over the list of
 * tracked stickers, captions and pictures-in-picture. getRecognizeCategoryRanges caches a map of
 * those same range objects, so later resets done by copy remain visible through it. getBitmap
 * prefers a mask frame from the shared ThumbnailPool and falls back to the ordinary frame. The
 * switch methods turn this clip into a plain Master or a MaskPicInPic.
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
import com.eltator.library.video.bean.MaskThumbnail;
import com.eltator.library.video.bean.attachitem.IAttachItem;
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
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;
import com.eltator.library.video.draft.bean.Draft;

import camera.projection.CameraProjection;
import app.core.common.provider.ConfigService;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class MaskMaster extends Master implements RecognizeTrack, ITrackingItem {

    /**
     * Not serialised. copy and setRecognizedMap replace it wholesale, and setAttachItem clears it
     * when the media path changes.
     */
    private transient volatile RecognizedMap mMaskMap; // 人脸/身体识别

    /**
     * Stays null until initCategoryRangeIfNecessary runs.
     */
    private FrameRecognizerCategoryRange mCategoryRanges; // 人脸/身体部分
    private ConRecognizerCategoryRange mBeautyRanges; // 美颜

    /**
     * While non-null, this overrides the material-based choice made in getSelectFeature.
     */
    @Nullable
    private volatile FeatureEnum mTempSelectFeature; // 临时选择的特征类型

    private TrackingRecognizerCategoryRange mTracking3DRanges; // 3D 追踪部分
    private transient CameraProjection mTrackingCameraConfig = null; // 3D 追踪的相机配置
    /**
     * Final and never reassigned, so it is only cleared or appended to. The tracking range is
     * constructed with this same list.
     */
    private final List<AbsTracking3DItem> mTracking3DItems = new TrackingArrayList<>(); // 3D 追踪的贴纸/字幕/画中画
    /**
     * When this is null, getTrackingViewMatrix returns identity and isTrackingViewMatrixComplete
     * returns false.
     */
    private transient ConcurrentSkipListMap<Integer, RigidData> mTempViewTrackingRigids = null; // 临时的视图追踪矩阵信息

    /**
     * Built once, on the first call to getRecognizeCategoryRanges.
     */
    private transient volatile Map<FeatureEnum, ICategoryRange> mRanges; // 识别结果范围缓存

    public MaskMaster() {
    }

    /**
     * Casts whatever is registered for TRACKING3D. A different range type there would throw
     * ClassCastException.
     */
    @NonNull
    @Override
    public TrackingRecognizerCategoryRange getTracking3DRange() {
        return (TrackingRecognizerCategoryRange) getRecognizeCategoryRange(FeatureEnum.TRACKING3D);
    }

    @Override
    public boolean isOriginThumbnail() {
        return hasMaskType();
    }

    @Override
    public boolean canTouch() {
        return true;
    }

    /**
     * Returns null when no pool exists. Callers then return null or do nothing.
     */
    private MaskThumbnail getMaskThumbnail() {
        ThumbnailPool pool = ThumbnailPool.Companion.get();
        if (pool == null) {
            return null;
        }
        return pool.getMaskThumbnail(this);
    }

    /**
     * 被动触发初始化
     *
     * @param path attachItem 的路径
     */
    private void initCategoryRangeIfNecessary(String path) {
        // Each range is created only once. A later call with a different path leaves the existing
        // ranges and their original path in place.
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
     * Appends a new caption item to the end of the list, with no check for duplicates.
     */
    @Override
    public Tracking3DCaption addTracking3DCaption(TrackingCaptionAttachItem attachItem) {
        Tracking3DCaption caption = new Tracking3DCaption();
        caption.setStickerAttachItem(attachItem);
        this.mTracking3DItems.add(caption);
        return caption;
    }

    @Override
    public Tracking3DPicInPic addTracking3DPicInPic(PicInPic picInPic, TrackingVideoAttachItem attachItem) {
        Tracking3DPicInPic trackingPicInPic = new Tracking3DPicInPic();
        trackingPicInPic.setMVideoAttachItem(attachItem);
        this.mTracking3DItems.add(trackingPicInPic);
        return trackingPicInPic;
    }

    @Override
    public Tracking3DSticker addTracking3DSticker(TrackingStickerAttachItem attachItem) {
        Tracking3DSticker sticker = new Tracking3DSticker();
        sticker.setStickerAttachItem(attachItem);
        this.mTracking3DItems.add(sticker);
        return sticker;
    }

    @Override
    public void clearMaskThumbnail(long outPoint) {
        MaskThumbnail thumbnail = getMaskThumbnail();
        if (thumbnail == null) {
            return;
        }
        thumbnail.clearMaskThumbnail(outPoint);
    }

    @Override
    public void clearTracking3DStickers() {
        this.mTracking3DItems.clear();
    }

    /**
     * After copying, tracking items that start before the clip's start are dropped. With a start
     * of 2000, an item at 1500 is removed and one at 2000 is kept, because the comparison is
     * strict. Items are collected first and then removed, so the list is not modified while it is
     * being iterated.
     */
    @Override
    public Clip clone(boolean withId) {
        MaskMaster clip = new MaskMaster();
        clip.copy(this, withId);
        // 移除起点早于片段起点的 3D 追踪项
        List<AbsTracking3DItem> removeItems = new ArrayList<>();
        List<AbsTracking3DItem> tracking3DItems = clip.getTracking3DItems();
        for (AbsTracking3DItem item : tracking3DItems) {
            if (clip.getStart() > item.getStartInMaster()) {
                removeItems.add(item);
            }
        }
        tracking3DItems.removeAll(removeItems);
        return clip;
    }

    @Override
    public void copy(Clip clip, boolean withId) {
        super.copy(clip,  withId);
        if (clip == null) {
            return;
        }
        // Shares the source's recognized map and resets each range from the source's ranges.
        // getAttachItem must already be non-null here, because its path seeds any range that is
        // not yet created.
        if (clip instanceof RecognizeTrack) {
            RecognizeTrack track = (RecognizeTrack) clip;
            this.mMaskMap = track.getRecognizedMap();
            initCategoryRangeIfNecessary(getAttachItem().getPath());
            this.mCategoryRanges.reset(track.getRecognizeCategoryRange(null));
            this.mBeautyRanges.reset(track.getRecognizeCategoryRange(FeatureEnum.BEAUTY));
            this.mTracking3DRanges.reset(track.getRecognizeCategoryRange(FeatureEnum.TRACKING3D));
        }
        // Cloned items are appended without clearing first, so copying into a clip that already
        // has items adds to them. Rigids and the camera config are shared by reference, not
        // cloned.
        if (clip instanceof ITrackingItem) {
            ITrackingItem item = (ITrackingItem) clip;
            List<AbsTracking3DItem> items = item.getTracking3DItems();
            for (AbsTracking3DItem it:items){
                mTracking3DItems.add(it.clone(withId));
            }
            this.mTempViewTrackingRigids = item.getTempViewTrackingRigids();
            this.mTrackingCameraConfig = item.getTrackingCameraConfig();
        }
        // The temporary selection is carried over only from another MaskMaster.
        if (clip instanceof MaskMaster){
            this.mTempSelectFeature = ((MaskMaster) clip).mTempSelectFeature;
        }
    }

    /**
     * Replaces the tracking items with id-less clones and shifts each origin clip's in point by
     * relativeMoveDuration, so 1000 with a shift of 500 becomes 1500. Copying from itself returns
     * early, because clearing first would otherwise empty the source list.
     */
    @Override
    public void copyTrackingInfo(@NonNull ITrackingItem item, long relativeMoveDuration) {
        if (item == this) {return;}
        this.mTracking3DItems.clear();
        for (AbsTracking3DItem trackingItem : item.getTracking3DItems()) {
            AbsTracking3DItem cloneItem = trackingItem.clone(false);
            cloneItem.getOriginClip().setInPoint(
                    cloneItem.getOriginClip().getInPoint() + relativeMoveDuration
            );
            this.mTracking3DItems.add(cloneItem);
        }
        initCategoryRangeIfNecessary(getAttachItem().getPath());
        mTracking3DRanges.reset(item.getTracking3DRange());
        mTempViewTrackingRigids = item.getTempViewTrackingRigids();
        mTrackingCameraConfig = item.getTrackingCameraConfig();
    }

    /**
     * Linear scan that returns the first item with a matching id, or null if none matches. Each
     * item's id must be non-null, since equals is called on it.
     */
    @Nullable
    @Override
    public AbsTracking3DItem findTracking3DItem(String clipId) {
        for (AbsTracking3DItem tracking3DItem : this.mTracking3DItems) {
            if (tracking3DItem.getId().equals(clipId)) {
                return tracking3DItem;
            }
        }
        return null;
    }

    /**
     * A mask frame wins. Without a pool or a mask frame, the frame comes from Master's getBitmap.
     */
    @Override
    public Bitmap getBitmap(long time) {
        Bitmap bitmap = getMaskBitmap(time);
        if (bitmap != null) {
            return bitmap;
        }
        return getOriginBitmap(time);
    }


    /**
     * Adds one check per tracking item, but only when its origin clip, attach item and check are
     * all non-null.
     */
    @Override
    public List<Draft.Check> getDraftChecks() {
        List<Draft.Check> checks = super.getDraftChecks();
        for (AbsTracking3DItem item:this.mTracking3DItems){
            Clip c = item.getOriginClip();
            if (c!=null){
                IAttachItem attachItem = c.getAttachItem();
                if (attachItem!=null){
                    Draft.Check check = attachItem.getDraftChecks();
                    if (check!=null){
                        checks.add(check);
                    }
                }
            }
        }
        return checks;
    }

    /**
     * Adds a path per tracking item under the same three non-null conditions as getDraftChecks.
     */
    @Override
    public List<String> getDraftMustPaths() {
        List<String> paths = super.getDraftMustPaths();
        for (AbsTracking3DItem item : this.mTracking3DItems) {
            Clip c = item.getOriginClip();
            if (c != null) {
                IAttachItem attachItem = c.getAttachItem();
                if (attachItem != null) {
                    String path = attachItem.getDraftMustPath();
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Taken straight from the attach item, which must be non-null.
     */
    @Override
    public long getDuration() {
        return getAttachItem().getDuration();
    }

    /**
     * 请求 Mask Bitmap
     *
     * @param time 远点时间
     * @return 当前帧
     */
    public Bitmap getMaskBitmap(long time) {
        MaskThumbnail thumbnail = getMaskThumbnail();
        if (thumbnail == null) {
            return null;
        }
        return thumbnail.getMaskThumbnail(time);
    }

    /**
     * 请求视频原帧
     *
     * @param time 远点时间
     * @return 当前帧
     */
    public Bitmap getOriginBitmap(long time) {
        return super.getBitmap(time);
    }

    /**
     * The HUMAN key maps to the frame range. The first call needs a non-null attach item to seed
     * the ranges.
     */
    @Override
    public Map<FeatureEnum, ICategoryRange> getRecognizeCategoryRanges() {
        // Calling this also initializes the ranges.
        if (this.mRanges == null) {
            // 初始化参数
            initCategoryRangeIfNecessary(getAttachItem().getPath());
            // 准备 result
            Map<FeatureEnum, ICategoryRange> ranges = new HashMap<>();
            ranges.put(FeatureEnum.HUMAN, this.mCategoryRanges);
            ranges.put(FeatureEnum.BEAUTY, this.mBeautyRanges);
            ranges.put(FeatureEnum.TRACKING3D, this.mTracking3DRanges);
            mRanges = ranges;
        }
        return this.mRanges;
    }

    @Override
    public String getRecognizePath() {
        return getAttachItem().getPath();
    }

    @Override
    public RecognizedMap getRecognizedMap() {
        return this.mMaskMap;
    }

    /**
     * The temporary selection comes first. Otherwise the result is the first material flagged as
     * selected, in map iteration order. If none is flagged, MASK_DEFAULT_SELECT is returned.
     */
    @Override
    public FeatureEnum getSelectFeature() {
        if (this.mTempSelectFeature != null) {
            return this.mTempSelectFeature;
        }
        Map<FeatureEnum, MaskMaterial> maskMaterials = getMaskMaterials();
        for (FeatureEnum type:maskMaterials.keySet()){
            MaskMaterial material = maskMaterials.get(type);
            if (material!=null && material.isSelect()){
                return type;
            }
        }
        return FeatureEnum.MASK_DEFAULT_SELECT;
    }

    @Override
    public ConcurrentSkipListMap<Integer, RigidData> getTempViewTrackingRigids() {
        return this.mTempViewTrackingRigids;
    }

    @Override
    public List<AbsTracking3DItem> getTracking3DItems() {
        return mTracking3DItems;
    }

    @Override
    public CameraProjection getTrackingCameraConfig() {
        return this.mTrackingCameraConfig;
    }

    /**
     * Without rigids this returns a fresh 4x4 identity: 16 floats with 1 on the diagonal and 0
     * elsewhere.
     */
    @Override
    public float[] getTrackingViewMatrix(long startTime, long duration, ITrackingPose3D pose3D) {
        ConcurrentSkipListMap<Integer, RigidData> rigids = this.mTempViewTrackingRigids;
        if (rigids == null) {
            float[] identityM = new float[16];
            Matrix.setIdentityM(identityM, 0);
            return identityM;
        }
        return TrackingHelperKt.getTrackingViewMatrix(rigids, startTime, duration, pose3D);
    }

    @Override
    public boolean isTrackingViewMatrixComplete(long startTime, long duration) {
        ConcurrentSkipListMap<Integer, RigidData> rigids = this.mTempViewTrackingRigids;
        if (rigids == null) {
            return false;
        }
        return TrackingHelperKt.isTrackingViewMatrixComplete(rigids, startTime, duration);
    }

    @Override
    public boolean isVideo() {
        return getAttachItem().isVideo();
    }

    /**
     * Because && binds tighter than ||, the map is cleared when the new item is null, or when an
     * existing map's path differs from the new path. An unchanged path keeps the map.
     */
    @Override
    public void setAttachItem(VideoAttachItem attachItem) {
        super.setAttachItem(attachItem);
        RecognizedMap oldRecognizedMap = getRecognizedMap();
        // 初始化 / 资源已经变更，则需要先移出人脸部分的
        if (attachItem == null || oldRecognizedMap != null && !TextUtils.equals(oldRecognizedMap.getPath(), attachItem.getPath())) {
            // 移除
            this.setRecognizedMap(null);
        }
    }

    /**
     * Skips the path check, so the recognized map is kept even when the media changes.
     */
    public void setAttachItemKeepMask(VideoAttachItem attachItem) {
        super.setAttachItem(attachItem);
    }

    @Override
    public void setRecognizedMap(@Nullable RecognizedMap map) {
        this.mMaskMap = map;
    }

    @Override
    public synchronized void setTempSelectFeature(FeatureEnum type) {
        this.mTempSelectFeature = type;
    }

    @Override
    public void setTrackingCameraConfig(CameraProjection cameraProjection) {
        this.mTrackingCameraConfig = cameraProjection;
    }

    @Override
    public void setTrackingViewRigids(ConcurrentSkipListMap<Integer, RigidData> map) {
        this.mTempViewTrackingRigids = map;
    }

    /**
     * Copies the state into a new plain Master with withId false.
     */
    public Master switchBackMaster() {
        Master clip = new Master();
        clip.copy(this, false);
        return clip;
    }

    @Override
    public Clip switchBackNormalClip() {
        return switchBackMaster();
    }

    /**
     * Copies with the id and marks the copy COPY_DIRTY against this clip's id. A clip-level
     * transition is unassigned. The beauty record is cleared only when the config service instance
     * reports active.
     */
    @Override
    public PicInPic switchToPicInPic() {
        MaskPicInPic clip = new MaskPicInPic();
        clip.copy( this, true);
        clip.setDirty( ClipDirtyFlag.COPY_DIRTY, this.getId());
        if (clip.getTransition().isClipTransition()) {
            clip.getTransition().unAssign();
        }
        if (ConfigService.provider.getInstance().isActive()) {
            clip.getBeautyRecord().clear();
        }
        return clip;
    }
}
