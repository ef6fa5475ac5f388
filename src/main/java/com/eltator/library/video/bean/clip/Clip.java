/*
 * Abstract timeline clip that keeps a source range (start to end), the global position where it
 * begins (inPoint) and a playback speed, plus volume, fade, visibility and selection state. Every
 * conversion between global and internal time is derived from those three values, so the played
 * length is (end - start) / speed. The timing, speed and volume setters report real changes to a
 * per-instance Dirty tracker, which clearDirty empties and getDirty exposes. Subclasses supply the
 * attached item, the base class and clone(keepId), and copy and clone(keepId, markCopy) build on
 * them.
 */
package com.eltator.library.video.bean.clip;

import android.text.TextUtils;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.professional.IProfessionalAnchor;
import com.eltator.library.video.draft.bean.Draft;

import app.util.StringHelpers;
import app.core.common.provider.ClipAttributeProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * 剪辑片段对象
 * 播放时长 = (end - start) / speed
 */
public abstract class Clip implements Comparable<Clip>, ISelectable, IProfessionalAnchor, Serializable {

    /**
     * Upper bound for getMaxFadeDuration, which returns the smaller of half the play duration and
     * 10,000,000. A play duration of 4,000,000 gives 2,000,000, while 30,000,000 gives 15,000,000,
     * which is capped to 10,000,000.
     */
    public static final long MAX_FADE_DURATION = 1 * 1000 * 10000L; // 最大10秒

    /**
     * Transient fields are skipped by Java serialization, and a deserialized Clip does not run
     * this class's constructor, so readObject restores mDirty, canSelected and alpha, while
     * attributeIntercept comes back null.
     */
    private transient Dirty mDirty;
    /**
     * Set to a random UUID at construction. copy either shares the source's id or makes a new one,
     * and setId overwrites it directly.
     */
    private String id;
    /**
     * Global timeline position where the clip begins. convertGlobalTimeStamp and getOutPoint add
     * it to the scaled internal range. setInPoint never stores a negative value.
     */
    private long mInPoint;
    /**
     * start and end bound the internal range that plays; invalid() reports true whenever end is
     * not greater than start.
     */
    private long start;
    private long end;

    private boolean isDeleted;
    // 修正后的outPoint，小于0时不使用
    private long mFixOutPoint;

    // 附加信息
    private double speed = 1.f;
    /**
     * Stored and copied only; no conversion in this class reads it.
     */
    private boolean speedToneModify = true;
    private float volume = 1.f;
    /**
     * Last strictly positive volume passed to setVolume, so muting with 0 keeps the earlier level
     * available here.
     */
    private float defaultVolume = 1.f;
    private long volumeFadeIn;
    private long volumeFadeOut;
    private boolean isAvailable;

    /**
     * Raw visibility flag; getIsVisibleFiled reads it directly, while isVisible() can be
     * overridden by the interceptor.
     */
    public boolean isVisible;

    private boolean wasMask;
    private transient boolean canSelected;
    /**
     * Taken from ClipAttributeProvider in the constructor; after deserialization it is null, and
     * isVisible() then falls back to the field.
     */
    public transient IClipAttributeIntercept attributeIntercept;
    private transient float alpha;
    /**
     * Changed only by setCopyFormClipId and copy; the copy-flag methods record the origin id in
     * the dirty tracker instead.
     */
    private String mCopyFormClipId;

    public long getMaxFadeDuration() {
        // Integer half of the rounded play duration, so an odd value such as 5 gives 2.
        long duration = (getPlayDuration()) / 2;
        return duration > MAX_FADE_DURATION ? MAX_FADE_DURATION : duration;
    }

    public boolean getIsVisibleFiled() {
        return isVisible;
    }
    public boolean isVisible() {
        // The interceptor decides visibility when present; a deserialized clip has none and uses
        // the stored flag.
        if (attributeIntercept == null) {
            return isVisible;
        }
        return attributeIntercept.interceptVisible(this);
    }

