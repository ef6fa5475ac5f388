/*
 * Inner horizontal adapter that shows one category's TransitionMenuItem cells. The outer adapter
 * fills items and calls notifyDataSetChanged. After that, single cells are refreshed with the
 * PAYLOAD_DOWNLOAD_STATE or PAYLOAD_SELECTED markers, which rebind only the download views or the
 * selection indicator. A tap on a cell's image goes to a TransitionItemClickListener built from
 * the holder and the item.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import app.transition.menu.TransitionActionTarget;
import app.transition.menu.TransitionItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TransitionInnerAdapter extends RecyclerView.Adapter {
    public List<TransitionMenuItem> items = new ArrayList<>();
    public TransitionActionTarget listener;

    /**
     * Payload markers are compared by identity, so callers must pass these exact objects.
     */
    public static final Object PAYLOAD_DOWNLOAD_STATE = new Object();
    public static final Object PAYLOAD_SELECTED = new Object();

    public TransitionInnerAdapter(TransitionActionTarget listener) {
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public TransitionInnerViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new TransitionInnerViewHolder(parent, listener);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransitionInnerViewHolder viewHolder = (TransitionInnerViewHolder) holder;
        TransitionMenuItem item = items.get(position);
        // LOADING_ITEM is matched by identity. Its cell keeps its space, because the container is
        // INVISIBLE rather than GONE, but it shows no name, indicators or download views.
        if (item == TransitionMenuItem.LOADING_ITEM) {
            viewHolder.nameText.setText("");
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#15007AFF"));
            // Holders are recycled, so a holder that last showed a real item must lose its click
            // listener here.
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.selectedIndicator.setVisibility(View.GONE);
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.downloadProgress.setVisibility(View.GONE);
            viewHolder.downloadProgressContainer.setVisibility(View.GONE);
            viewHolder.itemContainer.setVisibility(View.INVISIBLE);
        } else {
            // The container is made visible again because this holder may last have shown the
            // loading placeholder.
            viewHolder.itemContainer.setVisibility(View.VISIBLE);
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#FF3A3A3A"));
            viewHolder.nameText.setText(item.getName());
            // Items with an image URL get a Fresco controller that starts animated images on its
            // own; items without one show a bundled resource instead.
            if (item.getImageUrl() != null) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(item.getImageUrl()))
                        .setAutoPlayAnimations(true)
                        .build();
                viewHolder.imageView.setController(controller);
            } else {
                viewHolder.imageView.setImageURI("res:///2131231567");
            }
            viewHolder.imageView.setOnClickListener(new TransitionItemClickListener(viewHolder, item));
            // The pro badge shows only when isPro equals 1; any other value hides it.
            viewHolder.proBadge.setVisibility(item.getIsPro() == 1 ? View.VISIBLE : View.GONE);
            viewHolder.selectedIndicator.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            viewHolder.updateDownloadState(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        TransitionInnerViewHolder viewHolder = (TransitionInnerViewHolder) holder;
        if (payloads.size() > 0) {
            boolean hasExecuted = false;
            // Every payload is checked, since several notifications for one cell can arrive
            // together. For example, a download update and a selection change in the same pass run
            // both branches.
            for (Object payload : payloads) {
                if (payload == PAYLOAD_DOWNLOAD_STATE) {
                    TransitionMenuItem data = items.get(position);
                    viewHolder.updateDownloadState(data);
                    hasExecuted = true;
                }

                if (payload == PAYLOAD_SELECTED) {
                    TransitionMenuItem data = items.get(position);
                    viewHolder.selectedIndicator.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
                    hasExecuted = true;
                }

            }

            // If no payload matched a known marker, the call falls through to super, which runs
            // the full bind.
            if (hasExecuted) {
                return;
            }

        }

        super.onBindViewHolder(holder, position, payloads);
    }
}
