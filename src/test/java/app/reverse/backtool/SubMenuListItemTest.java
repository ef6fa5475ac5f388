package app.reverse.backtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.vanilla.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.provider.ClipAttributeProvider;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.intercept.EmptyAttachInterceptor;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuActionClickListener;
import app.editor.menu.MenuItemListener;
import app.editor.menu.PopLayerManager;
import app.studio.video.edit.editor.menu.PanelToggleClickListener;
import app.studio.video.edit.editor.menu.item.submenu.PrimarySubMenuItem;
import app.studio.video.edit.editor.menu.item.submenu.SecondarySubMenuItem;
import app.studio.video.edit.editor.menu.item.submenu.VideoSubMenuItem;
import app.video.edit.action.VideoEditPresenter;
import app.video.editor.timeline.TimelineEditor;

/**
 * The clip menu's canvas item opens its sub menus in the editor's lock toolbar in place of the op
 * toolbar; back gives the op toolbar back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubMenuListItemTest {

    public static class TestActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    private final MasterTrack masterTrack = new MasterTrack();
    private LayerManager manager;
    private SubMenuListItem item;

    @Before
    public void setUp() {
        // As ServiceInstaller does at the app's start: every clip reads it when it is built.
        ClipAttributeProvider.provider.lazyService.value = new EmptyAttachInterceptor();
        AppCompatActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[]{R.id.top_container, R.id.layout_Preview, R.id.popLayout, R.id.overlayLayout}) {
            FrameLayout frame = new FrameLayout(activity);
            frame.setId(id);
            root.addView(frame);
        }
        for (int id : new int[]{R.id.toolbar_op, R.id.toolbar_lock}) {
            View toolbar = LayoutInflater.from(activity).inflate(R.layout.layout_op_toolbar, root, false);
            toolbar.setId(id);
            root.addView(toolbar);
        }
        activity.setContentView(root);

        VideoEditPresenter presenter = new VideoEditPresenter();
        presenter.timelineEditor = (TimelineEditor) Proxy.newProxyInstance(TimelineEditor.class.getClassLoader(),
                new Class<?>[]{TimelineEditor.class},
                (proxy, method, args) -> method.getName().equals("getMasterTrack") ? masterTrack : null);
        VideoEditSubtitlePresenter subtitlePresenter = new VideoEditSubtitlePresenter();

        // As VideoEditActivity.buildMenus joins them.
        manager = new LayerManager();
        manager.activity = activity;
        manager.panel = new PopLayerManager(activity, presenter, subtitlePresenter);
        manager.instruction = presenter;
        manager.activityController = subtitlePresenter;
        manager.opState.bindViews(activity, R.id.toolbar_op);
        manager.lockState.bindViews(activity, R.id.toolbar_lock);
        manager.lockState.backListener = new MenuActionClickListener(manager);
        manager.lockState.backView.setOnClickListener(manager.lockState.backListener);
        manager.lockState.setLocked(true);
        manager.panelToggle = manager.lockState.iconView;
        manager.panelToggle.setOnClickListener(new PanelToggleClickListener(manager));

        manager.opState.setItems(new ArrayList<MenuItemListener>());
        manager.opState.appear(false);
        item = new SubMenuListItem(activity, manager);
    }

    @After
    public void tearDown() {
        ClipAttributeProvider.provider.lazyService.value = null;
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<Class<?>> lockItems() {
        List<Class<?>> classes = new ArrayList<>();
        for (MenuItemListener listener : manager.lockState.items) {
            classes.add(listener.getClass());
        }
        return classes;
    }

    @Test
    public void subMenusReplaceTheOpToolbarUntilBack() {
        item.onMenuClicked(new Master());
        settle();

        assertEquals(Arrays.asList(PrimarySubMenuItem.class, SecondarySubMenuItem.class, VideoSubMenuItem.class), lockItems());
        assertTrue(manager.lockState.shown);
        assertEquals(View.VISIBLE, manager.lockState.rootView.getVisibility());
        assertEquals(View.GONE, manager.opState.rootView.getVisibility());
        // Without clips there is nothing to fold away: the bar is open and its toggle off.
        assertFalse(manager.panelToggle.isEnabled());
        assertEquals(View.VISIBLE, manager.lockState.scrollView.getVisibility());

        assertTrue(manager.consumeBackPress());
        settle();
        assertFalse(manager.lockState.shown);
        assertEquals(View.GONE, manager.lockState.rootView.getVisibility());
        assertEquals(View.VISIBLE, manager.opState.rootView.getVisibility());
    }

    @Test
    public void withClipsTheBarOpensFoldedAndTheToggleUnfoldsIt() {
        masterTrack.getClips().add(new Master());
        item.onMenuClicked(new Master());
        settle();

        assertTrue(manager.panelToggle.isEnabled());
        assertEquals(View.GONE, manager.lockState.scrollView.getVisibility());
        manager.panelToggle.performClick();
        assertEquals(View.VISIBLE, manager.lockState.scrollView.getVisibility());

        // A pinned bar keeps its fold when the item is clicked again.
        manager.lockState.pinned = true;
        item.onMenuClicked(new Master());
        assertEquals(View.VISIBLE, manager.lockState.scrollView.getVisibility());
    }
}
