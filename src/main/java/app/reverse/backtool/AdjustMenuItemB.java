/*
 * Menu entry that, on tap, reports a word-style click and then asks LayerFactory to build a style
 * layer, titled with its own localized label, on the layer manager.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import app.editor.menu.LayerFactory;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class AdjustMenuItemB extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public AdjustMenuItemB(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231402;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131820759);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The report runs before the layer is created, so the click is counted even if
        // createStyleLayer throws.
        VideoUtilsKt.reportWordStyleClick();
        LayerFactory.createStyleLayer(getName(), layerManager);
    }
}
