/*
 * Menu entry that reports a word-style click and then shows a CaptionStyleLayer built with the
 * extra argument 3. It is the AnimatedMenuItem counterpart of FilterMenuItemC and shares that
 * class's icon and label.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import tool.item.ToolEnvironment;
import caption.style.layer.CaptionStyleLayer;
import app.video.util.VideoUtilsKt;

public class PreviewMenuItemC extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public PreviewMenuItemC(Context context, ToolEnvironment menuOp) {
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
        VideoUtilsKt.reportWordStyleClick();
        // Same call shape as PreviewMenuItemB, differing only in the trailing argument: 3 here
        // against 4 there.
        CaptionStyleLayer layer = new CaptionStyleLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener,
                3);
        layerManager.showLayer(layer);
    }
}
