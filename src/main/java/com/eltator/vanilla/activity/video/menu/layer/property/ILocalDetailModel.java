/*
 * Contract for a serializable item that is downloaded to local storage. It reports and accepts a
 * download state from the DOWNLOAD_ constants, takes progress updates, and exposes its local path
 * and local id.
 */
package com.eltator.vanilla.activity.video.menu.layer.property;

import java.io.Serializable;

/**
 * 本地详情接口定义
 */
public interface ILocalDetailModel extends Serializable {

	/**
	 * 下载未开始
	 */
	int DOWNLOAD_NOT_START = 0;

	/**
	 * 下载进行中
	 */
	int DOWNLOAD_ING = 1;

	/**
	 * 下载成功
	 */
	int DOWNLOAD_SUCCESS = 2;

	/**
	 * 下载失败
	 */
	int DOWNLOAD_FAILED = -1;

	/**
	 * 获取下载状态
	 */
	int getDownloadState();

	void setDownloadProgress(float progress);

	/**
	 * 获取该条目下载到本地的地址
	 */
	String getDownloadPath();

	/**
	 * 设置当前元素的下载状态
	 */
	void setDownloadState(int downloadState);

	/**
	 * 获取本地ID
	 */
	String getLocalId();

	void setUuid(String uuid);
}
