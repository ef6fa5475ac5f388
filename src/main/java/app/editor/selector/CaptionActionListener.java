/*
 * Relays the action button of the mask caption view, installed by ClipActionsImpl.onItemAttached,
 * to the bottom panel by passing TrackingMenuItem.class to handleClipRemoved.
 */
package app.editor.selector;

import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView;

import app.reverse.backtool.TrackingMenuItem;

public final class CaptionActionListener implements MaskCaptionView.ActionListener {
    public final ClipActionsImpl clipActions;

    @Override
    public final void onAction() {
        clipActions.editorContext.bottomPanel.handleClipRemoved(TrackingMenuItem.class);
    }

    public CaptionActionListener(ClipActionsImpl clipActions) {
        this.clipActions = clipActions;
    }
}
