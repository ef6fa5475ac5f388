/*
 * Host callback run when the mask player is done. It marks the player fragment's arguments so the
 * main listener is not restored, then has the layer close the player.
 */
package app.video.mask.menu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayer;

import app.colorpicker.MaskPlayer;

public final class MaskHostDoneListener implements MaskPlayer.MaskHost {
    public final MaskLayer layer;
    public final MaskPlayer player;

    public MaskHostDoneListener(MaskPlayer player, MaskLayer layer) {
        this.player = player;
        this.layer = layer;
    }

    @Override
    public void onDone() {
        Fragment fragment = player.getFragment();
        Bundle args = fragment == null ? null : fragment.getArguments();
        // If there is no fragment, or it has no arguments, a fresh empty Bundle is used.
        if (args == null) {
            args = new Bundle();
        }
        // The NEED_RESTORE_MAIN_LISTENER flag is always written as false.
        args.putBoolean("NEED_RESTORE_MAIN_LISTENER", false);
        Fragment fragment2 = player.getFragment();
        if (fragment2 != null) {
            // With no fragment the Bundle is built but never attached.
            fragment2.setArguments(args);
        }
        // The player is closed in every case, whether or not a fragment exists.
        layer.closeMaskPlayer(player, true);
    }
}
