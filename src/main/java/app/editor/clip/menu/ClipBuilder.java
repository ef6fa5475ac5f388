/*
 * Contract for turning a clip into its list of menu items; in BaseClipBuilder a null extra selects
 * the normal menu and a non-null one an alternative menu.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;

import java.util.List;

import tool.item.ToolEnvironment;
import app.reverse.backtool.AnimatedMenuItem;

/**
 * Build the menus for clip type
 */
public interface ClipBuilder<CLIP extends Clip> {

    List<AnimatedMenuItem> build(Context context, CLIP clip, ToolEnvironment environment, Object extra);
}
