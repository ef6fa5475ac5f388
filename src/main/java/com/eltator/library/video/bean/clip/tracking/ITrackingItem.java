/*
 * ITrackingItem describes a tracked source clip. It owns camera settings, per-timestamp depth
 * arrays, rigid pose data keyed by integer frame index, and a list of 3D items
 * (picture-in-picture, stickers, captions) that follow it. It exposes speed and timing values,
 * along with conversions between internal and global timestamps and durations.
 * isTrackingViewMatrixComplete reports whether pose data covers a position, and
 * getTrackingViewMatrix turns that data into a view matrix through an ITrackingPose3D.
 * copyTrackingInfo takes tracking state from another item, given a clip in point.
 */
package com.eltator.library.video.bean.clip.tracking;

import androidx.annotation.Nullable;

import camera.projection.CameraProjection;

import com.eltator.library.recognize.bean.RigidData;
import com.eltator.library.recognize.bean.range.TrackingRecognizerCategoryRange;
import com.eltator.library.video.bean.attachitem.TrackingCaptionAttachItem;
import com.eltator.library.video.bean.attachitem.TrackingStickerAttachItem;
import com.eltator.library.video.bean.attachitem.TrackingVideoAttachItem;
import com.eltator.library.video.bean.clip.PicInPic;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public interface ITrackingItem {
    String getId();
    
    // 相机设定/配置
    void setTrackingCameraConfig(CameraProjection cameraProjection);
    
    // 相机设定/配置
    CameraProjection getTrackingCameraConfig();
    
    /**
     * Keys are long timestamps and values are float arrays. The sorted, concurrent map allows
     * range lookups while other threads write.
     */
    ConcurrentSkipListMap<Long, float[]> getFirstFrameDepths();
    
    /**
     * Rigid data is keyed by integer frame index, the same key shape that TrackingHelperKt slices
     * by frame range.
     */
    void setTrackingViewRigids(ConcurrentSkipListMap<Integer, RigidData> rigidDatas);
    
    ConcurrentSkipListMap<Integer, RigidData> getTempViewTrackingRigids();
 
    double getSpeed();
    
    long getStart();
    
    long getInPoint();
    
    long getEnd();

    TrackingRecognizerCategoryRange getTracking3DRange();

    long getOutPoint();
    
    List<AbsTracking3DItem> getTracking3DItems();
    
    /**
     * Returns null when no 3D item has the given id.
     */
    @Nullable
    AbsTracking3DItem findTracking3DItem(String id);
    
    long convertInternalTimeStamp(long inPoint);
    
    long convertGlobalTimeStamp(long outPoint);
    
    long convertGlobalDuration(long initializeDuration);
    
    Tracking3DPicInPic addTracking3DPicInPic(PicInPic picInPic, TrackingVideoAttachItem attachItem);
    
    Tracking3DSticker addTracking3DSticker(TrackingStickerAttachItem attachItem);
    
    Tracking3DCaption addTracking3DCaption(TrackingCaptionAttachItem attachItem);
    
    void clearTracking3DStickers();
    
    boolean isTrackingViewMatrixComplete(long time, long playerPosition);
    
    float[] getTrackingViewMatrix(long time, long playerPosition, ITrackingPose3D trackingPose3D);
    
    void copyTrackingInfo(ITrackingItem oriTrackingItem, long clipInPoint);
}
