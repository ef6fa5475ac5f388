/*
 * Serializable detail model for a blending-mode menu entry that meets ILocalDetailModel with fixed
 * values: empty id and download path, download state 0, and setters that store nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.blending;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;

import java.io.Serializable;

public final class BlendingModeMenuItem implements ILocalDetailModel, Serializable {
  @Override
  public String getLocalId() {
    return "";
  }
  
  @Override
  public void setUuid(String uuid) {
  }
  
  @Override
  public int getDownloadState() {
    return 0;
  }
  
  /**
   * Writes are discarded, so getDownloadState still returns 0 afterwards.
   */
  @Override
  public void setDownloadState(int downloadState) {
  }
  
  @Override
  public void setDownloadProgress(float progress) {
  }
  
  @Override
  public String getDownloadPath() {
    return "";
  }
  
  public BlendingModeMenuItem() {
  }
}
