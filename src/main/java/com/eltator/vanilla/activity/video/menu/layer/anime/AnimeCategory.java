/*
 * Holds one tab's title, integer type, selection flag and list of menu items, and is Serializable
 * so it can travel in fragment arguments. The shared LOADING instance is filled once, at class
 * load, with five references to the same AnimeMenuItem.LOADING_ITEM, which gives a placeholder
 * row.
 */
package com.eltator.vanilla.activity.video.menu.layer.anime;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnimeCategory implements ILocalModel<AnimeMenuItem>, Serializable {

  public static final AnimeCategory LOADING = new AnimeCategory();

  static {
    final List<AnimeMenuItem> items = new ArrayList<>();
    for (int i = 0; i < 5; i++) {
      items.add(AnimeMenuItem.LOADING_ITEM);
    }
    LOADING.setItems(items);
  }

  private String title;
  /**
   * Raw integer that AnimeFragmentAdapter converts with Anime.toType to decide whether this
   * category gets a selection entry.
   */
  private int type;
  private boolean selected;
  private List<AnimeMenuItem> items;

  @Override
  public List<AnimeMenuItem> getItems() {
    return items;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setItems(List<AnimeMenuItem> items) {
    this.items = items;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }
}
