/*
 * Contract for an item that is linked to another Clip. It keeps that clip's out point, start and
 * end timestamps as separate get and set pairs. getFollowClip may return null when no clip is
 * linked, and setFollowClip is deprecated.
 */
package com.eltator.library.video.bean.clip.follow;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;

/**
 * 此类用于关联Clip
 *
 *
 */
public interface IFollowClip {
    /**
     * 关联的Clip的出点时间戳
     *
     * @return
     */
    public long getFollowClipOutPoint();

    public void setFollowClipOutPoint(final long outPoint);

    /**
     * 关联的Clip的开始时间戳
     *
     * @return
     */
    public long getFollowClipStart();

    public void setFollowClipStart(final long end);

    /**
     * 获取关联Clip的结束时间戳
     *
     * @return
     */
    public long getFollowClipEnd();

    public void setFollowClipEnd(final long end);

    /**
     * 获取关联Clip
     *
     * @return {@link Clip}
     */
    @Nullable Clip getFollowClip();

    /**
     * 设置关联Clip
     *
     * @param clip
     */
    @Deprecated
    void setFollowClip(@Nullable Clip clip);
}
