/*
 * Outer list for the mine screen: each wrapper becomes one section with a title (created or
 * collected), a count, and a nested vertical list of favorite collections. Binding builds a new
 * inner adapter per section, chosen by whether the wrapper is created, and fills it with the
 * wrapper's list. Only created sections show the action area, whose click handler receives this
 * adapter.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.activity.album.bean.FavorListWrapper;
import com.eltator.vanilla.fragment.mine.MainMineFragment;

import app.album.listener.FavorListener;
import app.album.click.MainMineClick;

import java.util.ArrayList;
import java.util.List;

public class MainMineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FavorListener favorCallback;
    public MainMineFragment fragment;
    /**
     * Section data read directly by position and for the item count; whoever changes it must
     * notify the adapter for the list to update.
     */
    public List<FavorListWrapper> favorListWrappers = new ArrayList<>();

    public MainMineAdapter(FavorListener callback, MainMineFragment fragment) {
        this.favorCallback = callback;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mine_favor_collect, parent, false);
        return new MainMineContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainMineContentHolder mainHolder = (MainMineContentHolder) holder;
        FavorListWrapper wrapper = favorListWrappers.get(position);
        mainHolder.titleView.setText(wrapper.isCreated() ? R.string.favor_created : R.string.favor_collected);
        mainHolder.countView.setText(String.valueOf(wrapper.getFavorListCount()));
        mainHolder.actionLayout.setVisibility(wrapper.isCreated() ? View.VISIBLE : View.GONE);
        RecyclerView listView = mainHolder.listView;
        // A new layout manager and a new inner adapter are created on every bind, so the inner
        // list is rebuilt from scratch each time the section is bound.
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The cast relies on the view having been inflated against the RecyclerView parent, which
        // gives it RecyclerView params; they are then forced to full width and content height.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mainHolder.itemView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        BaseFavorListAdapter adapter;
        // Both inner adapter kinds share the same favorite callback; only the adapter class
        // differs between created and collected sections.
        if (wrapper.isCreated()) {
            adapter = new CreateFavorAdapter(favorCallback);
        } else {
            adapter = new CollectFavorAdapter(favorCallback);
        }
        List<FavorCollection> favorList = wrapper.getFavorList();
        // The inner list is filled before the adapter is attached, so the nested view sees the
        // full list on its first layout.
        adapter.favorites.clear();
        adapter.favorites.addAll(favorList);
        adapter.notifyDataSetChanged();
        mainHolder.listView.setAdapter(adapter);
        // A new click handler is set on each bind; the action area is hidden for collected
        // sections, so only created sections can trigger it.
        mainHolder.actionLayout.setOnClickListener(new MainMineClick(this));
    }

    @Override
    public int getItemCount() {
        return favorListWrappers.size();
    }
}
