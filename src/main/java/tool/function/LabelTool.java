/*
 * Text-tool variant whose click opens a sticker layer unless the editor's sticker limit is
 * reached. It inherits WordTool's sub-items, PASTER drawer mode and click handler. Because getName
 * returns the label string, that handler records its Word event only if the label and text strings
 * are equal.
 */
package tool.function;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.GradeChannel;

import app.track.impl.TrackerHub;
import app.core.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;
import app.sticker.layer.StickerLayer;

import java.util.HashMap;

public class LabelTool extends WordTool {
    public LabelTool(Context context, ToolEnvironment host) {
        super(context ,host);
    }

    @Override
    public String getStartPointName() {
        return "Label";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_label;
    }

    @Override
    public String getName() {
        return context.getString(R.string.label);
    }

    /**
     * FunctionMain_Click is recorded before the limit check, so refused clicks are tracked too.
     * Below the limit it reports a main-channel label add, shows a StickerLayer and returns true.
     * At the limit it returns false. editorSession must be an EditorActionListener.
     */
    @Override
    public boolean shouldInterceptClick(@Nullable Clip clip, MenuItemListener sender) {
        HashMap t = new HashMap();
        t.put("toolName", "Lable");
        TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
        boolean al = editorContext.editor.hasReachedLimit(Sticker.class, true);
        if (!al) {
            VideoUtilsKt.reportLabelAddClick(GradeChannel.Main);
            layerManager.showLayer(new StickerLayer(getName(), layerManager, editorContext, (EditorActionListener) editorSession));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getColor() {
        return VideoUtils.getColor(R.color.ev_color_label);
    }
}
