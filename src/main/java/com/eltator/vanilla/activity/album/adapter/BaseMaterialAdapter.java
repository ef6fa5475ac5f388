/*
 * Base RecyclerView adapter for grids of downloadable album materials. It holds the BaseMaterial
 * list plus the selection and action listeners. onCreateViewHolder inflates getLayoutId() and
 * passes the view to the subclass's newHolder. A full bind sets the enabled state, calls
 * holder.bind for the visuals, then bindHolder to attach the click listeners. A partial bind with
 * payloads refreshes only the download, selection or favor state. The click objects call back into
 * downloadItem, previewItem and toggleSelect, which forward events to the AlbumMaterialListener.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.core.VideoUtils;
import app.tordevia.DefaultSizedHolder;
import app.tordevia.Payload;
import app.tordevia.SelectStrategyPayload;
import app.album.listener.AlbumMaterialListener;
import app.album.listener.AlbumSelectionListener;
import app.album.click.MaterialApplyClick;
import app.album.click.MaterialDownloadClick;
import app.album.click.MaterialHolderClick;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMaterialAdapter<VH extends BaseMaterialHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Passed with every listener callback. previewItem also reads its material group, so it must
     * be set before any preview.
     */
    public MaterialCategoryWrapper category;
    public List<BaseMaterial> items = new ArrayList<>();
    /**
     * Boxed and unboxed on every bind, so it must be non-null before the first onBindViewHolder
     * call.
     */
    public Boolean enabled;
    /**
     * 用于隐藏多选标签
     */
    public boolean selectionHidden = false;
    /**
     * May be null. The selection checks in previewItem and toggleSelect treat null as "everything
     * selectable".
     */
    public AlbumSelectionListener selectionHandler;
    public SelectionUIType uiType;
    public AlbumMaterialListener actionHandler;
    /**
     * When true, items stretch to the parent width. When false, applyWidth splits the screen into
     * three columns.
     */
    public final boolean fullWidth;
    public FragmentActivity activity;

    public BaseMaterialAdapter(FragmentActivity activity, AlbumMaterialListener actionHandler, Boolean fullWidth) {
        this.activity = activity;
        this.actionHandler = actionHandler;
        this.fullWidth = fullWidth;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-full-width example: a screen width of 1080 and a padding dimension of 30 give (1080 -
     * 30) / 3 = 350 pixels per item. Integer division drops any remainder.
     */
    public void applyWidth(View view) {
        if (fullWidth) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            view.getLayoutParams().width = (VideoUtils.getScreenWidth(VideoUtils.sAppContext)
                    - (int) VideoUtils.sAppContext.getResources().getDimension(R.dimen.act_edit_page_padding)) / 3;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A disabled adapter keeps its rows visible but dims the cover to 20% opacity and blocks
        // clicks on the row.
        holder.itemView.setEnabled(enabled);
        holder.coverImage.setAlpha(enabled ? 1f : .2f);
        // Copied before bind because the holder's updateSelection reads this flag to decide
        // whether to hide the select button.
        holder.selectionHidden = selectionHidden;
        holder.bind(this, items, position, selectionHandler, uiType);
        bindHolder(holder, items, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls through to super, which runs the full two-argument bind.
        // Each payload in a non-empty list refreshes only its own part of the row.
        if (payloads.size() > 0) {
            for (int i = 0, size = payloads.size(); i < size; i++) {
                Object payload = payloads.get(i);


                // A DefaultSizedHolder payload only redraws the progress state, so frequent
                // progress updates avoid reloading the cover image.
                if (payload instanceof DefaultSizedHolder) {
                    holder.updateDownloadState(items.get(position));


                } else if (payload instanceof SelectStrategyPayload) {
                    SelectStrategyPayload actionPayload = (SelectStrategyPayload) payload;
                    IAlbumItem item = items.get(position).getAlbumItem();

                    // Strategies 0 and 1 redraw only the numbered select label. Strategy 2
                    // reapplies the selection alpha and the selected icon. Any other value changes
                    // nothing.
                    switch (actionPayload.strategy) {

                        case 0:
                        case 1: {
                            holder.updateSelectLabel(item);
                        }
                        break;
                        case 2: {
                            // Strategy 2 calls selectionHandler without a null check, so a handler
                            // must be set before that payload is sent.
                            selectionHandler.bindItemAlpha(holder, item);
                            holder.updateSelectedState(item);
                        }
                        break;

                        default:
                            break;
                    }

                } else if (payload instanceof Payload) {
                    holder.updateFavor(items.get(position));
                }

            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public void onDataReady() {
    }

    public abstract int getLayoutId();

    @NonNull
    public VH createHolder(@NonNull ViewGroup parent) {

        return newHolder(
                LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    public abstract VH newHolder(View itemView);

    /**
     * Clicks are rebound on every full bind because holders are recycled and the listeners capture
     * the position.
     */
    public void bindHolder(@NonNull VH holder, List<BaseMaterial> data, final int position) {
        bindItemClick(holder, position);

        bindActionClick(holder, position);

        BaseMaterial resource = items.get(position);

        // For resource type 4 with collect type 1 or 2, the favor click listener is removed. Other
        // resources get a MaterialApplyClick for this position.
        if (resource.getResourceType() == 4
                && (resource.getCollectType() == 2 || resource.getCollectType() == 1)) {
            holder.favorButton.setOnClickListener(null);
        } else {
            holder.favorButton.setOnClickListener(new MaterialApplyClick(this, resource, position));
        }
    }

    public void bindActionClick(@NonNull VH holder, final int position) {

        holder.clickArea.setOnClickListener(new MaterialDownloadClick(this, position));
    }

    public void bindItemClick(@NonNull VH holder, final int position) {
        holder.itemView.setOnClickListener(new MaterialHolderClick(this, holder, position));
    }

    /**
     * 触发下载行为
     */
    public void downloadItem(final int position, BaseMaterial resource, DownloadTrigger trigger) {

        // Returns early while the resource is already DOWNLOADING, so repeated taps do not start a
        // second download.
        if (IDownloadItem.STATE.DOWNLOADING.equals(resource.getDownloadState())) {
            return;
        }

        // The listener receives items.get(position), which is not necessarily the resource
        // argument.
        actionHandler.onDownloadStart(category, items.get(position), position, trigger);
    }

    public void previewItem(@NonNull VH holder, int position) {

        BaseMaterial resource = items.get(position);

        // Items the selection handler rejects cannot be previewed.
        if (selectionHandler != null
                && !selectionHandler.isSelectable(resource.getAlbumItem())) {
            return;
        }

        // An item that is not yet downloaded starts downloading with the PREVIEW trigger, and the
        // preview request is sent anyway.
        if (!resource.isDownload()) {
            downloadItem(position, resource, DownloadTrigger.PREVIEW);
        }

        // A material group with resource type 5 maps to preview type 1. Every other group maps to
        // 2.
        int type = category.getMaterialGroup().getResourceType() == 5
                ? 1 : 2;

        // -1 is passed as the default id when there is no selection handler.
        long id = selectionHandler == null ? -1 : selectionHandler.getDefaultId();

        actionHandler.onItemPressed(category, items, position, holder.coverImage, type,
                id);
    }

    public void toggleSelect(int position) {

        IAlbumItem item = items.get(position).getAlbumItem();

        // Rejected items return before any listener is told about them.
        boolean unSelectable = selectionHandler != null && !selectionHandler.isSelectable(item);
        if (unSelectable) {
            return;
        }

        // Lets the selection handler update the item's selection before the listener is notified.
        if (selectionHandler != null) {
            selectionHandler.canSelectInAdapter(item, this);
        }

        if (item.getSelected() && selectionHandler == null) {
            actionHandler.onItemSelected(category, item, position);
        } else {
            actionHandler.onItemDeselected(category, item, position);
        }
    }
}
