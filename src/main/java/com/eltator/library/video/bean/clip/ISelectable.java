/*
 * Contract for multi-selection items: an id, the backing Clip, selectability and alpha.
 */
package com.eltator.library.video.bean.clip;

/**
 * 多选接口
 */
public interface ISelectable {

    String getSelectableId();

    /**
     * 返回当前选中对象对应的 Clip
     */
    Clip toClip();

    boolean isCanSelected();

    float getAlpha();
}
