/*
 * Click callback for VolumeMenu: confirm does nothing, while cancel reports the seek bar position
 * to the menu's volume listener.
 */
package app.template.dialog;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeMenuListener implements TemplateDialog.ClickCallback {
    public final VolumeMenu menu;

    public VolumeMenuListener(VolumeMenu volumeMenu) {
        this.menu = volumeMenu;
    }

    @Override
    public void onConfirm(View view) {
        Intrinsics.checkNotNullParameter(this, "this");
    }

    @Override
    public void onCancel(View view) {
        VolumeMenu volumeMenu = this.menu;
        VolumeMenu.VolumeListener volumeChanged = volumeMenu.volumeListener;
        if (volumeChanged != null) {
            // Progress is divided by 100, so progress 40 reports 0.4.
            volumeChanged.onVolumeChanged(volumeMenu.binding.volumeSeekBar.getProgress() / 100.0f);
        }
    }
}
