/*
 * Shows a list of songs, binding each row's title, artist, duration, cover, favourite button,
 * download state and play state from its MusicInfo. togglePlay records the last toggled row in
 * playingPosition and resets the previous one to normal. It then flips the chosen row between
 * playing and paused and asks the listener to pause or play. Taps on a row, its use label and its
 * favourite button go to separate listener objects built from the adapter and the holder. New
 * items are passed to an updater on a shared executor.
 */
package com.eltator.vanilla.activity.music.library.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eltator.vanilla.base.page.BasePageRvAdapter;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.clipboard.MiscUtils;
import app.core.AppExecutors;
import app.music.playback.MusicItemListener;
import app.music.library.list.item.MusicFileStateUpdater;
import app.music.library.list.item.ItemSelectClickListener;
import app.music.library.list.item.DownloadActionClickListener;
import app.music.library.list.item.ItemCallbackClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link MusicInfo} and makes a call to the
 * specified {@link MusicItemListener}.
 */
public class MusicItemRecyclerViewAdapter extends BasePageRvAdapter {
    public LifecycleOwner lifecycleOwner;

    public final List<MusicInfo> musicList;
    public MusicItemListener listener;

    /**
     * -1 means no row has been toggled yet; togglePlay sets this value and uses it to reset the
     * previously toggled row.
     */
    public int playingPosition = -1;

    public int normalTextColor;
    public int playingTextColor;

    public MusicItemRecyclerViewAdapter(Context context, MusicItemListener listener) {
        this.musicList = new ArrayList<>();
        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }
        this.listener = listener;
        normalTextColor = context.getResources().getColor(2131099818);
        playingTextColor = context.getResources().getColor(2131099749);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131493050, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final ViewHolder vHolder = (ViewHolder) holder;
        // The holder keeps its song so the listeners created at the end of this bind can reach it
        // through the holder.
        vHolder.musicInfo = musicList.get(position);
        vHolder.tvTitle.setText(vHolder.musicInfo.getMusicName());
        vHolder.tvSinger.setText(vHolder.musicInfo.getArtistName());
        // The 1000L factor widens to long before multiplying, so large durations cannot overflow
        // int; a duration of 215 reaches formatDuration as 215000.
        vHolder.tvTime.setText(MiscUtils.formatDuration(vHolder.musicInfo.getMusicDuration() * 1000L));

        vHolder.btnFavorite.setVisibility(View.VISIBLE);
        if (vHolder.musicInfo.isCollected()) {
            vHolder.btnFavorite.setImageResource(2131231156);
        } else {
            vHolder.btnFavorite.setImageResource(2131231133);
        }

        if (vHolder.musicInfo.isCollectExist()) {
            vHolder.btnFavorite.setVisibility(View.VISIBLE);
        } else {
            vHolder.btnFavorite.setVisibility(View.GONE);
        }

        Glide
                .with(vHolder.itemView.getContext())
                .load(vHolder.musicInfo.getMusicCover())
                .placeholder(2131231442)
                .into(vHolder.ivCover);//把图片加载到imgeview上

        // Cases follow the declaration order of MusicInfo.STATE, so reordering those constants
        // changes the display. Every case sets the visibility of both the state icon and the
        // progress bar, because recycled holders keep the last row's settings.
        switch (vHolder.musicInfo.getIsDownload().ordinal()) {
            case 0:
                vHolder.ivState.setVisibility(View.VISIBLE);
                vHolder.ivState.setImageResource(2131231135);
                vHolder.downloadBar.setVisibility(View.GONE);
                break;
            case 1:
                vHolder.ivState.setVisibility(View.GONE);
                vHolder.downloadBar.setVisibility(View.VISIBLE);

                // A zero progress is drawn as a started bar: it is set to 1, then animated to 8
                // with the two-argument setProgress, which needs API 24 or higher.
                if (vHolder.musicInfo.getDownloadProgress() == 0) {
                    vHolder.downloadBar.setProgress(1);
                    vHolder.downloadBar.setProgress(8, true);
                } else {
                    vHolder.downloadBar.setProgress(vHolder.musicInfo.getDownloadProgress());
                }

                break;
            case 2:
                vHolder.ivState.setVisibility(View.GONE);
                vHolder.downloadBar.setVisibility(View.GONE);
                break;
            case 3:
                vHolder.ivState.setVisibility(View.VISIBLE);
                vHolder.ivState.setImageResource(2131231236);
                vHolder.downloadBar.setVisibility(View.GONE);
                break;
        }

