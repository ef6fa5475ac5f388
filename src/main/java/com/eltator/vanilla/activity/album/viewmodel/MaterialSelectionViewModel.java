/*
 * Tracks which album items are picked on a material selection screen and tells SelectionCallback
 * listeners of each change. In modes 0 and 1 picks form an ordered queue with 1-based indexes,
 * while in mode 2 they fill fixed slots at slotIndex. Any pick given a parent is also listed under
 * that parent in groupedSelections. A parent stays marked selected while its group has children.
 * removeSelection renumbers later queue entries, and removeFromGroups drops a group and unmarks
 * its parent once the group empties. Box-translate events reaching this model are forwarded to its
 * observers.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModel;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.ex.MaterialSelectionMismatchException;

import app.core.VideoUtils;
import app.log.DebugLog;
import app.album.material.fetch.SelectionCallback;
import app.album.selection.BoxTranslateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**素材选择器*/
public class MaterialSelectionViewModel extends ViewModel implements BoxTranslateListener {

    /**
     * 维护一个选择队列的状态管理<br />
     * 存储形式为
     * <li>选择大类：选择小类
     * <li>0:n
     * */
    public final Map<Selection, List<Selection>> groupedSelections
            = new ArrayMap<>();

    /**选择队列*/
    public final List<Selection> selections = new ArrayList<>();

    /**选择槽数*/
    public Selection[] selectionSlots;
    /**选择槽索引*/
    public int slotIndex;

    /**
     * Adding fires onItemDeselected for the leaf and onItemSelected for a new parent group.
     * Removing fires onItemToggled for the removed entry and onItemRemoved for each renumbered
     * one. An emptied group fires onItemPreview for its parent.
     */
    public final List<SelectionCallback> listeners = new ArrayList<>(2);

    /**
     * Filled through addObserver, which moves an observer already present to the end instead of
     * adding it twice.
     */
    public List<BoxTranslateListener> observers = new ArrayList<>();

    public MaterialWarehouseActivity.PURPOSE_ENUM purpose = MaterialWarehouseActivity.PURPOSE_ENUM.NORMAL;

    /**
     * Mode 0 appends to the queue, 1 keeps one queued pick, and 2 fills selectionSlots at
     * slotIndex; any other value only updates groups.
     */
    public int mode = 0;

    /**
     * When the purpose check fails this throws, with the new_face string as message, before any
     * state changes; otherwise leaf must be non-null in modes 0 to 2.
     */
    public void addSelection(Selection parent, Selection leaf) throws MaterialSelectionMismatchException {
        // this purpose only accepts template videos
        if (purpose.ordinal() == 11) {
            if (leaf == null || !(leaf.getSelectedItem() instanceof AlbumVideo) || !((AlbumVideo) leaf.getSelectedItem()).isTemplate() ) {
                throw new MaterialSelectionMismatchException(VideoUtils.appContext.getString(R.string.new_face));
            }
        }

        //移入队列
        switch (mode){
            case 0:{
                leaf.getSelectedItem().setSelected(true);
                // Indexes are 1-based: with two picks already queued, the new one gets 3.
                leaf.getSelectedItem().setSelectedIndex(selections.size() + 1);
                selections.add(leaf);
                for (SelectionCallback listener : listeners) {
                    listener.onItemDeselected(leaf);
                }
                break;
            }
            case 1:{ //仅保留一个素材
                if(selections.size() != 0){
                    // Removing the old pick with reset empties a one-entry queue, so the new leaf
                    // then gets index 1.
                    removeSelection(selections.get(0), true);
                }
                leaf.getSelectedItem().setSelected(true);
                leaf.getSelectedItem().setSelectedIndex(selections.size() + 1);
                selections.add(leaf);
                for (SelectionCallback listener : listeners) {
                    listener.onItemDeselected(leaf);
                }
                break;
            }
            case 2:{ //素材固定槽位
                // selectionSlots must be set and slotIndex must lie inside it; mode 2 never
                // touches the queue, so getSelections reads the slots instead.
                Selection previous = selectionSlots[slotIndex];
                if(previous != null){
                    // As on a slot's removal, the item stays marked while another slot still uses it.
                    selectionSlots[slotIndex] = null;
                    if(!Arrays.asList(selectionSlots).contains(previous)){
                        previous.getSelectedItem().setSelected(false);
                    }
                    removeFromGroups(previous);
                }
                leaf.getSelectedItem().setSelected(true); //状态标记：选择中
                selectionSlots[slotIndex] = leaf; //填入对应槽位
                for (SelectionCallback listener : listeners) {
                    listener.onItemDeselected(leaf); //刷新显示
                }
                // onReset fires after every add that leaves all slots filled, including one that
                // replaces a pick in a set that was already full.
                if(isFull()){
                    for (SelectionCallback listener : listeners) {
                        listener.onReset();
                    }
                }
                break;
            }
        }

        //维护组
        if(parent != null){
            IAlbumItem selected = parent.getSelectedItem();
            selected.setSelected(true);

            // Only the first leaf under a parent creates its group and fires onItemSelected; later
            // ones append, so adding the same leaf twice lists it twice.
            List<Selection> group = groupedSelections.get(parent);
            if(group == null){
                group = new ArrayList<>();
                groupedSelections.put(parent,group);
                for (SelectionCallback listener : listeners) {
                    listener.onItemSelected(parent);
                }
            }
            group.add(leaf);
        }
    }

