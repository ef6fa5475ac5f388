/*
 * Drives the real video editor under Robolectric to check that tapping SubMenuListItem in the op
 * toolbar fills the lock toolbar with three sub menu items and swaps it in for the op toolbar,
 * then that a back press swaps them back. It also checks the lock toolbar's fold: closed at first,
 * opened by the panel toggle, and kept open on a second tap once pinned.
 */
package app.reverse.backtool;

import static com.eltator.vanilla.activity.video.EditorRoute.click;
import static com.eltator.vanilla.activity.video.EditorRoute.idle;
import static com.eltator.vanilla.activity.video.EditorRoute.selectMaster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.video.EditorRoute;
import com.eltator.vanilla.activity.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemListener;
import app.studio.video.edit.editor.menu.item.submenu.PrimarySubMenuItem;
import app.studio.video.edit.editor.menu.item.submenu.SecondarySubMenuItem;
import app.studio.video.edit.editor.menu.item.submenu.VideoSubMenuItem;

/**
 * The clip menu's canvas item opens its sub menus in the editor's lock toolbar in place of the op
 * toolbar; back gives the op toolbar back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubMenuListItemTest {

    /**
     * Reduces the items to their runtime classes, so the check below compares item kinds in order
     * rather than instances; an empty list gives an empty list.
     */
    private static List<Class<?>> items(List<MenuItemListener> listeners) {
        List<Class<?>> classes = new ArrayList<>();
        for (MenuItemListener listener : listeners) {
            classes.add(listener.getClass());
        }
        return classes;
    }

    @Test
    public void subMenusReplaceTheOpToolbarFoldedUntilBack() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        LayerManager manager = editor.layerManager;
        selectMaster(editor);
        click(manager.opState, SubMenuListItem.class);

        assertEquals(Arrays.asList(PrimarySubMenuItem.class, SecondarySubMenuItem.class, VideoSubMenuItem.class),
                items(manager.lockState.items));
        assertTrue(manager.lockState.shown);
        assertEquals(View.VISIBLE, manager.lockState.rootView.getVisibility());
        // The lock toolbar replaces the op toolbar rather than stacking over it.
        assertEquals(View.GONE, manager.opState.rootView.getVisibility());
        // With the clip on the main track the bar opens folded; its toggle unfolds it.
        assertTrue(manager.panelToggle.isEnabled());
        assertEquals(View.GONE, manager.lockState.scrollView.getVisibility());
        AppStart.tap(manager.panelToggle);
        assertEquals(View.VISIBLE, manager.lockState.scrollView.getVisibility());

        // True means the manager handled back itself; idle() then runs queued main-thread work
        // before the state is read.
        assertTrue(manager.consumeBackPress());
        idle();
        assertFalse(manager.lockState.shown);
        assertEquals(View.GONE, manager.lockState.rootView.getVisibility());
        assertEquals(View.VISIBLE, manager.opState.rootView.getVisibility());

        // A pinned bar keeps its fold when the item is tapped again.
        manager.lockState.pinned = true;
        click(manager.opState, SubMenuListItem.class);
        assertEquals(View.VISIBLE, manager.lockState.scrollView.getVisibility());
    }
}