        // Ordinal 0 gives the plain look. Ordinals 1 and 2 share the coloured bold title and
        // differ only in the play-state icon; togglePlay pauses a row whose state has ordinal 1.
        switch (vHolder.musicInfo.getPlayState().ordinal()) {
            case 0:
                vHolder.tvTitle.setTextColor(normalTextColor);
                vHolder.tvTitle.setTypeface(null, Typeface.NORMAL);

                vHolder.ivPlayState.setVisibility(View.GONE);

                // In the plain state the use label shows only for downloaded songs; in the other
                // two states it always shows.
                vHolder.tvUse.setVisibility(vHolder.musicInfo.getIsDownload() == MusicInfo.STATE.DOWNLOADED ? View.VISIBLE : View.GONE);
                break;
            case 2:
                vHolder.tvTitle.setTextColor(playingTextColor);
                vHolder.tvTitle.setTypeface(null, Typeface.BOLD);

                vHolder.ivPlayState.setVisibility(View.VISIBLE);
                vHolder.ivPlayState.setImageResource(2131231272);

                vHolder.tvUse.setVisibility(View.VISIBLE);
                break;
            case 1:
                vHolder.tvTitle.setTextColor(playingTextColor);
                vHolder.tvTitle.setTypeface(null, Typeface.BOLD);

                vHolder.ivPlayState.setVisibility(View.VISIBLE);
                vHolder.ivPlayState.setImageResource(2131231235);

                vHolder.tvUse.setVisibility(View.VISIBLE);
                break;
        }

        // New listeners are made on each bind so each one holds the current holder. The favourite
        // button gets a touch listener, which is why the method suppresses
        // ClickableViewAccessibility.
        vHolder.tvUse.setOnClickListener(new ItemSelectClickListener(this, vHolder));
        vHolder.itemView.setOnClickListener(new DownloadActionClickListener(this, vHolder));
        vHolder.btnFavorite.setOnTouchListener(new ItemCallbackClickListener(this, vHolder));
    }

    @Override
    public void addItems(List items) {
        // musicList is not changed here; the items and this adapter go to a MusicFileStateUpdater
        // run by the shared AppExecutors executor.
        AppExecutors.instance.executor.execute(new MusicFileStateUpdater(this, items));
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131296815)
        public ImageView ivCover;
        @BindView(2131296834)
        public ImageView ivPlayState;
        @BindView(2131297618)
        public TextView tvTitle;
        @BindView(2131297614)
        public TextView tvSinger;
        @BindView(2131297617)
        public TextView tvTime;
        @BindView(2131297623)
        public TextView tvUse;
        @BindView(2131296848)
        public ImageView ivState;
        @BindView(2131296578)
        public ProgressBar downloadBar;
        @BindView(2131296419)
        public ImageView btnFavorite;

        public MusicInfo musicInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Synchronized on the adapter so overlapping calls cannot interleave playingPosition updates.
     * Example: if row 2 was toggled last and row 5 is toggled now, row 2 goes back to NORMAL and
     * is redrawn, and playingPosition becomes 5.
     */
    public synchronized void togglePlay(int position) {
        MusicInfo musicInfo = musicList.get(position);
        if (playingPosition != position) {
            if (playingPosition != -1) {
                musicList.get(playingPosition).setPlayState(MusicInfo.PLAY_STATE.NORMAL);
                notifyItemChanged(playingPosition);
            }

            playingPosition = position;
        }

        // Ordinal 1 moves to PAUSE and asks the listener to pause; any other state moves to
        // PLAYING and asks it to play.
        switch (musicInfo.getPlayState().ordinal()) {
            case 1:
                musicInfo.setPlayState(MusicInfo.PLAY_STATE.PAUSE);
                if(null != listener) {
                    listener.onPauseRequested(musicInfo, position);

                }
                break;
            default:
                musicInfo.setPlayState(MusicInfo.PLAY_STATE.PLAYING);
                // 发起播放请求, 切换成功就继续, 否则恢复状态
                if(null != listener && !listener.onPlayRequested(musicInfo, position)) {
                    // The fallback is PAUSE rather than the earlier state, so a NORMAL row refused
                    // by the listener ends up paused. With no listener the row stays PLAYING and
                    // nothing is requested.
                    musicInfo.setPlayState(MusicInfo.PLAY_STATE.PAUSE);
                }
                break;
        }

        // playingPosition equals position by now, so this redraws the toggled row with its new
        // state.
        notifyItemChanged(playingPosition);
    }
}
