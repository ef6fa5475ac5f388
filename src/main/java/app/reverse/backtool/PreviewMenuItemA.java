/*
 * Menu entry that opens a CaptionStyleLayer with the extra argument 4 and makes no analytics call.
 * PreviewMenuItemB uses the same icon, label and argument, but extends AnimatedMenuItem and
 * reports a word-style click first.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import tool.item.ToolEnvironment;
import caption.style.layer.CaptionStyleLayer;

public class PreviewMenuItemA extends Tracking3DMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public PreviewMenuItemA(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231084;
    }

    @Override
    public String getName() {
        // Reads the same label resource as PreviewMenuItemB, so both entries show identical text
        // and give their layers the same title.
        return context.getResources().getString(2131820760);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The extra argument is 4. FilterMenuItemC passes 3 and CaptionStyleMenuItem passes none.
        CaptionStyleLayer layer = new CaptionStyleLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener,
                4);
        layerManager.showLayer(layer);
    }
}
