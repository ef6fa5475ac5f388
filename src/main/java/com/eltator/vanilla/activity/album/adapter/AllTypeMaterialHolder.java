/*
 * Binds one category row: the title, the description, and an inner RecyclerView whose
 * BaseMaterialAdapter is refilled from the category on every bind. The download methods change a
 * material's downloadState by position in the bound category, then update the visible item holder
 * directly and/or notify the inner adapter. category is only assigned in bind, so
 * resetDownloadState, onDownloadFinished and startDownload need the row to have been bound first.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.viewmodel.ClickableItemViewModel;

import app.log.DebugLog;
import app.template.edit.model.OnDownloadedEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AllTypeMaterialHolder extends RecyclerView.ViewHolder {

    public final ViewGroup container; // 该视图的容器
    public TextView titleView;
    public TextView descriptionView;
    public RecyclerView materialList;
    /**
     * Assigned at the end of bind; the download methods read the material list through it.
     */
    public MaterialCategoryWrapper category;

    /**
     * Only the upper bound is checked here: positions at or past the end are ignored, and negative
     * ones are not checked.
     */
    public void resetDownloadState(int position) {
        List<BaseMaterial> materials = category.getMaterials();
        if (position >= materials.size()) {
            return;
        }
        BaseMaterial material = materials.get(position);
        material.downloadState = IDownloadItem.STATE.UN_DOWNLOAD;
        materialList.getAdapter().notifyItemChanged(position);
    }

    public void onDownloadFinished(int position, DownloadTrigger trigger) {
        // The item holder is looked up before the bounds check; it is null when that item is not
        // laid out.
        RecyclerView.ViewHolder pointedHolder = materialList.findViewHolderForAdapterPosition(position);
        BaseMaterialHolder holder = pointedHolder == null ? null : (BaseMaterialHolder) pointedHolder;

        List<BaseMaterial> materials = category.getMaterials();
        if (position >= materials.size())
            return;

        BaseMaterial material = materials.get(position);
        material.downloadState = IDownloadItem.STATE.DOWNLOADED;
        DebugLog.log("" + position);

        // A PREVIEW download posts an event with the material, and notifyMaterialChanged then
        // skips auto-select for it. Every other trigger toggles selection instead.
        if (DownloadTrigger.PREVIEW.equals(trigger)) {
            EventBus.getDefault().post(new OnDownloadedEvent(material));
        }

        notifyMaterialChanged(position, trigger);

        // The visible holder is updated at once, and the adapter notify that follows also rebinds
        // the item.
        if (holder != null) {
            holder.updateDownloadState(material);
        }
        materialList.getAdapter().notifyItemChanged(position);
    }

    public void bind(MaterialCategoryWrapper categoryWrapper) {
        String title = categoryWrapper.getMaterialGroup().categoryName;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        String desc = categoryWrapper.getMaterialGroup().description;
        descriptionView.setText(desc);
        descriptionView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        BaseMaterialAdapter itemAdapter = (BaseMaterialAdapter) materialList.getAdapter();
        itemAdapter.category = categoryWrapper;
        // The view model is scoped to the activity, so all rows share one set of selectedIds. The
        // list is enabled when it contains -1 or this category's resource type.
        ClickableItemViewModel viewModel = new ViewModelProvider(itemAdapter.activity).get(ClickableItemViewModel.class);
        int resourceType = itemAdapter.category.getMaterialGroup().getResourceType();
        itemAdapter.enabled = viewModel.selectedIds.contains(-1) || viewModel.selectedIds.contains(resourceType);
        List<BaseMaterial> materials = categoryWrapper.getMaterials();
        // Items are cleared before refilling, so a null material list leaves the inner list empty
        // rather than showing the last category's items.
        itemAdapter.items.clear();
        if (materials != null) {
            itemAdapter.items.addAll(materials);
        }
        // onDataReady runs after items is filled and before notifyDataSetChanged, so it sees the
        // new data before the inner list rebinds.
        itemAdapter.onDataReady();
        itemAdapter.notifyDataSetChanged();
        category = categoryWrapper;
    }

    public final void notifyMaterialChanged(int position, DownloadTrigger trigger) {
        if (DownloadTrigger.PREVIEW.equals(trigger)) { // cancel auto select
            return;
        }
        RecyclerView itemList = materialList;
        BaseMaterialAdapter itemAdapter = (BaseMaterialAdapter) itemList.getAdapter();
        // Toggles selection of the downloaded item through the inner adapter, so a download that
        // is not a preview selects or deselects it automatically.
        itemAdapter.toggleSelect(position);
    }

    public AllTypeMaterialHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        titleView = itemView.findViewById(R.id.title);
        descriptionView = itemView.findViewById(R.id.description);
        materialList = itemView.findViewById(R.id.material_list);
    }

    /**
     * Forwards a payload to one item of the inner list, so only that item rebinds.
     */
    public void notifyItemPayload(int item, Object payload) {
        BaseMaterialAdapter adapter = (BaseMaterialAdapter) materialList.getAdapter();
        adapter.notifyItemChanged(item, payload);
    }

    /**
     * No bounds check: the position must be valid in the bound category. Progress is reset to 0,
     * and only a visible item holder is refreshed, with no adapter notify.
     */
    public void startDownload(int position) {
        RecyclerView.ViewHolder pointedHolder = materialList.findViewHolderForAdapterPosition(position);
        BaseMaterialHolder holder = pointedHolder == null ? null : (BaseMaterialHolder) pointedHolder;

        BaseMaterial material = category.getMaterials().get(position);
        material.downloadState = IDownloadItem.STATE.DOWNLOADING;
        material.progress = 0;
        if (holder != null) {
            holder.updateDownloadState(material);
        }
    }
}
