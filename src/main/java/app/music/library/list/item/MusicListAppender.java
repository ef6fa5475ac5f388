/*
 * Appends a batch of items to the adapter's list and redraws the whole list. MusicFileStateUpdater
 * posts this task to the main handler after setting each item's file state.
 */
package app.music.library.list.item;

import com.eltator.vanilla.activity.music.library.adapter.MusicItemRecyclerViewAdapter;

import java.util.List;

public final class MusicListAppender implements Runnable {
    public final MusicItemRecyclerViewAdapter adapter;
    public final List items;

    public MusicListAppender(MusicItemRecyclerViewAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        adapter.musicList.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
