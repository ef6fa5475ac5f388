/*
 * Shows the user's favorite music as a vertical list, and each row is bound from a MusicInfo held
 * in the inherited items list. bindItem fills the title, artist, duration and cover. It then shows
 * or hides the favorite button, a download-state icon or progress bar, and play-state styling for
 * the title and the Use button. Finally it attaches fresh listeners for Use and favorite that get
 * the fragment and the holder. Each state switch only touches its views when the state is
 * non-null, so a null state leaves those views as the holder last had them.
 */
package com.eltator.vanilla.activity.music.favorite;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.favorite.holder.MusicListHolder;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.clipboard.MiscUtils;

import music.favorite.listener.FavoriteFirstClickListener;
import music.favorite.listener.FavoriteSecondClickListener;

/**
 * 我的收藏清单
 */
public final class FavoriteMusicListFragment extends ListFragment<MusicInfo> {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new MusicListHolder(parent);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        MusicListHolder musicListHolder = (MusicListHolder) holder;
        MusicInfo musicInfo = items.get(position);

        musicListHolder.getTvTitle().setText(musicInfo.getMusicName());
        musicListHolder.tvSinger.setText(musicInfo.getArtistName());
        // Durations are stored in seconds and formatted from milliseconds, so 185 becomes 185000.
        musicListHolder.tvTime.setText(MiscUtils.formatDuration(musicInfo.getMusicDuration() * 1000));

        // This visibility is overridden just below by isCollectExist, so a collected item whose
        // collection no longer exists still hides the button.
        musicListHolder.getBtnFavorite().setVisibility(View.VISIBLE);
        if (musicInfo.isCollected()) {
            musicListHolder.getBtnFavorite().setImageResource(R.drawable.ic_music_favorite_on);
        } else {
            musicListHolder.getBtnFavorite().setImageResource(R.drawable.ic_music_favorite_off);
        }

        if (musicInfo.isCollectExist()) {
            musicListHolder.getBtnFavorite().setVisibility(View.VISIBLE);
        } else {
            musicListHolder.getBtnFavorite().setVisibility(View.GONE);
        }

        // The default cover is shown while the image loads.
        Glide.with(musicListHolder.itemView.getContext()).load(musicInfo.getMusicCover()).placeholder(R.drawable.music_album_cover_default).into(musicListHolder.ivCover);

        //下载状态
        MusicInfo.STATE isDownload = musicInfo.getIsDownload();
        if (isDownload != null) {
            switch (isDownload) {
                case UNDOWNLOAD:
                    musicListHolder.getIvState().setVisibility(View.VISIBLE);
                    musicListHolder.getIvState().setImageResource(R.drawable.ic_music_state_waiting);
                    musicListHolder.getDownloadBar().setVisibility(View.GONE);
                    break;
                case DOWNLOADING:
                    musicListHolder.getIvState().setVisibility(View.GONE);
                    musicListHolder.getDownloadBar().setVisibility(View.VISIBLE);
                    // A zero progress goes through the two-step update using the holder's
                    // hiddenVisibility value with animation on; any other value is set as it is.
                    if (musicInfo.getDownloadProgress() == 0) {
                        musicListHolder.getDownloadBar().setProgress(1);
                        musicListHolder.getDownloadBar().setProgress(musicListHolder.hiddenVisibility, true);
                    } else {
                        musicListHolder.getDownloadBar().setProgress(musicInfo.getDownloadProgress());
                    }
                    break;
                case DOWNLOADED:
                    musicListHolder.getIvState().setVisibility(View.GONE);
                    musicListHolder.getDownloadBar().setVisibility(View.GONE);
                    break;
                case DOWNLOADFAIL:
                    musicListHolder.getIvState().setVisibility(View.VISIBLE);
                    musicListHolder.getIvState().setImageResource(R.drawable.ic_music_state_error);
                    musicListHolder.getDownloadBar().setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        //播放状态
        MusicInfo.PLAY_STATE playState = musicInfo.getPlayState();
        if (playState != null) {
            switch (playState) {
                case NORMAL:
                    musicListHolder.getTvTitle().setTextColor(musicListHolder.colorTitleNormal);
                    musicListHolder.getTvTitle().setTypeface(null, Typeface.NORMAL);
                    musicListHolder.getIvPlayState().setVisibility(View.GONE);
                    // In the normal state Use only appears once the download has finished, while
                    // playing and paused items always show it.
                    musicListHolder.getTvUse().setVisibility(musicInfo.getIsDownload() == MusicInfo.STATE.DOWNLOADED ? View.VISIBLE : View.GONE);
                    break;

                case PLAYING:
                    musicListHolder.getTvTitle().setTextColor(musicListHolder.colorTitleActive);
                    musicListHolder.getTvTitle().setTypeface(null, Typeface.BOLD);
                    musicListHolder.getIvPlayState().setVisibility(View.VISIBLE);
                    musicListHolder.getIvPlayState().setImageResource(R.drawable.ic_music_state_playing);
                    musicListHolder.getTvUse().setVisibility(View.VISIBLE);
                    break;

                case PAUSE:
                    musicListHolder.getTvTitle().setTextColor(musicListHolder.colorTitleActive);
                    musicListHolder.getTvTitle().setTypeface(null, Typeface.BOLD);
                    musicListHolder.getIvPlayState().setVisibility(View.VISIBLE);
                    musicListHolder.getIvPlayState().setImageResource(R.drawable.ic_music_state_pause);
                    musicListHolder.getTvUse().setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

        // 使用 item
        musicListHolder.getTvUse().setOnClickListener(new FavoriteFirstClickListener(this, holder));

        // 收藏 item
        musicListHolder.getBtnFavorite().setOnClickListener(new FavoriteSecondClickListener(this, holder));
    }
}
