/*
 * Shows a screen that only inflates its layout and lets ButterKnife wire its views and click
 * handlers to the fragment. It keeps no list of its own, so the item callbacks from
 * BaseMusicFragment have nothing to act on.
 */
package com.eltator.vanilla.activity.music.extract.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.BaseMusicFragment;
import com.eltator.vanilla.net.model.music.MusicInfo;

/**
 * 视频提取音乐: one button opens the album for a video (MusicVideoExtractFragment_ViewBinding); the
 * picked video comes back to MusicActivity with request code 102.
 */
public class MusicVideoExtractFragment extends BaseMusicFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_video_extract, container, false);
        // The binder that bind returns is not stored.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * There are no rows here, so selecting one does nothing.
     */
    @Override
    public void onItemSelected(MusicInfo info, int index) {
    }

    /**
     * This is a no-op for the same reason.
     */
    @Override
    public void onItemUse(MusicInfo info, int index) {
    }
}
