/*
 * Serializable container whose getItems returns its detail entries, typed by LOCAL_DETAIL_MODEL.
 */
package com.eltator.vanilla.activity.video.menu.layer.property;

import java.io.Serializable;
import java.util.List;

/**
 * 本地资源基类接口
 * @param <LOCAL_DETAIL_MODEL> 详情类型
 */
public interface ILocalModel<LOCAL_DETAIL_MODEL> extends Serializable {
	List<LOCAL_DETAIL_MODEL> getItems();
}
