/*
 * Handles a tap on a replaceable item in the template replace list. It finds the item's position,
 * clears its album item and makes it the adapter's selected item. It then reports a replace click
 * and the matching Selection, and finally records the click for analytics.
 */
package app.template.replace.listener;

import android.view.View;

import app.template.edit.model.UseReplaceModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.template.adapter.data.UseTemplateReplaceAdapter;

import java.util.List;
import java.util.Objects;

public final class TemplateItemClickListener implements View.OnClickListener {
    public final UseTemplateReplaceAdapter adapter;
    public final UseReplaceModel item;

    @Override
    public final void onClick(final View v) {
        UseTemplateReplaceAdapter adapter = this.adapter;
        UseReplaceModel item = this.item;
        List<? extends UseReplaceModel> items = adapter.items;
        // indexOf gives -1 for an item that is not in the list; a null list gives a null position.
        Integer selectedPosition = items == null ? null : Integer.valueOf(items.indexOf(item));
        // Cleared before the listeners run, so they see the item without an album item.
        item.iAlbumItem = null;
        adapter.selectedItem = item;
        UseTemplateReplaceAdapter.ReplaceActionListener actionListener = adapter.actionListener;
        if (actionListener != null) {
            // When a listener is set, a null position throws NullPointerException here before
            // anything is reported.
            Objects.requireNonNull(selectedPosition);
            actionListener.onReplaceClick(selectedPosition, adapter.selectedItem);
        }
        try {
            List<Selection> selections = adapter.selections;
            Objects.requireNonNull(selectedPosition);
            // An out-of-range position such as -1, or a null selections list, throws here and is
            // caught below; onSelectionClick is then skipped, but the click is still tracked.
            Selection selection = selections.get(selectedPosition);
            UseTemplateReplaceAdapter.ReplaceActionListener selectionListener = adapter.actionListener;
            if (selectionListener != null) {
                selectionListener.onSelectionClick(selection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TemplateItemClickListener(final UseTemplateReplaceAdapter adapter, final UseReplaceModel item) {
        this.adapter = adapter;
        this.item = item;
    }
}
