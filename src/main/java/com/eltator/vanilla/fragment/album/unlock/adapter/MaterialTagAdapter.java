/*
 * Shows an array of tag strings as text items, capped at the first five. onCreateViewHolder
 * inflates the tag layout into a MaterialTagViewHolder, which looks up its TextView once, and
 * onBindViewHolder writes the string at that position into it. Because getItemCount sets the cap,
 * entries past index 4 are never bound.
 */
package com.eltator.vanilla.fragment.album.unlock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description: 素材标签适配器
 */
public final class MaterialTagAdapter extends RecyclerView.Adapter {

    /**
     * Read on every getItemCount and bind, so replacing or changing it needs an adapter notify
     * call to show.
     */
    public String[] tags;

    public MaterialTagAdapter(@NonNull String[] tags) {
        Intrinsics.checkNotNullParameter(tags, "tags");
        this.tags = tags;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View itemView = from.inflate(R.layout.item_material_tag, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inflate(R.layout.item_material_tag, parent, false)");
        return new MaterialTagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterialTagViewHolder viewHolder = (MaterialTagViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        String str = tags[position];
        // A null entry in the array makes this check throw a NullPointerException instead of
        // showing empty text.
        Intrinsics.checkNotNullParameter(str, "text");
        viewHolder.textView.setText(str);
    }

    @Override
    public int getItemCount() {
        String[] strArr = tags;
        // A null or empty array gives zero items; the null test matters because the public field
        // can be reassigned after construction.
        if (strArr == null || strArr.length == 0) {
            return 0;
        }
        // 最多显示 5 个标签
        int length = strArr.length;
        // For example, 8 tags give 5 items and 3 tags give 3, so position stays below 5 and below
        // the array length and tags[position] never goes out of bounds.
        return length > 5 ? 5 : length;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public final class MaterialTagViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public MaterialTagViewHolder(@NonNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Looked up once when the holder is created, so each bind only sets text.
            View findViewById = itemView.findViewById(R.id.tv_material_tag);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_material_tag)");
            this.textView = (TextView) findViewById;
        }
    }
}
