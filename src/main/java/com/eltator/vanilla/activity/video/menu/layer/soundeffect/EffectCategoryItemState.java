package com.eltator.vanilla.activity.video.menu.layer.soundeffect;

/**
 * 音效类别的状态
 */
public enum EffectCategoryItemState {
	/**
	 * 需要下载
	 */
	DOWNLOAD_NEED,

	/**
	 * 下载中
	 */
	DOWNLOADING,

	/**
	 * 下载错误
	 */
	DOWNLOAD_ERROR,

	/**
	 * 下载完成
	 */
	DOWNLOAD_ALREADY
}
