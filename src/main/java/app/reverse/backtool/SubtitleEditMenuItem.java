/*
 * Menu entry that opens the caption editor for the tapped caption and chooses which edit presenter
 * the editor works with. It uses the preview layer when the layer manager is an AdjustPreviewMenu,
 * and the editor context otherwise.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.AdjustPreviewMenu;
import tool.item.ToolEnvironment;

public class SubtitleEditMenuItem extends Tracking3DMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public SubtitleEditMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231144;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131820765);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The clip must be a Caption and editorSession must be a VideoEditSubtitlePresenter; if
        // either is not, the cast after this choice throws ClassCastException.
        VideoEditPresenter presenter;
        // Inside the preview menu, the preview layer is passed in place of editorContext.
        if (layerManager instanceof AdjustPreviewMenu) {
            presenter = ((AdjustPreviewMenu)layerManager).previewLayer;
        } else {
            presenter = editorContext;
        }
        ((VideoEditSubtitlePresenter)editorSession).showCaptionEditor((Caption)clip, true, presenter);
    }
}
