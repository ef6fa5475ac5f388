/*
 * Opacity entry built on SimpleMenuItem. A click opens OpacityLayer with the localized
 * transparency label and reports nothing, and the item asks for animation.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import androidx.annotation.NonNull;

import tool.item.ToolEnvironment;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.menu.layer.opacity.OpacityLayer;

public class OpacityMenuItem extends SimpleMenuItem {
    public OpacityMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public String getStartPointName() {
        // The start point name and icon are the same as in OpacityStatsMenuItem, and
        // OpacityTrackingMenuItem names this class as its preview's pending layer.
        return "Diaph";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_opacity;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.transparency);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {
        layerManager.showLayer(new OpacityLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));

    }

    @Override
    public boolean hasAnimation() {
        return true;
    }
}
