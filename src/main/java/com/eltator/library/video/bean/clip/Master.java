/*
 * Main-track video clip that holds a stabilization flag, a stub and replacement state, and
 * converts itself into other clip kinds. copy brings over stable, the replace flag, the stub and
 * the linked id from Master sources only. The divider flag is not copied. A clip counts as
 * replacing only while the linked id is non-null.
 */
package com.eltator.library.video.bean.clip;

import com.eltator.library.video.bean.Stub;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.draft.bean.Draft;

import app.core.common.provider.ConfigService;

import java.util.HashMap;
import java.util.List;

public class Master extends Video implements IHideClip {

    //稳定
    private boolean mStable = true;
    /**
     * Not transferred by copy, so clones and converted clips start with false.
     */
    private transient boolean mIgnoreDivider;
    private transient Stub mStub;
    private transient boolean mReplaceItem;
    private transient String mReplaceLinkedRecognizedClipId;

    @Override
    public boolean canTouch() {
        return true;
    }

    /**
     * Resets both replacement fields, so isReplacing and isReplaceItem both become false
     * afterwards.
     */
    public void clearReplacing() {
        mReplaceItem = false;
        mReplaceLinkedRecognizedClipId = null;
    }

    @Override
    public Clip clone(boolean keepId) {
        Clip clip = new Master();
        clip.copy(this, keepId);
        return clip;
    }

    @Override
    public void copy(Clip clip, boolean keepId) {
        super.copy(clip, keepId);
        if (clip != null && clip instanceof Master) {
            Master master = (Master) clip;
            mStable = master.mStable;
            mReplaceItem = master.mReplaceItem;
            mStub = master.mStub;
            mReplaceLinkedRecognizedClipId = master.mReplaceLinkedRecognizedClipId;
        }
    }

    @Override
    public Class getBaseClass() {
        return Master.class;
    }

    @Override
    public List<Draft.Check> getDraftChecks() {
        List<Draft.Check> checks = super.getDraftChecks();
        boolean isUHDVideoSrc = getAttachItem().isUHDVideoSrc();
        for (Draft.Check check : checks) {
            check.setSupport4k(isUHDVideoSrc);
        }
        return checks;
    }

    public String getReplaceRecognizedLinkedId() {
        return mReplaceLinkedRecognizedClipId;
    }

    public Stub getStub() {
        return mStub;
    }

    public boolean isIgnoreDivider() {
        return mIgnoreDivider;
    }

    public boolean isReplaceItem() {
        return mReplaceItem;
    }

    /**
     * Depends only on the linked id, not on mReplaceItem.
     */
    public boolean isReplacing() {
        return mReplaceLinkedRecognizedClipId != null;
    }

    //是否防抖了
    public boolean isStable() {
        return mStable;
    }

    public void setIgnoreDivider(boolean ignoreDivider) {
        this.mIgnoreDivider = ignoreDivider;
    }

    public void setReplaceItem(boolean replaceItem) {
        mReplaceItem = replaceItem;
    }

    public void setReplaceRecognizedLinkedId(String replaceRecognizedLinkedId) {
        this.mReplaceLinkedRecognizedClipId = replaceRecognizedLinkedId;
    }

    public void setStable(boolean stable) {
        this.mStable = stable;
    }

    public void setStub(Stub stub) {
        this.mStub = stub;
    }

    @Override
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public MaskMaster switchToMaskMaster() {
        // Uses a new id (keepId false), unlike the picture-in-picture and transition conversions.
        MaskMaster maskMaster = new MaskMaster();
        maskMaster.copy(this, false);
        return maskMaster;
    }

    public PicInPic switchToPicInPic() {
        // Keeps the id and marks the copy dirty with this clip's id. A clip-level transition is
        // unassigned, and the beauty record is cleared when the config service is active.
        PicInPic picInPic = new PicInPic();
        picInPic.copy(this, true);
        picInPic.setDirty(ClipDirtyFlag.COPY_DIRTY, getId());
        if (picInPic.getTransition().isClipTransition()) {
            picInPic.getTransition().unAssign();
        }
        if (ConfigService.provider.getInstance().isActive()) {
            picInPic.getBeautyRecord().clear();
        }
        return picInPic;
    }

    public TransitionClip switchToTransitionClip() {
        // Keeps the id but starts with an empty beauty record.
        TransitionClip clip = new TransitionClip();
        clip.copy(this, true);
        clip.resetBeautyRecord(new HashMap<>());
        return clip;
    }

    @Override
    public String toString() {
        return "" + hashCode();
    }
}
