/*
 * Menu entry on the Tracking3DMenuItem base whose click opens the adjust layer through
 * LayerFactory. The layer is titled with the localized adjust name and built on the shared
 * layerManager, and no report is sent.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;

import app.editor.menu.LayerFactory;
import tool.item.ToolEnvironment;

public class AdjustMenuItem extends Tracking3DMenuItem {

    @Override
    public int getIconResource() {
        return R.drawable.ic_adjust_new;
    }

    public AdjustMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.adjust);
    }

    @Override
    public boolean hasAnimation() {
        return true;
    }
    @Override
    public String getStartPointName() {
        return "Adjust";
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The clicked clip is not read; the layer is built from the name and layerManager alone.
        LayerFactory.createAdjustLayer(getName() , layerManager);
    }

}