    private void setVisible(boolean visible) {
        isVisible = visible;
    }

    public abstract IAttachItem getAttachItem();

    public abstract IAttachItem getOriginAttachItem();

    @Override
    public String getSelectableId() {
        return getId();
    }

    @Override
    public boolean isCanSelected() {
        return canSelected;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }

    public Clip() {
        // The constructor throws NullPointerException if the provider holds no value, and
        // ClassCastException if that value is not an IClipAttributeIntercept.
        Object intercept = ClipAttributeProvider.provider.lazyService.value;
        Objects.requireNonNull(intercept);
        attributeIntercept = (IClipAttributeIntercept) intercept;
        isVisible = true;
        mFixOutPoint = -1;
        isAvailable = true;

        // transient
        initTransient();

        createId();
    }

    private void createId() {
        id = UUID.randomUUID().toString();
    }

    private void initTransient() {
        canSelected = true;
        alpha = 1.f;
        mDirty = new Dirty();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Non-transient fields are read first; initTransient then gives a fresh tracker, so dirty
        // flags set before serialization are not restored.
        in.defaultReadObject();
        initTransient();
    }

    public void clearDirty(){
        // mDirty is non-null after either the constructor or readObject, so no null check is
        // needed.
        mDirty.clearDirty();
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float opaque) {
        alpha = opaque;
    }

    /**
     * 获取应用的资源
     *
     * @return 资源
     */
    @Override
    public List<String> getApplyResourceIds() {
        // Holds at most one id; a null item or an empty or null resource id gives an empty list.
        List<String> ids = new ArrayList<>();
        IAttachItem item = getAttachItem();
        if (item != null) {
            if (!TextUtils.isEmpty(item.getResourceId())) {
                ids.add(item.getResourceId());
            }
        }
        return ids;
    }

    /**
     * 获取该片段的草稿检测的东西
     * @return
     */
    public List<Draft.Check> getDraftChecks() {
        List<Draft.Check> checks = new ArrayList<>();
        IAttachItem item = getAttachItem();
        if (item != null) {
            Draft.Check check = item.getDraftChecks();
            if (check != null) {
                checks.add(check);
            }
        }
        return checks;
    }

    /**
     * 获取是草稿中必须存在的文件路径
     * @return
     */
    public List<String> getDraftMustPaths() {
        List<String> checks = new ArrayList<>();
        IAttachItem item = getAttachItem();
        if (item != null) {
            String path = item.getDraftMustPath();
            if (path != null) {
                checks.add(path);
            }
        }
        return checks;
    }


    public abstract Class getBaseClass();

    public boolean invalid() {
        // A zero-length range such as start 1000 and end 1000 counts as invalid.
        return getEnd() <= getStart();
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * 获取默认的音量
     *
     * @return 默认的音量
     */
    public float getDefaultVolume() {
        return defaultVolume;
    }

    /**
     * 设置默认的音量
     * @param defaultVolume
     */
    private void setDefaultVolume(float defaultVolume) {
        this.defaultVolume = defaultVolume;
    }

    /**
     * 获取开始
     *
     * @return 开始
     */
    public long getStart() {
        return start;
    }

    /**
     * 设置开始
     *
     * @param start 开始
     */
    public void setStart(long start) {
        // The flag is raised only when the value actually changes, so setting the same start again
        // leaves the tracker untouched; the other timing setters follow the same pattern.
        if (this.start != start) {
            setDirty(ClipDirtyFlag.START_DIRTY);
        }
        this.start = start;
    }

    /**
     * 获取结束
     *
     * @return 结束
     */
    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        if (this.end != end) {
            setDirty(ClipDirtyFlag.END_DIRTY);
        }
        this.end = end;
    }

    /**
     * 获取内部点
     *
     * @return 内部点
     */
    public long getInPoint() {
        return mInPoint;
    }

