/*
 * Fragment with a fixed layout and no view setup that stops the shared audio preview when it is
 * hidden.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher;

import android.media.MediaPlayer;
import android.view.View;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment;

import app.log.AppLog;
import app.util.StringHelpers;
import album.selection.AudioPreviewPlayer;
import album.selection.PlaybackCallback;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FavoriteSwitchFragment extends AbsFragment{
    @Override
    public int getLayoutId2() {
        return 2131492979;
    }

    @Override
    public void initViews(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.infoAll("FavoriteSwitchFragment", "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On hide, the static player is passed to StringHelpers.resetPlayer and cleared. Then the
        // listener gets onComplete and is cleared. The second hide finds both null and does
        // nothing. Showing the fragment again restarts nothing.
        if (hidden) {
            MediaPlayer player = AudioPreviewPlayer.player;
            if (player != null) {
                StringHelpers.resetPlayer(player, null, null);
            }
            AudioPreviewPlayer.player = null;

            PlaybackCallback listener = AudioPreviewPlayer.listener;
            if (listener != null) {
                listener.onComplete();
            }
            AudioPreviewPlayer.listener = null;
        }
    }
}
