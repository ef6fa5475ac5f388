package com.eltator.vanilla.activity.video.menu.layer.anime;

import android.os.Bundle;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltator.library.video.bean.Anime;
import com.eltator.vanilla.activity.video.widget.tabview.ViewPageStateAdapter;

import anime.apply.AnimeHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One AnimeLayerFragment page per category. The per-type selection is kept here so that it applies
 * across all pages.
 */
public class AnimeFragmentAdapter extends ViewPageStateAdapter {

  public final AnimeHost listener;

  public final List<AnimeCategory> categories = new ArrayList<>();
  /**
   * Holds only pages that currently exist. Entries are removed in destroyItem, so a lookup can
   * return null.
   */
  public final Map<Integer, AnimeLayerFragment> fragments = new HashMap<>();

  // Selected (category position, item position) for each animation type
  public final Map<Anime.TYPE, Pair<Integer, Integer>> selections = new HashMap<>();
  /**
   * Page position to category type, rebuilt in setCategories.
   */
  public final Map<Integer, Anime.TYPE> typeByPosition = new HashMap<>();

  public AnimeFragmentAdapter(@NonNull FragmentManager fm, AnimeHost listener) {
    super(fm, 1);
    this.listener = listener;
  }

  /**
   * Any failure, such as an index from an earlier category list, is caught and printed. An
   * existing page redraws only the selection mark of that one item.
   */
  public final void updateItemSelection(int position, int innerPosition, boolean selected) {
    try {
      final AnimeMenuItem item = categories.get(position).getItems().get(innerPosition);
      item.setSelected(selected);

      final AnimeLayerFragment layer = fragments.get(position);
      if (null != layer) {
        layer.adapter.notifyItemChanged(innerPosition, AnimeInnerAdapter.PAYLOAD_SELECTION);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setAllSelected(boolean selected) {
    for (Anime.TYPE type : selections.keySet()) {
      final Pair<Integer, Integer> item = selections.get(type);
      updateItemSelection(item.first, item.second, selected);
    }
  }

  /**
   * Produces "[title-name]" for each selected type, e.g. "[A-x][B-y]". The order follows HashMap
   * iteration, and any failure returns "".
   */
  public String describeSelection() {
    try {
      final StringBuilder sb = new StringBuilder();
      for (Anime.TYPE type : selections.keySet()) {
        final Pair<Integer, Integer> item = selections.get(type);
        sb.append("[")
            .append(categories.get(item.first).getTitle()).append("-")
            .append(categories.get(item.first).getItems().get(item.second).getName()).append("]");
      }
      return sb.toString();
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Select an item according to the type
   *
   * @param type          type of category
   * @param position      position of the category
   * @param innerPosition item position in category
   */
  public void selectItem(Anime.TYPE type, int position, int innerPosition) {
    // 动画为 不设置 时
    if (innerPosition == 0) {
      // Item 0 is the "none" entry, so choosing it only resets this type. resetSelection needs an
      // entry for the type already, which setCategories creates.
      resetSelection(type);
      return;
    }

    // 清空所有已选
    setAllSelected(false);

    // 重置其他互斥列表的选中态
    switch (type) {
      case IN:
      case OUT:
        resetSelection(Anime.TYPE.COMPLEX);
        break;
      case COMPLEX:
        resetSelection(Anime.TYPE.IN);
        resetSelection(Anime.TYPE.OUT);
        break;
      default:
        // IN/OUT and COMPLEX exclude each other. Any other type throws after all selections have
        // already been cleared.
        throw new EnumConstantNotPresentException(Anime.TYPE.class, type.toString());
    }

    // 增加新的选择
    final Pair<Integer, Integer> item = new Pair<>(position, innerPosition);
    // Written after the exclusive resets, so the final setAllSelected(true) marks this item
    // together with item 0 of every reset type.
    selections.put(type, item);

    // 刷新所有已选状态
    setAllSelected(true);
  }

  /**
   * Keeps the category position and moves to item 0, e.g. (2, 3) becomes (2, 0): item 3 is
   * unmarked, then item 0 is marked. A type with no category in the list has no entry and is left
   * alone.
   */
  public void resetSelection(Anime.TYPE type) {
    final Pair<Integer, Integer> selection = selections.get(type);
    if (selection == null) {
      return;
    }

    // Set to the default position (0), and write back
    final Pair<Integer, Integer> defaultSelection = new Pair<>(selection.first, 0);
    selections.put(type, defaultSelection);

    // Cancel the original selected state
    updateItemSelection(selection.first, selection.second, false);

    // Set selection status
    updateItemSelection(defaultSelection.first, defaultSelection.second, true);
  }

  /**
   * Only COMPLEX, IN and OUT categories get a selection entry, and pos advances for every category. If
   * a type appears twice, its later category wins. Each entry starts at item 0.
   */
  public void setCategories(List<AnimeCategory> categories) {
    this.categories.clear();
    this.categories.addAll(categories);
    notifyDataSetChanged();

    // update selections
    selections.clear();
    int pos = 0;
    for (AnimeCategory category : categories) {
      final int value = category.getType();
      final Anime.TYPE type = Anime.toType(value);
      switch (type) {
        case COMPLEX:
        case IN:
        case OUT:
          final Pair<Integer, Integer> selection = new Pair<>(pos, 0);
          selections.put(type, selection);
          break;
        default:
          // ignore
      }
      pos++;
    }

    // 刷新所有选中状态
    setAllSelected(true);

    // update typeByPosition
    pos = 0;
    for (AnimeCategory category : categories) {
      final Anime.TYPE type = Anime.toType(category.getType());
      typeByPosition.put(pos, type);
      pos++;
    }
  }

  /**
   * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so a new category
   * list replaces the old fragments.
   */
  @Override
  public int getItemPosition(@NonNull Object object) {
    return POSITION_NONE;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    super.destroyItem(container, position, object);
    fragments.remove(position);
  }

  @Override
  public int getCount() {
    return categories.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    final AnimeLayerFragment layer = new AnimeLayerFragment();
    layer.listener = listener;

    final Bundle arguments = new Bundle();
    arguments.putSerializable(AnimeLayerFragment.KEY_DATA, categories.get(position));
    layer.setArguments(arguments);

    // Registered so updateItemSelection can reach this page's adapter.
    fragments.put(position, layer);
    return layer;
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    final String title = categories.get(position).getTitle();
    // A null title shows as an empty tab label.
    return title == null ? "" : title;
  }
}
