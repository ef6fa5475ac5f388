/*
 * Abstract base for a touch layer over the video where clips can be selected and edited.
 * Subclasses must implement the touch filters, their lock and unlock, the timeline timestamp, the
 * selection mode and whether selection is enabled. Touchability, video size, deletion and
 * animation-matrix registration default to doing nothing, so a subclass overrides only those it
 * needs.
 */
package com.eltator.vanilla.activity.video.widget.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.activity.video.op.IOpWriter;

import app.media.library.video.touch.Touchable;

import java.util.List;

public abstract class AbsTouchView extends View implements IOpWriter {
    /**
     * Both shorter constructors funnel into the three-argument one with zero as the default style
     * attribute, so any setup added there applies to every construction path.
     */
    public AbsTouchView(Context ctx) {
        this(ctx, null, 0);
    }

    public AbsTouchView(Context ctx, @Nullable AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public AbsTouchView(Context ctx, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
    }

    /**
     * 设置是否可以操作touch clip
     *
     * @param touchable 是否可操作
     */
    public void setTouchable(boolean touchable) {

    }

    /**
     * 设置片段可以编辑的种类
     *
     * @param filters 过滤器
     */
    public abstract void setTouchableFilters(List<? extends Class<? extends Clip>> filters);

    /**
     * 锁定片段可以编辑的种类
     */
    public abstract void lockTouchableFilters();

    /**
     * 解锁片段可以编辑的种类
     */
    public abstract void unLockTouchableFilters();

    /**
     * Does nothing here; width and height are ignored unless a subclass overrides this.
     */
    public void setVideoMatrix(int width, int height) {

    }

    /**
     * 设置时间线的时间戳!
     *
     * @param time 时间戳!
     */
    public abstract void setTimelineTimestamp(long time);

    /**
     * 设置当前选中的模式
     *
     * @param mode 设置当前的选中的模式
     */
    public abstract void setSelectMode(DrawerMode mode);

    /**
     * 设置是否可以选中
     *
     * @param enable 是否可以选中
     */
    public abstract void setSelectEnable(boolean enable);

    /**
     * 删除一个片段
     *
     * @param p 删除片段
     */
    public void delete(@NonNull Touchable p) {

    }

    /**
     * 注册片段的动画矩阵
     *
     * @param clip  当前片段
     * @param value 动画矩阵
     */
    public void registerAnimationClipMatrix(@NonNull Touchable clip, @Nullable Matrix value) {

    }

    /**
     * Counterpart to registerAnimationClipMatrix, and like it a no-op in this base class.
     */
    public void unregisterAnimationClipMatrix(@NonNull Touchable clip) {

    }
}
