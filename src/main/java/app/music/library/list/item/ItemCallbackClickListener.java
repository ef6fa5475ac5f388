/*
 * Forwards a press on a music row to the adapter's listener as a play request, but only when that
 * listener is a MusicItemPlayListener.
 */
package app.music.library.list.item;

import android.view.View;

import com.eltator.vanilla.activity.music.library.adapter.MusicItemRecyclerViewAdapter;

import app.music.playback.MusicItemPlayListener;
import app.core.common.util.ui.touch.PressFeedbackListener;

public class ItemCallbackClickListener extends PressFeedbackListener {
    public final MusicItemRecyclerViewAdapter adapter;
    public final MusicItemRecyclerViewAdapter.ViewHolder holder;

    public ItemCallbackClickListener(MusicItemRecyclerViewAdapter adapter, MusicItemRecyclerViewAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void performPress(View v) {
        final int selectedPosition = holder.getAbsoluteAdapterPosition();
        // A negative position (NO_POSITION is -1) means the holder is not bound, so nothing plays.
        // Listeners of other types receive nothing.
        if (adapter.listener instanceof MusicItemPlayListener && selectedPosition >= 0) {
            ((MusicItemPlayListener) adapter.listener).onItemPlay(adapter.musicList.get(selectedPosition), selectedPosition);
        }
    }
}