    /**
     * 设置内部点
     *
     * @param inPoint 内部点
     */
    public void setInPoint(long inPoint) {
        if (this.mInPoint != inPoint) {
            setDirty(ClipDirtyFlag.INPOINT_DIRTY);
        }
        this.mInPoint = inPoint;
        // Negative in points are clamped to 0 after the dirty check.
        if (mInPoint < 0) {
            mInPoint = 0;
        }
    }

    /**
     * 获取播放长度
     *
     * @return compute by '(end - start) / speed'
     */
    public long getPlayDuration() {
        // The long range is divided by a double speed and rounded: end 3000, start 1000 and speed
        // 2 give 1000, and speed 0.3 gives 6667.
        return Math.round((getEnd() - getStart()) / getSpeed());
    }

    /**
     * 获取外部点
     *
     * @return 外部点
     */
    public long getOutPoint() {
        double inPoint = getInPoint();
        // Computed out point: inPoint 500, range 2000 and speed 2 give 1500.
        long outPointT = Math.round((getEnd() - getStart()) / getSpeed() + inPoint);
        long outPoint = getFixOutPoint();
        // 误差不大于5时使用修正的outPoint，否则清除修正值
        if (outPoint >= 0 && Math.abs(outPoint - outPointT) <= 5) {
            return outPoint;
        } else {
            setFixOutPoint(-1);
            return outPointT;
        }
    }

    public long getFixOutPoint() {
        return mFixOutPoint;
    }

    public void setFixOutPoint(long fixOutPoint) {
        if (this.mFixOutPoint != fixOutPoint) {
            setDirty(ClipDirtyFlag.FIX_OUTPOINT_DIRTY);
        }
        this.mFixOutPoint = fixOutPoint;
    }

    public long convertInternalTimeStamp(long timeStamp) {
        // Inverse of convertGlobalTimeStamp: with inPoint 500, start 1000 and speed 2, timestamp
        // 800 gives offset 300 and 1600, and converting 1600 back gives 800.
        double offset = timeStamp - getInPoint();
        // t = start + (timeStamp - inPoint) * speed
        return Math.round(getSpeed() * offset + getStart());
    }

