/*
 * Handles a tap that selects a replaceable item only while it has no album item. It then makes the
 * item the adapter's selected item and reports a replace click at its position. The click is
 * tracked for analytics either way.
 */
package app.template.replace.listener;

import android.view.View;

import app.template.edit.model.UseReplaceModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.template.adapter.data.UseTemplateReplaceAdapter;

import java.util.List;
import java.util.Objects;

public final class TemplateSelectClickListener implements View.OnClickListener {
    public final UseReplaceModel item;
    public final UseTemplateReplaceAdapter adapter;

    @Override
    public final void onClick(final View v) {
        UseReplaceModel item = this.item;
        UseTemplateReplaceAdapter adapter = this.adapter;
        // An item that already has an album item is left as it is; unlike
        // TemplateItemClickListener, nothing is cleared here.
        if (item.iAlbumItem == null) {
            List<? extends UseReplaceModel> items = adapter.items;
            Integer selectedPosition = items == null ? null : Integer.valueOf(items.indexOf(item));
            adapter.selectedItem = item;
            UseTemplateReplaceAdapter.ReplaceActionListener actionListener = adapter.actionListener;
            if (actionListener != null) {
                // When a listener is set, a null item list makes this throw before the replace
                // click is reported.
                Objects.requireNonNull(selectedPosition);
                actionListener.onReplaceClick(selectedPosition, adapter.selectedItem);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TemplateSelectClickListener(final UseReplaceModel item, final UseTemplateReplaceAdapter adapter) {
        this.item = item;
        this.adapter = adapter;
    }
}
