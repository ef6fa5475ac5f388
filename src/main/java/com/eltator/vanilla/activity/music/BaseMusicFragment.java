/*
 * Abstract base for fragments that preview music items, holding at most one MediaPlayer in
 * mediaPlayer. A play request replaces any existing player with a new looping one for the item's
 * saved path, prepares it asynchronously and hands the prepared callback to the shared
 * MusicPlayStarter.INSTANCE. A pause request only pauses that player. releasePlayer stops,
 * releases and nulls it, and runs on each play request, when the view is destroyed, and through
 * stopMusic on pause or when the fragment is hidden. The attached Context and Activity are cached
 * from onAttach to onDetach, and the lifecycle overrides report to the analytics
 * FragmentTrackHelper.
 */
package com.eltator.vanilla.activity.music;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.core.VideoUtils;
import app.music.playback.MusicItemListener;
import app.music.playback.MusicPlayStarter;

import java.io.IOException;

public abstract class BaseMusicFragment extends Fragment implements MusicItemListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * 当前音乐的播放器
     */
    public MediaPlayer mediaPlayer;

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    @Nullable
    public Context context;

    /**
     * Non-null only between onAttach and onDetach, and only when the host context is an Activity.
     */
    @Nullable
    public Activity activity;

    @Override
    public boolean onPlayRequested(MusicInfo info, int index) {
        // Returns false and creates no player unless the fragment is both visible and resumed, so
        // a hidden or paused page ignores requests.
        if (!isVisible() || !isResumed()) return false;
        // Drops any earlier player first, so only one preview plays per fragment.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(info.getSavePath());
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(MusicPlayStarter.INSTANCE);
            // prepareAsync returns at once, so true means preparation has started, not that audio
            // is playing.
            mediaPlayer.prepareAsync();
            return true;
        } catch (IOException e) {
            // An IOException from setDataSource shows a failure toast and returns false; the new,
            // unprepared player stays in mediaPlayer until releasePlayer next runs.
            VideoUtils.showToast(context, context.getString(R.string.a_material_packet_music_play_filed));
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        activity = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops music; showing the fragment again does not restart it.
        if (hidden) {
            stopMusic();
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        stopMusic();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    public void onPauseRequested(MusicInfo info, int index) {
        // Pauses only a player that is playing and keeps it; does nothing when there is no player.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * stop is called only while playing, release always follows, and nulling the field lets later
     * calls skip the released instance.
     */
    public void releasePlayer() {
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Releases rather than pauses, so a later play request starts from a new player; onPause and
     * onHiddenChanged both go through this method.
     */
    public void stopMusic() {
        releasePlayer();
    }

}
