/*
 * Menu entry that reports a word-style click and then opens a CaptionStyleLayer with the extra
 * argument 4 and its localized name as the title. It differs from PreviewMenuItemA only in its
 * base class and the report.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import tool.item.ToolEnvironment;
import caption.style.layer.CaptionStyleLayer;
import app.video.util.VideoUtilsKt;

public class PreviewMenuItemB extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public PreviewMenuItemB(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231084;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131820760);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // Reporting happens before the layer is created, so the click is logged even if
        // construction or showLayer throws.
        VideoUtilsKt.reportWordStyleClick();
        CaptionStyleLayer layer = new CaptionStyleLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener,
                4);
        layerManager.showLayer(layer);
    }
}
