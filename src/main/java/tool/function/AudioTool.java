/*
 * Function-menu entry for audio. A click shows this tool through the layer manager and records two
 * tracking events. Its sub-menu lists the audio item types in a fixed order, and it uses the AUDIO
 * drawer mode and a fixed hex color.
 */
package tool.function;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.AppConfigManager;
import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import g.p.k.i.c1.w.z.sound.AudioLinkMenuItem;
import g.p.k.i.c1.w.z.sound.AudioPickMenuItem;
import g.p.k.i.c1.w.z.sound.AudioPoolMenuItem;
import g.p.k.i.c1.w.z.sound.AudioVoiceMenuItem;
import g.p.k.i.c1.w.z.sound.LocalMusicMenuItem;
import g.p.k.i.c1.w.z.sound.SoundMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioTool extends FunctionTool{

    public AudioTool(Context context, ToolEnvironment host) {
        super(context, host);
    }

    @Override
    public String getStartPointName() {
        return "Audio";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_audio;
    }

    @Override
    public String getName() {
        return context.getString(R.string.audio);
    }

    /**
     * layerArgs must be a LayerManager, or the cast throws ClassCastException. Audio_Click is sent
     * first, then FunctionMain_Click with toolName Audio.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        ((LayerManager) layerArgs).showPresenter(this);
        TrackerHub.INSTANCE.track("Audio_Click");
        HashMap t=new HashMap();
        t.put("toolName", "Audio");
        TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
    }

    /**
     * Builds new item instances on every call, all from context and layerArgs. AudioLinkMenuItem
     * is added only while the app config has debugEnabled, so the list holds five items normally
     * and six in debug. The pick item is always last.
     */
    @Override
    public List<MenuItemListener> getSubItems() {
        List<MenuItemListener> items = new ArrayList<>();
        items.add(new AudioPoolMenuItem(context, layerArgs));
        items.add(new SoundMenuItem(context, layerArgs));
        items.add(new AudioVoiceMenuItem(context, layerArgs));
        items.add(new LocalMusicMenuItem(context, layerArgs));

        if (AppConfigManager.getInstance().debugEnabled) {
            items.add(new AudioLinkMenuItem(context, layerArgs));
        }

        items.add(new AudioPickMenuItem(context, layerArgs));
        return items;
    }

    @Override
    public int getColor() {
        return Color.parseColor("#66afff");
    }

    @Override
    public DrawerMode getDrawerMode() {
        return DrawerMode.AUDIO;
    }
}
