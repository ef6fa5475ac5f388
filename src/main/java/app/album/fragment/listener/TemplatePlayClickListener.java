/*
 * Click handler that toggles template preview playback based on the fragment's pendingFlag, then
 * reports the click to Sensors Data.
 */
package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.MaterialDetailFragment;
import com.eltator.vanilla.activity.album.fragment.TemplatePreviewFragment;

import app.player.control.PlayerController;

public final class TemplatePlayClickListener implements android.view.View.OnClickListener {
    public final TemplatePreviewFragment fragment;
    public final PlayerController player;

    public TemplatePlayClickListener(TemplatePreviewFragment fragment, PlayerController playerController) {
        this.fragment = fragment;
        this.player = playerController;
    }

    @Override
    public final void onClick(View view) {
        // Storing the preview fragment in a MaterialDetailFragment variable compiles because
        // TemplatePreviewFragment is a subtype of MaterialDetailFragment, and pendingFlag comes
        // from that type.
        MaterialDetailFragment fragment = this.fragment;
        PlayerController playerController = this.player;
        // When pendingFlag is set the player is stopped. Otherwise it is asked to prepare
        // asynchronously, which resumes playback.
        if (fragment.pendingFlag) {
            playerController.stop();
        } else {
            playerController.prepareAsync();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
