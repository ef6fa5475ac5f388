/*
 * Menu entry on the Tracking3DMenuItem base whose click opens the filter layer via LayerFactory,
 * titled with the localized filter name. Unlike FilterMenuItem it sends no reports and leaves
 * hasAnimation to its base class.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;

import app.editor.menu.LayerFactory;
import tool.item.ToolEnvironment;

public class FilterLayerMenuItem extends Tracking3DMenuItem {


    @Override
    public int getIconResource() {
        return R.drawable.ic_filter;
    }

    public FilterLayerMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.filter);
    }

    @Override
    public String getStartPointName() {
        return "Filter";
    }

    @Override
    public void onMenuClicked(@androidx.annotation.NonNull Clip clip) {
        LayerFactory.createFilterLayer(getName() , layerManager);
    }
}
