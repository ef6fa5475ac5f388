/*
 * Binds one category's background items into a list of cells. ALBUM_ITEM is matched by reference
 * and gets view type 1, which is drawn as an album button holder. Every other item gets an inner
 * holder. In an inner holder, LOADING_ITEM is drawn as an empty tinted placeholder with no click
 * handling, and real items get a name, an animated image, a badge, a selection mark and a download
 * state. Callers can refresh one part of a cell through notifyItemChanged with PAYLOAD_UPDATE
 * (download state) or PAYLOAD_SELECTION (selection mark), without a full rebind.
 */
package com.eltator.vanilla.activity.video.menu.layer.background;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import background.layer.BackgroundActionListener;
import background.layer.BackgroundItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BackgroundInnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Payload tokens are plain objects compared with ==, so only these exact instances are
     * recognized.
     */
    public static final Object PAYLOAD_UPDATE = new Object();
    public static final Object PAYLOAD_SELECTION = new Object();

    /**
     * Matched by reference in getItemViewType, so a separately created item with the same fields
     * is drawn as a normal cell.
     */
    public static final BackgroundMenuItem ALBUM_ITEM = new BackgroundMenuItem();

    /**
     * Public and filled by BackgroundLayerFragment; whoever changes it must notify the adapter
     * afterwards.
     */
    public List<BackgroundMenuItem> items = new ArrayList<>();
    public BackgroundActionListener listener;

    public BackgroundInnerAdapter(BackgroundActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BackgroundMenuItem item = items.get(position);
        if (item == ALBUM_ITEM) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the holder class, so onBindViewHolder can
        // branch on the holder type.
        if (viewType == 1) {
            return new BackgroundInnerAlbumViewHolder(parent, listener);
        }
        return new BackgroundInnerViewHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BackgroundInnerAlbumViewHolder) {
            BackgroundInnerAlbumViewHolder albumViewHolder = (BackgroundInnerAlbumViewHolder) holder;
            BackgroundMenuItem data = items.get(position);
            // The album cell shows no item data; binding only attaches its click listener again.
            albumViewHolder.bindClickListener();
        } else {
            BackgroundInnerViewHolder innerViewHolder = (BackgroundInnerViewHolder) holder;
            BackgroundMenuItem data = items.get(position);

            // The placeholder branch resets every view that the real-item branch sets, because
            // RecyclerView may hand over a holder that last showed a real background.
            if (data == BackgroundMenuItem.LOADING_ITEM) {
                innerViewHolder.title.setText("");
                innerViewHolder.image.setBackgroundColor(Color.parseColor("#15007AFF"));
                // Clearing the controller and click listener stops a recycled cell from keeping
                // its old image or opening the old item.
                innerViewHolder.image.setController(null);
                innerViewHolder.image.setOnClickListener(null);
                innerViewHolder.selectedMark.setVisibility(View.GONE);
                innerViewHolder.downloadIcon.setVisibility(View.GONE);
                innerViewHolder.progressBar.setVisibility(View.GONE);
                innerViewHolder.progressContainer.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the content area's space, so placeholder cells
                // keep the size of real ones.
                innerViewHolder.contentContainer.setVisibility(View.INVISIBLE);
                return;
            }

            // The badge shows only when professionConfig is exactly 1; every other value hides it.
            innerViewHolder.professionBadge.setVisibility(
                    Objects.equals(1, data.getProfessionConfig()) ? View.VISIBLE : View.GONE);
            // These two lines undo the placeholder branch's INVISIBLE content and tinted
            // background for a holder that last showed LOADING_ITEM.
            innerViewHolder.contentContainer.setVisibility(View.VISIBLE);
            innerViewHolder.image.setBackgroundColor(Color.TRANSPARENT);

            innerViewHolder.title.setText(data.getName());

            // Autoplay lets animated images at imagePath start on their own once loaded.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(data.getImagePath())
                    .setAutoPlayAnimations(true)
                    .build();
            innerViewHolder.image.setController(controller);
            innerViewHolder.image.setOnClickListener(new BackgroundItemClickListener(innerViewHolder, data));
            innerViewHolder.selectedMark.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);

            innerViewHolder.bindDownloadState(data);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Records whether any payload was one of the two known tokens, so partial updates skip the
        // full bind.
        boolean hasDirty = false;
        if (payloads != null && payloads.size() > 0) {
            for (Object payload : payloads) {
                if (payload == PAYLOAD_UPDATE) {
                    hasDirty = true;
                    if (holder instanceof BackgroundInnerViewHolder) {
                        BackgroundInnerViewHolder vh = (BackgroundInnerViewHolder) holder;
                        BackgroundMenuItem data = items.get(position);
                        vh.bindDownloadState(data);
                    }
                } else if (payload == PAYLOAD_SELECTION) {
                    hasDirty = true;
                    if (holder instanceof BackgroundInnerViewHolder) {
                        BackgroundInnerViewHolder vh = (BackgroundInnerViewHolder) holder;
                        BackgroundMenuItem data = items.get(position);
                        vh.selectedMark.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
        // With no payloads, or only unknown ones, the base adapter falls back to the full
        // two-argument bind. If the payloads are [PAYLOAD_SELECTION], only selectedMark changes
        // and the image is not reloaded. Album holders receiving a known token are left untouched.
        if (!hasDirty) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
