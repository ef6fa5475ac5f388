package com.eltator.vanilla.fragment.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.adapter.AllTypeMaterialHolder;
import com.eltator.vanilla.activity.album.adapter.BaseMaterialHolder;
import com.eltator.vanilla.activity.album.fragment.MaterialPreviewListFragment;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialListFragment;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The bottom bar's materials tab, the material library from the server. */
@RunWith(RobolectricTestRunner.class)
public class IndexMaterialHostFragmentTest {

    /** A picture and a sound of the library picked, Import: a new project of the picture (a still's length) and the sound. */
    @Test
    public void libraryPictureAndSoundOpenAsAProject() throws InterruptedException {
        MainActivity home = AppStart.home(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0)); // the device reads the 2 s tone
        RemoteMaterialListFragment list = library(home);
        AppStart.tap(material(list, 0, 0).clickArea); // Colours: red, downloaded and picked
        // Its download runs to its end while the screen's clock stands still: its reports reach the screen in the
        // order they were sent, as on a device, where the downloader's 10 ms report delay is real time.
        Thread.sleep(1000);
        assertTrue(AppStart.until(() -> home.materialSelectionViewModel.selections.size() == 1));
        assertTrue(AppStart.until(() -> downloaded(list))); // its cell shows it downloaded
        AppStart.tap(material(list, 0, 0).clickArea); // a second tap takes the pick back
        assertTrue(AppStart.until(() -> home.materialSelectionViewModel.selections.isEmpty()));
        assertTrue(downloaded(list));
        AppStart.tap(material(list, 0, 0).clickArea); // and a third picks it again
        assertTrue(AppStart.until(() -> home.materialSelectionViewModel.selections.size() == 1));
        AppStart.tap(material(list, 1, 0).clickArea); // Tones: a tone
        assertTrue(AppStart.until(() -> home.materialSelectionViewModel.selections.size() == 2));
        View use = home.findViewById(R.id.tvImport); // the box comes up with Use, above the bottom bar
        Rect useRect = new Rect(), barRect = new Rect();
        assertTrue(AppStart.until(() -> use.getGlobalVisibleRect(useRect) && home.mBottomBar.getGlobalVisibleRect(barRect) && useRect.bottom <= barRect.top));
        AppStart.tap(use);
        assertTrue(AppStart.until(() -> shadowOf(home).peekNextStartedActivity() != null));

        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        AppStart.until(() -> editor.opManager.getLastRecord() != null);
        List<String> clips = new ArrayList<>();
        for (Clip clip : editor.opManager.getLastRecord().getClips()) clips.add(clip.getClass().getSimpleName() + " " + (clip.getEnd() - clip.getStart()));
        assertEquals(List.of("Master 3000000", "Audio 2000000"), clips);
        assertTrue(((Master) editor.opManager.getLastRecord().getClips().get(0)).getAttachItem().getOriginPath().endsWith("d0021b.png"));
    }

    /** A picked material taken back at its delete button in the selection box opened full. */
    @Test
    public void boxDeleteTakesThePickBack() throws InterruptedException {
        MainActivity home = AppStart.home(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStart.tap(material(library(home), 0, 0).clickArea); // Colours: red
        Thread.sleep(1000); // its download
        assertTrue(AppStart.until(() -> home.materialSelectionViewModel.selections.size() == 1));
        View box = home.findViewById(R.id.scb_selection);
        AppStart.tap(box.findViewById(R.id.close)); // the box opens full
        RecyclerView picks = box.findViewById(R.id.select_box_recycler);
        assertTrue(AppStart.until(() -> picks.isShown() && box.getTranslationY() == 0 && picks.getChildCount() == 1));
        AppStart.tap(picks.getChildAt(0).findViewById(R.id.delete_btn));
        assertTrue(AppStart.until(() -> home.materialSelectionViewModel.selections.isEmpty()));
    }

    /** A material's preview, and back to the list: twice; the bottom bar is back each time, the list down to it, and its home tab opens the home. */
    @Test
    public void previewAndBackTwice() {
        MainActivity home = AppStart.home(true);
        for (int round = 0; round < 2; round++) {
            AppStart.tap(material(library(home), 0, 0).itemView);
            assertTrue(AppStart.until(() -> find(home.getSupportFragmentManager(), MaterialPreviewListFragment.class) != null));
            home.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(AppStart.until(() -> find(home.getSupportFragmentManager(), MaterialPreviewListFragment.class) == null));
            assertTrue(home.mBottomBar.isShown());
            RecyclerView rows = find(home.getSupportFragmentManager(), RemoteMaterialListFragment.class).recyclerView;
            int[] list = new int[2], bar = new int[2];
            rows.getLocationInWindow(list);
            home.mBottomBar.getLocationInWindow(bar);
            assertTrue(list[1] + rows.getHeight() + " above " + bar[1], list[1] + rows.getHeight() >= bar[1]); // no blank band
        }
        AppStart.tap(home.mBottomBar.getChildAt(0));
        assertTrue(AppStart.until(() -> home.mMainContent.isShown()));
    }

    /** The materials tab shows its three tabs (materials, art, uploads), each its own, and no blank ones beside them. */
    @Test
    public void materialsTabShowsItsThreeTabs() {
        MainActivity home = AppStart.home(true);
        library(home);
        TabLayout tabs = find(home.getSupportFragmentManager(), IndexMaterialHostFragment.class).requireView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) assertTrue(tabs.getTabAt(i).getCustomView() != null);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** The list's first material is downloaded and its cell shows no download (no progress bar, no download mark). */
    private static boolean downloaded(RemoteMaterialListFragment list) {
        BaseMaterialHolder cell = material(list, 0, 0);
        return list.adapter.categories.get(0).getMaterials().get(0).isDownload() && !cell.progressBar.isShown() && !cell.progressContainer.isShown();
    }

    /** The materials tab opened, its first zone's list once it shows its categories. */
    public static RemoteMaterialListFragment library(MainActivity home) {
        AppStart.tap(home.mBottomBar.getChildAt(1));
        assertTrue(AppStart.until(() -> {
            RemoteMaterialListFragment list = find(home.getSupportFragmentManager(), RemoteMaterialListFragment.class);
            return list != null && list.adapter != null && !list.adapter.categories.isEmpty();
        }));
        return find(home.getSupportFragmentManager(), RemoteMaterialListFragment.class);
    }

    /** The list's material at this place, its category's row and the row itself scrolled to it as the user's finger does. */
    public static BaseMaterialHolder material(RemoteMaterialListFragment list, int category, int position) {
        RecyclerView categories = list.recyclerView;
        categories.scrollToPosition(category);
        assertTrue(AppStart.until(() -> categories.findViewHolderForAdapterPosition(category) != null));
        RecyclerView materials = ((AllTypeMaterialHolder) categories.findViewHolderForAdapterPosition(category)).materialList;
        materials.scrollToPosition(position);
        assertTrue(AppStart.until(() -> materials.findViewHolderForAdapterPosition(position) != null));
        BaseMaterialHolder cell = (BaseMaterialHolder) materials.findViewHolderForAdapterPosition(position);
        reveal(categories, reveal(materials, cell.itemView));
        return cell;
    }

    /**
     * The view in the list dragged until it shows in the part of the list that is on screen, whole (or its middle, when
     * it is the larger), as the user's finger does.
     */
    public static <T extends View> T reveal(RecyclerView list, T view) {
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        list.offsetDescendantRectToMyCoords(view, at);
        Rect shown = new Rect();
        list.getLocalVisibleRect(shown);
        list.scrollBy(into(at.left, at.right, Math.max(shown.left, list.getPaddingLeft()), Math.min(shown.right, list.getWidth() - list.getPaddingRight())),
                into(at.top, at.bottom, Math.max(shown.top, list.getPaddingTop()), Math.min(shown.bottom, list.getHeight() - list.getPaddingBottom())));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** How far to move [from, to) into [start, end). */
    private static int into(int from, int to, int start, int end) {
        if (to - from > end - start) return (from + to) / 2 - (start + end) / 2;
        return from < start ? from - start : Math.max(to - end, 0);
    }

    /** The shown, resumed fragment of this type in the screen's fragments or theirs. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null && !fragment.isHidden()) return type.cast(fragment);
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}
