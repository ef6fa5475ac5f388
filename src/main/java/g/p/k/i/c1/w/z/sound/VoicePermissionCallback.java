/*
 * Handles the result of the voice item's permission request. On grant it shows a VoiceRecordLayer
 * named after the item, built from the item's layer manager and that manager's presenter and
 * action listener.
 */
package g.p.k.i.c1.w.z.sound;

import app.editor.menu.PopLayerManager;
import app.recording.VoiceRecordLayer;
import app.tordevia.PermissionHelper.PermissionCallback;

public class VoicePermissionCallback implements PermissionCallback {
    public final AudioVoiceMenuItem menuItem;

    public VoicePermissionCallback(final AudioVoiceMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onGranted() {
        // The name and the layer manager are read when the grant arrives, not when the callback is
        // created.
        String name = menuItem.getName();
        PopLayerManager layerManager = menuItem.layerManager;
        layerManager.showLayer(
            new VoiceRecordLayer(name,   layerManager,   layerManager.presenter,  layerManager.actionListener));
    }

    @Override
    public void onDenied() {
    }
}