    public long convertInternalDuration(long globalDuration) {
        // durTime = (dur) * speed
        return Math.round(globalDuration * getSpeed());
    }
    public long convertGlobalDuration(long localDuration) {
        // durTime = (dur) / speed
        return Math.round(localDuration / getSpeed());
    }
    public long convertGlobalTimeStamp(long timeStamp) {
        // t = inPoint + (timeStamp - start) / speed
        return Math.round((timeStamp - getStart()) / getSpeed() + getInPoint());
    }


    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        if (this.speed != speed) {
            // The previous speed is passed as the old value, so the tracker keeps what the speed
            // was before the change.
            setDirty(ClipDirtyFlag.SPEED_DIRTY, this.speed);
        }
        this.speed = speed;
    }

    public boolean isSpeedToneModify() {
        return speedToneModify;
    }

    public void setSpeedToneModify(boolean speedToneModify) {
        this.speedToneModify = speedToneModify;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        if (this.volume != volume) {
            setDirty(ClipDirtyFlag.VOLUME_DIRTY);
        }
        this.volume = volume;
        // A volume of 0 still sets VOLUME_DIRTY but leaves defaultVolume at the previous level.
        if (volume > 0) { // 音量开启时保存为默认音量
            setDefaultVolume(volume);
        }
    }

    public long getVolumeFadeIn() {
        return volumeFadeIn;
    }

    public void setVolumeFadeIn(long volumeFadeIn) {
        // Fade lengths are stored as given and are not reported to the dirty tracker.
        this.volumeFadeIn = volumeFadeIn;
    }

    public long getVolumeFadeOut() {
        return volumeFadeOut;
    }

    public void setVolumeFadeOut(long volumeFadeOut) {
        this.volumeFadeOut = volumeFadeOut;
    }

    public boolean getWasMask() {
        return wasMask;
    }

    public void setWasMask(boolean wasMask) {
        this.wasMask = wasMask;
    }

    /**
     * 获取ID
     *
     * @return ID
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置Dirty标志
     * @param flag
     */
    public void setDirty(int flag) {
        mDirty.setDirty(flag);
    }

    public void setDirty(int flag, Object oldValue) {
        mDirty.setDirty(flag, oldValue);
    }

    public Dirty getDirty() {
        // Hands out a new Dirty built from the tracker, never the tracker itself.
        return new Dirty(mDirty);
    }

    /**
     * Clip变成复制Clip
     */
    public void setCopyFlag() {
        // Records this clip's own id as the COPY_DIRTY old value; clone(keepId, true) records the
        // source's id on the new clip instead.
        setCopyFlagInternal(getId());
    }

    private void setCopyFlagInternal(String originId) {
        setDirty(ClipDirtyFlag.COPY_DIRTY, originId);
    }

    /**
     * 获取是否已经删除
     * @return
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    public void delete() {
        isDeleted = true;
    }

    public String getCopyFormClipId() {
        return mCopyFormClipId;
    }

    public void setCopyFormClipId(String copyFormClipId) {
        mCopyFormClipId = copyFormClipId;
    }

    public abstract Clip clone(boolean keepId);

    public Clip clone(boolean keepId, boolean markCopy) {
        // The subclass builds the clone; when markCopy is true, this clip's id is then stored in
        // the clone's tracker as its origin.
        Clip targetClip = clone(keepId);
        if (markCopy) {
            targetClip.setCopyFlagInternal(getId());
        }
        return targetClip;
    }

    @Override
    public Clip clone() {
        return clone(false);
    }

    public void copy(Clip clip) {
        copy(clip, false);
    }

    public void copy(Clip clip, boolean reCreateId) {
        if (clip == null) {
            return;
        }

        // With reCreateId true, this clip gets a new UUID; otherwise it takes the source's id and
        // both clips share it.
        if (reCreateId) {
            createId();
        } else {
            id = clip.id;
        }

        // 浅拷贝
        isDeleted = clip.isDeleted;
        setInPoint(clip.getInPoint());
        setFixOutPoint(clip.getFixOutPoint());
        setStart(clip.getStart());
        setEnd(clip.getEnd());
        // Copies the source's effective visibility, which may come from its interceptor, not its
        // raw field.
        setVisible(clip.isVisible());
        setSpeed(clip.getSpeed());
        setSpeedToneModify(clip.isSpeedToneModify());
        setVolume(clip.getVolume());
        setVolumeFadeIn(clip.getVolumeFadeIn());
        setVolumeFadeOut(clip.getVolumeFadeOut());
        // Must follow setVolume, which overwrites defaultVolume for positive volumes; running it
        // last makes the source's default win. canSelected, alpha and the tracker are not copied.
        setDefaultVolume(clip.getDefaultVolume());
        setAvailable(clip.isAvailable());
        setWasMask(clip.getWasMask());

        mCopyFormClipId = clip.mCopyFormClipId;
    }

    /**
     * 顺序版本的比较接口
     *
     * @param o 要比对的对象
     * @return 小于返回-1，相等返回0，否则返回1
     */
    @Override
    public int compareTo(Clip o) {
        // Equal in points compare as 0.
        return Long.compare(getInPoint(), o.getInPoint());
    }

    public String toDescription() {
        StringBuilder sb = StringHelpers.newBuilderString("{");
        sb.append(getBaseClass().getSimpleName()).append(",");
        sb.append(getId()).append(",");
        sb.append(getInPoint()).append(",");
        // getOutPoint can clear the fixed out point, so building a description may change the
        // clip.
        sb.append(getOutPoint()).append(",");
        sb.append(getStart()).append(",");
        sb.append(getEnd()).append(",");
        // Two decimals with the default locale's symbols, so a speed of 1.5 prints as 1.50.
        sb.append(new DecimalFormat("#0.00").format(getSpeed())).append(",");
        if (getAttachItem() != null) {
            sb.append(getAttachItem().toDescription());
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Clip toClip() {
        // A clip is already its own Clip, so it returns itself.
        return this;
    }
}
