/*
 * One timeline track of an MKN template. It holds an int type code, an optional description and an
 * optional clip list, and each is written through a setter.
 */
package com.eltator.vanilla.template.mkn.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述: MKN 模板的一条时间轴轨道
 */
public final class MKNTrack implements Serializable {
    /**
     * 轨道类型：0主轨 1画中画 2贴纸 3音频 4特效，-1 其他
     */
    private int type;
    @Nullable
    private String description;
    @Nullable
    private List<MKNClip> clips;

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * The description has a setter but no getter, so this class only writes it and never reads it.
     */
    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    @Nullable
    public final List<MKNClip> getClips() {
        return this.clips;
    }

    public final void setClips(@Nullable List<MKNClip> clips) {
        this.clips = clips;
    }
}
