/*
 * Shared build logic for clip menus. build screens out unavailable clips and fills the item cache
 * through the subclass's initItems when needed. It then asks createItems for the normal menu, or
 * extraItems when an extra object is passed.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;

import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.DeleteItem;
import app.reverse.backtool.ReplaceMenuItem;

import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseClipBuilder<CLIP extends Clip> implements ClipBuilder<CLIP> {
    /**
     * Cache of menu items keyed by their class, with one instance per key. Subclasses fill it in
     * initItems and read it in createItems and extraItems.
     */
    public Map<Class, AnimatedMenuItem> itemsByType = new HashMap<>();

    @Override
    public List<AnimatedMenuItem> build(Context context, CLIP clip,
                                        ToolEnvironment environment, Object extra) {
       // an unavailable clip only offers delete, and replace for videos
       if (!clip.isAvailable()) {
           // These items are built fresh on every call and are not stored in itemsByType;
           // Arrays.asList gives a fixed-size list.
           return clip instanceof Video
                   ? Arrays.asList(new DeleteItem(context, environment),
                               new ReplaceMenuItem(context, environment))
                   : Arrays.asList(new DeleteItem(context, environment));
       }
        // template videos get their items created again on every build
        if (itemsByType.isEmpty() || clip instanceof Video&&((Video)clip).getAttachItem().isTemplate()) {
            // Other clips keep reusing the items from the first build, even when later calls pass
            // another context or environment.
            initItems(context, clip, environment);
        }
        return extra == null ? createItems(context, clip) : extraItems(context, clip, extra);
    }

    public abstract void initItems(Context context, CLIP clip,
                                   ToolEnvironment environment);

    public abstract List<AnimatedMenuItem> createItems(Context context, CLIP clip);

    /**
     * Default for builders without extra menus: any non-null extra yields an empty list.
     */
    public List<AnimatedMenuItem> extraItems(Context context, CLIP clip,  Object extra) {
        return new ArrayList<>();
    }
}
