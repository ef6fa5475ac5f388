/*
 * Handles the replace adapter's two actions for the template replace activity. A replace click
 * remembers the slot position, points the material selection view model at that slot and makes the
 * clicked item the activity's selected clip. A selection click removes the selection from the view
 * model's current slot and notifies each listener. It unmarks the album item only when no other
 * slot shares it, then logs a Mould_Clip_Delete event with the remembered position.
 */
package app.template.replace;

import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.adapter.data.UseTemplateReplaceAdapter;

import app.album.material.fetch.SelectionCallback;
import app.template.edit.model.UseReplaceModel;
import app.util.store.PreferenceStore;
import app.core.AppUtils;
import app.stat.event.CurrentTitle;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ReplaceAdapterListener implements UseTemplateReplaceAdapter.ReplaceActionListener {
    public final UseTemplateReplaceActivity activity;
    /**
     * Last position passed to onReplaceClick; it stays 0 until a replace click happens, and it is
     * the value the delete event reports.
     */
    public int selectedPosition;

    public ReplaceAdapterListener(UseTemplateReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplaceClick(int i, UseReplaceModel item) {
        selectedPosition = i;
        MaterialSelectionViewModel viewModel = activity.materialViewModel;
        if (viewModel != null) {
            viewModel.setSlotIndex(i);
        }
        activity.selectedClip = item;
        // selectedClip is set before refreshSelection so the refresh sees the new clip.
        activity.refreshSelection();
    }

    @Override
    public void onSelectionClick(Selection selection) {
        MaterialSelectionViewModel viewModel = activity.materialViewModel;
        if (viewModel != null) {
            IAlbumItem selectedItem = selection.getSelectedItem();
            Selection[] selections = viewModel.selectionSlots;
            // Counts slots equal to the selection, its own slot included when it is there; a count
            // of 2 means another slot still holds the same one.
            int count = 0;
            for (Selection other : selections) {
                if (other != null && selection.equals(other)) {
                    count++;
                }
            }
            // only unmark the album item when no other slot still uses it
            if (count <= 1) {
                selectedItem.setSelected(Boolean.FALSE);
            }
            // The slot cleared is the view model's current slotIndex, as last set by
            // onReplaceClick; it is not looked up from the selection.
            viewModel.selectionSlots[viewModel.slotIndex] = null;
            for (SelectionCallback callback : viewModel.listeners) {
                callback.onItemToggled(selection, viewModel.slotIndex, false);
            }
            viewModel.removeSelection(selection, false);
        }
        int position = selectedPosition;
        int totalCount = activity.totalCount;
        String templateCode = activity.templateCode;
        String source = PreferenceStore.getInstance(AppUtils.sAppContext).getStringWithDefault("templateSource", "");
        Intrinsics.checkNotNullExpressionValue(source, "getInstance(AppUtils.sAppContext)\n                        .getString(\"templateSource\", \"\")");
        Intrinsics.checkNotNullParameter(source, "source");
        HashMap<String, Object> map = new HashMap<>();
        map.put("num", position);
        map.put("clip_num", totalCount);
        map.put("code", templateCode == null ? "" : templateCode);
        map.put("source", CurrentTitle.source);
        TrackerHub.trackValues("Mould_Clip_Delete", map);
    }
}
