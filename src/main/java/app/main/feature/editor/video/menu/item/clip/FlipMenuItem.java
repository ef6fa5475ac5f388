package app.main.feature.editor.video.menu.item.clip;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import app.video.edit.action.ClipFlipper;
import tool.item.ToolEnvironment;

/**
 * Menu item that flips the selected clip. The clip is non-null here because BaseClipMenuItem
 * intercepts clicks without one.
 */
public class FlipMenuItem extends BaseClipMenuItem {

    public FlipMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231339;
    }

    @Override
    public String getName() {
        return context.getString(2131820949);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The flip goes through the editor's sync controller as a ClipFlipper action instead of
        // changing the clip directly.
        editorContext.syncController.runSynced(new ClipFlipper(editorContext, clip));
    }
}
