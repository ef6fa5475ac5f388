/*
 * Rotates the selected clip. The item supplies its icon and label from resource ids and has no
 * start point name. On click it hands a new ClipRotateAction for that clip to the editor's sync
 * controller. Grade and the null-clip interception are inherited from BaseClipMenuItem.
 */
package app.main.feature.editor.video.menu.item.clip;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import app.video.edit.action.ClipRotateAction;
import tool.item.ToolEnvironment;

public class RotateMenuItem extends BaseClipMenuItem {

    public RotateMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231346;
    }

    @Override
    public String getName() {
        return context.getString(2131821358);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The rotation goes through the sync controller as a ClipRotateAction instead of changing the
        // clip directly.
        editorContext.syncController.runSynced(new ClipRotateAction(editorContext, clip));
    }

}
