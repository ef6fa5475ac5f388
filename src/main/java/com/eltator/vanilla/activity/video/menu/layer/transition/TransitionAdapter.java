/*
 * Outer vertical adapter for the transition menu. Each row is one TransitionCategory, with a title
 * and its own horizontal TransitionInnerAdapter of TransitionMenuItem entries. Selection is held
 * both as flags on the model objects and in this adapter's fields. selectCategory and selectItem
 * flip those flags, then send payload notifications so only a title or a single inner cell is
 * rebound. Full binds read the same flags, so rows that scroll back on screen show the current
 * state. recyclerView must be the list this adapter is attached to, because selectItem finds row
 * holders through it.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.transition.menu.TransitionActionTarget;

import java.util.ArrayList;
import java.util.List;

public class TransitionAdapter extends RecyclerView.Adapter {
    public List<TransitionCategory> categories = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * Identity marker for partial binds that refresh only a row title's selected state. It is
     * compared with ==, so only this exact object triggers that path.
     */
    public static final Object SELECTION_PAYLOAD = new Object();
    public TransitionCategory selectedCategory;
    public int selectedCategoryPosition = -1;
    /**
     * -1 means no item is selected. selectItem clears an old selection only when both positions
     * are 0 or more.
     */
    public int selectedItemPosition = -1;

    public TransitionActionTarget itemClickListener;

    public TransitionAdapter(RecyclerView recyclerView, TransitionActionTarget itemClickListener) {
        this.recyclerView = recyclerView;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public TransitionViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new TransitionViewHolder(parent, itemClickListener);
    }

    public void selectCategory(TransitionCategory category) {
        if (selectedCategory == category) {
            return;
        }

        if (selectedCategory != null) {
            selectedCategory.setSelected(false);
            // The old row is rebound with SELECTION_PAYLOAD, so only its title's selected state
            // changes; the row and its inner list are not rebuilt.
            notifyItemChanged(categories.indexOf(selectedCategory), SELECTION_PAYLOAD);
        }

        //select new one
        selectedCategory = category;
        selectedCategory.setSelected(true);

        notifyItemChanged(categories.indexOf(selectedCategory), SELECTION_PAYLOAD);
    }

    public void selectItem(int categoryPosition, int itemPosition) {
        if (selectedCategoryPosition == categoryPosition && selectedItemPosition == itemPosition) {
            return;
        }

        //Clean old selected item if exist
        if (selectedCategoryPosition >= 0 && selectedItemPosition >= 0) {
            TransitionCategory selectedCategory = categories.get(selectedCategoryPosition);
            TransitionMenuItem selectedMenuItem = selectedCategory.getItems().get(selectedItemPosition);
            selectedMenuItem.setSelected(false);

            // findViewHolderForAdapterPosition returns null for rows that are off screen. The
            // model flag set above still lets the next full bind show the right state.
            TransitionViewHolder viewHolder = (TransitionViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedCategoryPosition);
            if (viewHolder != null) {
                viewHolder.innerAdapter.notifyItemChanged(selectedItemPosition, TransitionInnerAdapter.PAYLOAD_SELECTED);
            }
        }


        //select new one
        selectedCategoryPosition = categoryPosition;
        selectedItemPosition = itemPosition;
        TransitionCategory newSelectedCategory = categories.get(selectedCategoryPosition);
        TransitionMenuItem newSelectedMenuItem = newSelectedCategory.getItems().get(selectedItemPosition);
        newSelectedMenuItem.setSelected(true);
        TransitionViewHolder newViewHolder = (TransitionViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedCategoryPosition);
        if (newViewHolder != null) {
            newViewHolder.innerAdapter.notifyItemChanged(selectedItemPosition, TransitionInnerAdapter.PAYLOAD_SELECTED);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        TransitionViewHolder viewHolder = (TransitionViewHolder) holder;
        // Only the first payload is checked. Anything else falls through to super, which runs the
        // full two-argument bind.
        if (payloads.size() > 0 && payloads.get(0) == SELECTION_PAYLOAD) {
            TransitionCategory category = categories.get(position);
            viewHolder.title.setSelected(category.isSelected());
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransitionViewHolder viewHolder = (TransitionViewHolder) holder;

        TransitionCategory category = categories.get(position);
        viewHolder.title.setText(category.getTitle());
        viewHolder.title.setSelected(category.isSelected());
        TransitionInnerAdapter innerAdapter = viewHolder.innerAdapter;
        List<TransitionMenuItem> items = category.getItems();
        // The holder's inner adapter is reused for whatever category the row shows. Its list is
        // therefore replaced rather than appended to, and then fully refreshed.
        innerAdapter.items.clear();
        innerAdapter.items.addAll(items);
        innerAdapter.notifyDataSetChanged();
    }

    public void setCategories(List<TransitionCategory> categories) {
        // The given list is copied into the adapter's own list. The selection fields keep their
        // values, so stored positions are read against the new list.
        this.categories.clear();
        this.categories.addAll(categories);

        notifyDataSetChanged();
    }
}
