/*
 * Function-menu entry for video effects whose click depends on the timeline. When the timeline has
 * no VideoFxClip yet, a click reports a flash click and opens the effect layer directly. Otherwise
 * it shows this tool through the layer manager, and its one sub-item is an AddVideoEffectMenuItem.
 * It keeps its own references to the context and tool host for naming and for building that item.
 */
package tool.function;

import com.eltator.library.video.bean.clip.VideoFxClip;
import android.content.Context;
import android.graphics.Color;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.stat.event.EventReports;
import app.editor.menu.LayerFactory;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import g.p.k.i.c1.w.z.sound.AddVideoEffectMenuItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class VideoEffectTool extends FunctionTool {

    public final Context appContext;
    public final ToolEnvironment toolHost;

    public VideoEffectTool(Context appContext, ToolEnvironment toolHost){
        super(appContext,toolHost);
        Intrinsics.checkNotNullParameter(appContext, "context");
        this.appContext = appContext;
        this.toolHost = toolHost;
    }

    /**
     * Records FunctionMain_Click keyed by channel=Flash, not by toolName as the other tools do,
     * and returns false in every case.
     */
    @Override
    public boolean shouldInterceptClick(Clip clip, MenuItemListener sender) {
        HashMap extras = new HashMap();
        extras.put("channel", "Flash");
        TrackerHub.INSTANCE.trackValues("FunctionMain_Click", extras);
        return false;
    }

    /**
     * Asks hasClipOfType about VideoFxClip with false as its second argument. When no such clip is
     * found, the effect layer opens straight away. Otherwise layerArgs must be a LayerManager for
     * showPresenter.
     */
    @Override
    public void onMenuClicked(Clip clip) {
            if(!editorContext.seekPresenter.hasClipOfType(VideoFxClip.class, false)){
                EventReports.Events events = EventReports.events;
                EventReports.Events.reportFlashClick(true);
                LayerFactory.createVideoEffectLayer(this.getName(), this.layerManager);
            }else {
                ((LayerManager) this.layerArgs).showPresenter(this);
            }
        }

    @Override
    public String getStartPointName() {
        return "Flash";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_effect_flash_v3;
    }

    @Override
    public String getName() {
        String name = this.appContext.getString(R.string.video_effect);
        Intrinsics.checkNotNullExpressionValue(name, "context.getString(R.string.video_effect)");
        return name;
    }

    @Override
    public int getColor() {
        return Color.parseColor("#72C646");
    }

    /**
     * Returns a mutable one-element list. The item receives toolHost, whereas the other tools pass
     * layerArgs to their items.
     */
    @Override
    public List<MenuItemListener> getSubItems() {
        MenuItemListener[] items = new MenuItemListener[]{new AddVideoEffectMenuItem(this.appContext, this.toolHost)};

        return CollectionsKt.mutableListOf(items);
    }

    @Override
    public DrawerMode getDrawerMode() {
        return DrawerMode.VIDEOEFFECT;
    }
}
