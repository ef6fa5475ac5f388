/*
 * A tool-menu entry for adding a video effect: it gives the menu its start-point name, icon and a
 * label read from the stored context, and on a click creates a video effect layer under that label
 * through the inherited layerManager, then reports the click.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;

import app.editor.menu.LayerFactory;
import tool.item.ToolEnvironment;
import app.stat.event.EventReports;

public final class AddVideoEffectMenuItem extends MenuItemBase {

    public final Context context;

    public AddVideoEffectMenuItem(final Context context, final ToolEnvironment menuOp) {
        super(context, menuOp);
        this.context = context;
    }

    @Override
    public String getStartPointName() {
        return "AddVideoEffectMenu";
    }

    @Override
    public int getIconResource() {
        return 2131231353;
    }

    @Override
    public String getName() {
        // The label is looked up on each call; with no context kept it is null.
        Context context = this.context;
        if (context == null) {
            return null;
        }
        return context.getString(2131820582);
    }

    @Override
    public void onMenuClicked(final Clip parent) {
        // getName() may be null here and is passed on to the effect layer as its tag.
        LayerFactory.createVideoEffectLayer(getName(), layerManager);
        EventReports.Events.reportFlashClick(true);
    }

}