    /**移除选择队列成员*/
    public void removeSelection(Selection selection, boolean withReset) {
        //维护队列
        int indexOfSelect = selections.indexOf(selection);
        // A selection not in the queue is ignored, so a second call for the same one does nothing.
        if(indexOfSelect < 0) return;
        selections.remove(selection);
        selection.getSelectedItem().setSelected(false);
        for (SelectionCallback listener : listeners) {
            listener.onItemToggled(selection, indexOfSelect, withReset);
        }

        //更新索引
        final List<Selection> current = selections;
        // Example: for queue A, B, C with indexes 1, 2, 3, removing B leaves A, C and re-marks C
        // with index 2. Removing the last entry makes start equal the new size, so nothing is
        // renumbered and the else branch logs when DebugLog is enabled.
        int start = indexOfSelect;
        int currentSize = current.size();
        if (start >= 0 && start < currentSize) {
            for (int i = start; i < currentSize; i ++) {
                Selection selectModel = current.get(i);
                selectModel.getSelectedItem().setSelected(true);
                selectModel.getSelectedItem().setSelectedIndex(i + 1);
                for (SelectionCallback listener : listeners) {
                    listener.onItemRemoved(current.get(i));
                }
            }
        } else {
            if (DebugLog.enabled) {
                Log.e("Vanilla", DebugLog.buildMessage(
                        "MaterialSelectionViewModel",
                        "updateSelectOrder",
                        "index out of bound",
                        null,
                        null));
            }
        }

        //更新组
        removeFromGroups(selection);
    }

    public void addObserver(BoxTranslateListener listener) {
        if(observers.contains(listener)){
            observers.remove(listener);
        }
        observers.add(listener);
    }

    public void clearSelections() {
        // Iterates a copy because removeSelection changes selections; filled slots are not cleared
        // here.
        List<Selection> copy = new ArrayList<>(selections);
        for (Selection selection : copy) {
            removeSelection(selection, false);
        }
        copy.clear();
    }

    public List<IAlbumItem> getSelectedItems() {
        // Returns null, not an empty list, for an empty queue, which is the case in mode 2 unless
        // another mode filled it.
        if (selections.size() == 0) {
            return null;
        }
        List<IAlbumItem> selectedItems = new ArrayList<>(selections.size());
        for (Selection selectMaterialModel : selections) {
            IAlbumItem selectedItem = selectMaterialModel.getSelectedItem();
            // Entries whose item has lost its selected flag are skipped.
            if (!selectedItem.getSelected()) continue;
            selectedItems.add(selectedItem);
        }
        return selectedItems;
    }

    /**
     * 获取选择队列
     * @param getWholeSelections 是否获取从一级类目开始选择的完整队列
     * */
    public @NonNull
    List<Selection> getSelections(boolean getWholeSelections) {
        List<Selection> ret = new ArrayList<>();
        // In mode 2 with slots set, the filled slots in slot order stand in for the queue; parents
        // from the groups follow when asked.
        ret.addAll(
                (mode==2 && getFilledSlots() != null) ? getFilledSlots() : selections
        );
        if(getWholeSelections)
            ret.addAll(groupedSelections.keySet());
        return ret;
    }

    public final List<Selection> getFilledSlots() {
        List<Selection> ret = new ArrayList<>();
        // Null when slots were never set, and an empty list when all slots are empty.
        if(selectionSlots == null) return null;
        for (Selection selectionSlot : selectionSlots) {
            if(selectionSlot == null) continue;
            ret.add(selectionSlot);
        }
        return ret;
    }

    /**
     * Tells every listener that picking ended in a template use, so lists redraw their selection
     * state.
     */
    public void onTemplateUsed() {
        for (SelectionCallback listener : listeners) {
            listener.onDone();
        }
    }

    public boolean isFull(){
        // With three slots and two filled this is false; unset slots also give false.
        return getFilledSlots() != null && getFilledSlots().size() == selectionSlots.length;
    }

    /**从维护组中移除*/
    public final void removeFromGroups(Selection selection) {
        // Groups already empty are dropped as they are met; otherwise the first group holding the
        // selection loses that one entry and the method returns.
        for (Map.Entry<Selection, List<Selection>> group : groupedSelections.entrySet()) {
            List<Selection> subSelections = group.getValue();
            if(subSelections.size() == 0){ //无选择不维护
                groupedSelections.remove(group.getKey());
                continue;
            }
            for (Selection subSelection : subSelections) {
                if(!subSelection.equals(selection)) continue;
                subSelections.remove(subSelection); //取消子选择
                if(subSelections.size() == 0){
                    //无子选择取消大类
                    Selection parentSelection = group.getKey();
                    groupedSelections.remove(parentSelection);
                    // A parent whose last child was removed is unmarked and passed to
                    // onItemPreview.
                    parentSelection.getSelectedItem().setSelected(false);
                    for (SelectionCallback listener : listeners) {
                        listener.onItemPreview(parentSelection);
                    }
                }
                return;
            }
        }
    }

    /**
     * Changing the active slot fires onDone, the same callback onTemplateUsed uses.
     */
    public void setSlotIndex(int index) {
        slotIndex = index;
        for (SelectionCallback listener : listeners) {
            listener.onDone();
        }
    }

    @Override
    public void onTranslate(float factor, float iconAlpha, float selectionFactor) {
        // Box translation received here goes to each observer in registration order.
        for (BoxTranslateListener observer : observers) {
            observer.onTranslate(factor, iconAlpha, selectionFactor);
        }
    }
}
