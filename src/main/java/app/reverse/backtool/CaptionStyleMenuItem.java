/*
 * Menu entry that builds a CaptionStyleLayer titled with its localized name and hands it to the
 * layer manager to show. Unlike the AnimatedMenuItem entries, it extends Tracking3DMenuItem and
 * sends no analytics report.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import tool.item.ToolEnvironment;
import caption.style.layer.CaptionStyleLayer;

public class CaptionStyleMenuItem extends Tracking3DMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public CaptionStyleMenuItem(Context context, ToolEnvironment menuOp) {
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
        // Uses the four-argument constructor, passing the manager's presenter and action listener
        // straight through with no trailing number.
        CaptionStyleLayer layer = new CaptionStyleLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener);
        layerManager.showLayer(layer);
    }
}
