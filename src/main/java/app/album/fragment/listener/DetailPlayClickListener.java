package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.MaterialPreviewFragment;

import app.player.control.PlayerController;

public final class DetailPlayClickListener implements View.OnClickListener {

    public final MaterialPreviewFragment fragment;
    public final PlayerController audioPlayer;

    public DetailPlayClickListener(MaterialPreviewFragment fragment, PlayerController audioPlayer) {
        this.fragment = fragment;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onClick(View v) {
        // fragment.pendingFlag is set by the player callbacks on start and play end, so this toggles
        // between stop and play.
        if (fragment.pendingFlag) {
            audioPlayer.stop();
        } else {
            audioPlayer.prepareAsync();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
