/*
 * Binds a list of MusicInfo rows and keeps track of which single row is tied to the player. The
 * fragment that owns the adapter changes musicInfos and selectedInfo directly and then calls the
 * notify methods itself. onBindViewHolder reads selectedInfo and each row's play state to choose
 * the colours and controls, and it attaches fresh click listeners every time. pausePlaying and
 * findSelectedWithIndex are synchronized on the adapter.
 */
package com.eltator.vanilla.activity.music.extract.link;

import android.content.Context;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.clipboard.MiscUtils;
import app.music.extract.link.ui.MusicLinkItemActionListener;
import app.music.extract.link.ui.MusicLinkItemClickListener;
import app.music.extract.link.ui.MusicLinkItemPlayListener;
import app.music.playback.MusicItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of extracted or local audio files. A tap on a row plays or pauses it, "use" hands it to
 * callback.onItemSelected and the delete control (shown only when showDelete) to
 * callback.onItemUse. Only one row, selectedInfo, shows a play state at a time.
 */
public class MusicLinkExtractListAdapter extends RecyclerView.Adapter<MusicLinkExtractListAdapter.ViewHolder> {
    /**
     * Owned by the hosting fragment, which inserts and removes entries and must call the matching
     * notify method afterwards.
     */
    public final List<MusicInfo> musicInfos = new ArrayList<>();
    public MusicItemListener callback;
    /**
     * When false, no row shows its delete control.
     */
    public boolean showDelete = true;
    /**
     * onBindViewHolder compares this by identity, while findSelectedWithIndex finds it with equals
     * through indexOf.
     */
    public MusicInfo selectedInfo;
    /**
     * Both colours are resolved once, from the constructor's context.
     */
    public final int normalTextColor;
    public final int playingTextColor;

    public MusicLinkExtractListAdapter(Context context, MusicItemListener callback) {
        this.callback = callback;
        normalTextColor = context.getResources().getColor(R.color.music_title_normal);
        playingTextColor = context.getResources().getColor(R.color.color_active);
    }

    /**
     * The selected row and its index, or null when nothing is selected or it left the list.
     */
    public synchronized Pair<Integer, MusicInfo> findSelectedWithIndex() {
        // With nothing selected, indexOf(null) returns -1 as long as the list has no null entries,
        // so the result is null.
        int index = musicInfos.indexOf(selectedInfo);
        return index < 0 ? null : new Pair<>(index, selectedInfo);
    }

    /**
     * Shows a playing row as paused; the caller releases the player.
     */
    public synchronized void pausePlaying() {
        Pair<Integer, MusicInfo> selected = findSelectedWithIndex();
        // Only a PLAYING row changes. A row already in PAUSE or NORMAL is left as it is, and
        // nothing is redrawn.
        if (selected != null && selected.second.getPlayState() == MusicInfo.PLAY_STATE.PLAYING) {
            selected.second.setPlayState(MusicInfo.PLAY_STATE.PAUSE);
            notifyItemChanged(selected.first);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_link_extract, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicInfo info = musicInfos.get(position);
        holder.tvTitle.setText(info.getMusicName());
        holder.tvSinger.setText(info.getArtistName());
        // Durations are whole seconds; 215 shows as 03:35.
        holder.tvTime.setText(MiscUtils.formatDuration(info.getMusicDuration() * 1000L));
        // A row counts as active only when it is the selected one and not in NORMAL. For example,
        // the selected row in PAUSE is active, shows the pause icon and shows its use button.
        boolean active = info == selectedInfo && info.getPlayState() != MusicInfo.PLAY_STATE.NORMAL;
        holder.tvTitle.setTextColor(active ? playingTextColor : normalTextColor);
        holder.ivPlayState.setVisibility(active ? View.VISIBLE : View.GONE);
        // The icon is set even on rows where the view is hidden, so the right icon is already
        // there when the row becomes active.
        holder.ivPlayState.setImageResource(info.getPlayState() == MusicInfo.PLAY_STATE.PLAYING
                ? R.drawable.ic_music_state_playing : R.drawable.ic_music_state_pause);
        holder.tvUse.setVisibility(active ? View.VISIBLE : View.GONE);
        holder.ivDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);

        // The listeners are built again on each bind, replacing the ones a recycled holder had
        // before.
        holder.itemView.setOnClickListener(new MusicLinkItemPlayListener(this, holder));
        holder.tvUse.setOnClickListener(new MusicLinkItemActionListener(this, holder));
        holder.ivDelete.setOnClickListener(new MusicLinkItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return musicInfos.size();
    }

    /**
     * Looks up the row's views once, so later binds don't search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvSinger;
        public final TextView tvTime;
        public final TextView tvUse;
        public final ImageView ivPlayState;
        public final ImageView ivDelete;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSinger = view.findViewById(R.id.tv_singer);
            tvTime = view.findViewById(R.id.tv_time);
            tvUse = view.findViewById(R.id.tv_use);
            ivPlayState = view.findViewById(R.id.iv_play_state);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }
}
