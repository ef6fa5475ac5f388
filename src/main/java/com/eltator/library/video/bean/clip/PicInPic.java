/*
 * Video clip shown as a picture-in-picture layer that adds tracking flags and an optional default
 * feature selection for its first layer. copy carries these three values only from another
 * PicInPic. The two switch methods convert it to a MaskPicInPic through a shallow copy that keeps
 * the default selection, or to a Master through a deep copy. Start and end are clamped to a
 * tracking parent's range, like PasterClip.
 */
package com.eltator.library.video.bean.clip;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

/**
 * 画中画 {Video}
 *
 */
public class PicInPic extends Video implements IHideClip, ITrackable {
    @Override
    public boolean canTouch() {
        return true;
    }

    @Override
    public Clip clone(boolean depthCopy) {
        PicInPic clone = new PicInPic();
        clone.copy(this, depthCopy);
        return clone;
    }

    @Override
    public void copy(Clip clip, boolean depthCopy) {
        super.copy(clip, depthCopy);
        // The explicit null check is covered by instanceof, which is false for null.
        if(clip!=null&&clip instanceof PicInPic){
            PicInPic picInPic= (PicInPic) clip;
            this.layerFirstRunSelectFeature = picInPic.layerFirstRunSelectFeature;
            mTrackable=picInPic.mTrackable;
            mTracking=picInPic.mTracking;
        }
    }

    @Override
    public Class getBaseClass() {
        return PicInPic.class;
    }

    @Override
    public void setVisible(boolean visible) {
        this.isVisible=visible;
    }

    /**
     * Copies with depthCopy false, then carries the default selection over explicitly.
     */
    public MaskPicInPic switchToMaskPicInPic() {
        MaskPicInPic maskPicInPic = new MaskPicInPic();
        maskPicInPic.copy(this, false);
        maskPicInPic.setLayerDefSelect(layerFirstRunSelectFeature);
        return maskPicInPic;
    }

    /**
     * Unlike switchToMaskPicInPic, this copy is deep and passes no default selection.
     */
    public Master switchToMaster() {
        Master master = new Master();
        master.copy(this, true);
        return master;
    }
    /**
     * Marked transient, so serializers that honor the modifier skip it, and a restored clip
     * reports no default selection.
     */
    private transient FeatureEnum layerFirstRunSelectFeature = null;

    /**
     * 获得首次创建图层时默认选区的Feature的名字
     * @return 首次创建图层时选取的Feature类型，若非首次图层生成或者为null则说明不需要默认选区
     */
    public FeatureEnum getLayerFirstRunSelectFeature() {
        return this.layerFirstRunSelectFeature;
    }

    /**
     * 首次创建图层时，设置默认选区
     *
     * @param featureEnum 弹出Feature窗口时默认选项
     */
    public void setLayerDefSelect(FeatureEnum featureEnum) {
        this.layerFirstRunSelectFeature = featureEnum;
    }

    /**
     * 是否设置了默认选区
     */
    public boolean hasLayerDefSelect() {
        return this.layerFirstRunSelectFeature != null;
    }


    @Override
    public boolean isTrackable() {
        return mTrackable;
    }

    @Override
    public void setTrackable(boolean trackable) {
        mTrackable = trackable;
    }

    public boolean mTrackable = true;

    @Override
    public boolean isTracking() {
        return mTracking;
    }

    @Override
    public void setTracking(boolean tracking) {
        mTracking = tracking;
    }

    private boolean mTracking = false;
    @Override
    public long getEndInMaster(@NonNull ITrackingItem parent) {
        return Math.min(parent.getEnd(), parent.convertInternalTimeStamp(getOutPoint()));
    }

    @Override
    public long getStartInMaster(@NonNull ITrackingItem parent) {
        return Math.max(parent.getStart(), parent.convertInternalTimeStamp(getInPoint()));
    }
}
