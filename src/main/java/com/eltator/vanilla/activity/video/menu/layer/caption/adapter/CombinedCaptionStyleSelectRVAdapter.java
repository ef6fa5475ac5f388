/*
 * Lists combined caption styles after a "none" item at position 0 and applies the tapped style to
 * the caption being edited. A click asks selectItem to move the selection, and only when the id
 * actually changed does the holder push the style through the caption layer. In that case each
 * implementation of the layer's instruction runs a ConfigCombinedStylesAction under its sync
 * manager, the shape tab's child fragments reload, and the choice is noted. selectedId and
 * selectedPosition hold the selection, and changes rebind only the old and new rows with
 * SELECTION_PAYLOAD.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.CombinedCaptionStyle;
import com.eltator.share.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCombinedStylesAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleChildTabFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleFragment;

import app.video.edit.action.VideoEditPresenter;
import caption.style.layer.CaptionStyleLayer;
import caption.style.layer.LayerMarker;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class CombinedCaptionStyleSelectRVAdapter extends RecyclerView.Adapter {

    public static class CombinedStyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CombinedCaptionStyle style;

        public ImageView thumbView;
        public View selectedMark;

        public LayerMarker layerMarker;

        public CombinedCaptionStyleSelectRVAdapter adapter;

        public CombinedStyleViewHolder(View view, LayerMarker layerMarker, CombinedCaptionStyleSelectRVAdapter adapter) {
            super(view);
            thumbView = view.findViewById(R.id.image);
            selectedMark = view.findViewById(R.id.iconSelect);
            this.layerMarker = layerMarker;
            this.adapter = adapter;
            view.setOnClickListener(this);
        }

        /**
         * A null style stands for the "none" item: it shows a fixed drawable and is marked when
         * selectedId is null. Any other style loads its thumbnail URL and is marked when its id
         * equals selectedId.
         */
        public static void bind(CombinedStyleViewHolder holder, CombinedCaptionStyle style, String selectedId) {
            holder.style = style;
            RequestBuilder<Drawable> requestBuilder;
            int flag;
            if (style == null) {
                flag = selectedId == null ? View.VISIBLE : View.GONE;
                holder.selectedMark.setVisibility(flag);
                requestBuilder = Glide.with(holder.itemView.getContext()).load(R.drawable.bg_borderless_selectable_none);
            } else {
                holder.selectedMark.setVisibility(style.getId().equals(selectedId) ? View.VISIBLE : View.GONE);
                requestBuilder = Glide.with(holder.itemView.getContext()).load(style.getThumbnailUrl());
            }
            requestBuilder.into(holder.thumbView);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // A null style passes a null id, so tapping "none" selects by clearing the id.
            boolean selected = adapter.selectItem(style != null ? style.getId() : null, getAdapterPosition());
            if (selected && layerMarker != null) {
                CombinedCaptionStyle selectedStyle = style;
                CaptionStyleLayer.Callback callback = (CaptionStyleLayer.Callback) layerMarker;
                CaptionStyleLayer layer = callback.presenter;
                layer.edited = true;
                VideoEditPresenter instruction = layer.getInstruction();
                Caption caption = layer.caption;
                // The layer's caption clone goes to each action as the default caption, alongside
                // the current caption and the chosen style.
                Caption defaultCaption = layer.captionClone;
                // Apply the combined style to every implementation of the caption instruction
                Iterable impls = instruction.asList();
                for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) impls) {
                    impl.getSyncManager().runSynced(new ConfigCombinedStylesAction(impl, caption, selectedStyle, defaultCaption, true, true));
                }
                // The third tab (shape) holds the style tabs, which must reflect the new style
                if (layer.tabs.get(2).second != null && layer.tabs.get(2).second instanceof CaptionStyleFragment) {
                    for (CaptionStyleChildTabFragment fragment : ((CaptionStyleFragment) layer.tabs.get(2).second).childTabFragments) {
                        fragment.loadData();
                    }
                }
                // Records the style name and id under "combine"; the "none" choice records a fixed
                // label and no code.
                if (selectedStyle != null) {
                    layer.noteOptionByTarget("combine", selectedStyle.getName(), true);
                    layer.noteCode("combine", selectedStyle.getId(), true);
                } else {
                    layer.noteOptionByTarget("combine", "\u65e0", true);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public List<CombinedCaptionStyle> styles;

    public String selectedId;

    public LayerMarker layerMarker;

    /**
     * Its contents are never read: the partial bind only checks that some payload exists, then
     * refreshes the mark alone.
     */
    public static final Object SELECTION_PAYLOAD = new Object[0];

    /**
     * Adapter position of the marked item, kept so its mark can be cleared on the next change.
     */
    public int selectedPosition;


    public CombinedCaptionStyleSelectRVAdapter(List<CombinedCaptionStyle> data, LayerMarker mCallback, String selectedId) {
        this.selectedId = selectedId;
        this.styles = data;
        this.layerMarker = mCallback;
        // Position 0 is the "none" item, so the style at index i is shown at position i + 1
        selectedPosition = 0;
        // An id that matches no style leaves the selection on position 0; a match at index 2 gives
        // selectedPosition 3.
        if (selectedId != null) {
            for (int i = 0; i < data.size(); i++) {
                if (this.selectedId.equals(data.get(i).getId())) {
                    selectedPosition = i + 1;
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return styles.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public final boolean selectItem(String selectedId, int position) {
        // Null-safe comparison; choosing the current id again returns false and notifies nothing,
        // so the click does not reapply the style.
        if (selectedId == null ? this.selectedId == null : selectedId.equals(this.selectedId)) {
            return false;
        }
        this.selectedId = selectedId;
        // The old row is notified before selectedPosition is overwritten, so both the old and new
        // rows get the payload rebind.
        notifyItemChanged(selectedPosition, SELECTION_PAYLOAD);
        notifyItemChanged(position, SELECTION_PAYLOAD);
        selectedPosition = position;
        return true;
    }

    @NonNull
    public CombinedStyleViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View contentView = layoutInflater.inflate(R.layout.item_caption_style_combined, parent, false);
        return new CombinedStyleViewHolder(contentView, layerMarker, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 binds a null style, the "none" item; other positions read styles at position
        // - 1.
        CombinedCaptionStyle style = position == 0 ? null :  styles.get(position - 1);
        CombinedStyleViewHolder viewHolder = (CombinedStyleViewHolder) holder;
        CombinedStyleViewHolder.bind(viewHolder, style, selectedId);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        CombinedStyleViewHolder viewHolder = (CombinedStyleViewHolder) holder;
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            String selectedId = this.selectedId;
            // Same marking rule as bind, applied without reloading the thumbnail.
            viewHolder.selectedMark.setVisibility(viewHolder.style == null ? selectedId == null ? View.VISIBLE : View.GONE : viewHolder.style.getId().equals(selectedId) ? View.VISIBLE : View.GONE );
        }
    }
}
