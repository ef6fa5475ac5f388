/*
 * Menu entry that acts only on a video effect clip: it opens the video effect layer through
 * LayerFactory and reports a flash click with false. A tap on any other clip type does nothing.
 */
package app.reverse.backtool;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.VideoFxClip;

import app.stat.event.EventReports;
import app.editor.menu.LayerFactory;
import tool.item.ToolEnvironment;

public final class ReplaceEffectMenuItem extends AnimatedMenuItem {
    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return 2131231353;
    }

    @Override
    public String getName() {
        return this.context.getString(2131821561);
    }

    public ReplaceEffectMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public void onMenuClicked(Clip clip) {
        // The instanceof test also rejects null, so a null clip falls through without showing a
        // layer or reporting anything.
        if (clip instanceof VideoFxClip) {
            LayerFactory.createVideoEffectLayer(getName(), this.layerManager);
            EventReports.events.reportFlashClick(false);
        }
    }
}
