/*
 * Menu entry on MenuItemBase that tracks an Audio_Sound_Click event and then shows a
 * SoundEffectPopLayer. The layer is titled with the localized sound effect tab name and built from
 * the layer manager's presenter and action listener.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.SoundEffectPopLayer;

public class SoundMenuItem extends MenuItemBase {

    @Override
    public int getIconResource() {
        return R.drawable.ic_sound;
    }

    @Override
    public String getName() {
        return context.getString(R.string.sound_effect_tab_name);
    }

    public SoundMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public void onMenuClicked(@Nullable Clip selectedClip) {
        TrackerHub.INSTANCE.track("Audio_Sound_Click");
        layerManager.showLayer(
                new SoundEffectPopLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));
    }

    @Override
    public String getStartPointName() {
        return "Sound";
    }
}
