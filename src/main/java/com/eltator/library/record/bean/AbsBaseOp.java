/*
 * Base for undoable edit operations that act on a clip: a subclass replays the change in next and
 * reverts it in prev, each time receiving a handler and the records from before and after the
 * change. The target is kept only as the clip's id and a name derived from its class, so the
 * operation serializes without holding the clip itself.
 */
package com.eltator.library.record.bean;

import androidx.annotation.NonNull;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Clip;

import java.io.Serializable;

public abstract class AbsBaseOp<VIDEO_OP extends AbsRecord.TransactionHandler, RECORD extends AbsRecord> implements Serializable {

    private String mId;

    public String mClipName;

    public AbsBaseOp() {

    }

    public AbsBaseOp(Clip target) {
        setTarget(target);
    }

    /**
     * 描述
     */
    abstract public String getDescription();

    /**
     * 提示文案
     */
    abstract public String getHint();

    /**
     * 重做
     */
    abstract public void next(@NonNull VIDEO_OP videoOp, @NonNull RECORD nextRecord, @NonNull RECORD prevRecord);

    /**
     * 撤销
     */
    abstract public void prev(@NonNull VIDEO_OP videoOp, @NonNull RECORD nextRecord, @NonNull RECORD prevRecord);

    /**
     * 设置操作目标
     */
    public void setTarget(Clip clip) {
        mId = clip.getId();
        mClipName = getClipName(clip.getClass());
    }

    /**
     * 获取Clip的名字
     */
    abstract public String getClipName(Class<? extends Clip> clipClass);

    public String getId() {
        return mId;
    }
}
