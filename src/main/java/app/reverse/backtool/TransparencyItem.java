/*
 * Tracking-menu entry that opens the sticker opacity layer, titled with this item's label and
 * wired to the manager's presenter and action listener. It shares DiaphragmItem's label, icon and
 * layer. As a Tracking3DMenuItem, however, it needs an AdjustPreviewMenu, and it sends no
 * statistics.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;

import app.editor.menu.PopLayerManager;
import app.util.StringHelpers;
import caption.style.layer.StickerOpacityLayer;
import tool.item.ToolEnvironment;

public final class TransparencyItem extends Tracking3DMenuItem {
    @Override
    public void onMenuClicked(Clip selectedClip) {
        String name = this.getName();
        PopLayerManager manager = this.layerManager;
        // The selectedClip argument is not used, because the layer reads its state from the
        // manager's presenter.
        manager.showLayer(new StickerOpacityLayer(name, manager, manager.presenter, manager.actionListener));
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(this.context, 2131821523, "mContext.resources.getString(R.string.transparency)");
    }

    @Override
    public int getIconResource() {
        return 2131231243;
    }

    @Override
    public String getStartPointName() {
        return "";
    }

    public TransparencyItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }
}
