package com.eltator.vanilla.activity.video.menu.layer.soundeffect;

/**
 * 网络加载状态
 */
public enum ViewNetState {
	/**
	 * 加载失败
	 */
	ERROR,

	/**
	 * 加载成功
	 */
	NORMAL,

	/**
	 * 正在加载
	 */
	LOADING
}
