package app.reverse.backtool;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.SubChannel;

import app.editor.menu.PopLayerManager;
import app.sticker.layer.StickerLayer;
import app.video.util.VideoUtilsKt;
import tool.item.ToolEnvironment;

/**
 * "Edit" in the sticker menu (next to Copy and Delete): opens the sticker panel for the selected
 * sticker, the same panel the text menu opens.
 */
public final class EditItem extends AnimatedMenuItem {

    public EditItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public void onMenuClicked(Clip selectedClip) {
        PopLayerManager manager = this.layerManager;
        manager.showLayer(new StickerLayer(getName(), manager, manager.presenter, manager.actionListener));
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Edit);
    }

    @Override
    public String getName() {
        return context.getString(R.string.menu_edit);
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_main_tab_function_edit;
    }

    @Override
    public String getStartPointName() {
        return null;
    }
}
