/*
 * Carries one menu entry: display name, image path, type, duration, identifiers, download progress
 * and state, and flags for selection, emptiness, fixed duration, person and professional config.
 * Items are built with the no-argument constructor and filled through setters, or with the
 * three-argument constructor for entries that carry only an empty flag, a type and a name.
 * Selection and download fields are mutable, so adapters change them and then rebind the view.
 */
package com.eltator.vanilla.activity.video.menu.layer.anime;

import android.text.TextUtils;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;

import java.io.Serializable;

public class AnimeMenuItem implements ILocalDetailModel, Serializable {

  /**
   * One shared sentinel that AnimeInnerAdapter detects by reference. AnimeCategory.LOADING holds
   * it five times, so changing a field on it changes every placeholder slot.
   */
  public static final AnimeMenuItem LOADING_ITEM = new AnimeMenuItem();

  private String name;
  private long duration;
  private String resourceId;
  private String uuid;
  private String id;
  private String imagePath;
  private String downloadPath;
  private boolean selected;
  private float downloadProgress;
  /**
   * Starts at 0. AnimeInnerViewHolder treats 1 and 2 specially and shows the download icon for any
   * other value.
   */
  private int downloadState;
  /**
   * When true, the adapter shows a built-in icon chosen by type and hides all download views.
   */
  private boolean empty;
  private boolean isFixedDuration;
  private int type;
  private boolean isPerson;
  /**
   * AnimeInnerAdapter shows the professional badge only when this equals 1.
   */
  private int professionalConfig;

  public AnimeMenuItem() {
  }

  public AnimeMenuItem(boolean empty, int type, String name) {
    this.name = name;
    this.empty = empty;
    this.type = type;
  }

  @Override
  public String getDownloadPath() {
    return downloadPath;
  }

  public float getDownloadProgress() {
    return downloadProgress;
  }

  @Override
  public int getDownloadState() {
    return downloadState;
  }

  public long getDuration() {
    return duration;
  }

  public String getId() {
    // Prefers resourceId when it is neither null nor empty, otherwise falls back to id. For
    // example, resourceId "" with id "a" gives "a".
    return !TextUtils.isEmpty(resourceId) ? resourceId : id;
  }

  public String getImagePath() {
    return imagePath;
  }

  @Override
  public String getLocalId() {
    // Uses the same fallback as getId, so the local id follows resourceId whenever resourceId is
    // set.
    return getId();
  }

  public String getName() {
    return name;
  }

  public int getProfessionalConfig() {
    return professionalConfig;
  }

  public String getResourceId() {
    return resourceId;
  }

  public int getType() {
    return type;
  }

  public String getUuid() {
    return uuid;
  }

  public boolean isEmpty() {
    return empty;
  }

  public boolean isFixedDuration() {
    return isFixedDuration;
  }

  public boolean isPerson() {
    return isPerson;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setDownloadPath(String downloadPath) {
    this.downloadPath = downloadPath;
  }

  @Override
  public void setDownloadProgress(float downloadProgress) {
    this.downloadProgress = downloadProgress;
  }

  @Override
  public void setDownloadState(int downloadState) {
    this.downloadState = downloadState;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setEmpty(boolean empty) {
    this.empty = empty;
  }

  public void setFixedDuration(boolean fixedDuration) {
    isFixedDuration = fixedDuration;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPerson(boolean person) {
    isPerson = person;
  }

  public void setProfessionalConfig(int professionalConfig) {
    this.professionalConfig = professionalConfig;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setType(int videoStateType) {
    this.type = videoStateType;
  }

  @Override
  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
