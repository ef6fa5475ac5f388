/*
 * Menu entry that opens a CaptionStyleLayer with the extra argument 3, titled with its localized
 * name. It shares its icon and label resources with PreviewMenuItemC, which adds a word-style
 * report before the same call.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import tool.item.ToolEnvironment;
import caption.style.layer.CaptionStyleLayer;

public class FilterMenuItemC extends Tracking3DMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public FilterMenuItemC(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231085;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131820761);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // Passes the manager's own presenter and action listener, as CaptionStyleMenuItem does,
        // plus the trailing 3.
        CaptionStyleLayer layer = new CaptionStyleLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener,
                3);
        layerManager.showLayer(layer);
    }
}
