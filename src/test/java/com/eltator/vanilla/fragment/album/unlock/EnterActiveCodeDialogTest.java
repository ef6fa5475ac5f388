/*
 * Drives two unlock-code paths on the materials side of the home screen: the tab title's
 * active-code dialog, and the unlock entry of a locked collection opened from the library's
 * Collections zone. Each test types a code, taps confirm, checks that the server log holds the
 * matching token request, and waits for the refusal toast. The recursive find reaches the dialog
 * in whichever fragment manager it was added to.
 */
package com.eltator.vanilla.fragment.album.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.adapter.CollectionHolder;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialHostFragment;
import com.eltator.vanilla.databinding.LayoutEnterUnlockBinding;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Unlock codes on the materials tab are sent to the server; the stand-in refuses every unlock code (the unlock is
 * tested up to the gate).
 */
@RunWith(RobolectricTestRunner.class)
public class EnterActiveCodeDialogTest {

    /** The tab's "active code" entry: a refusal keeps the dialog with the "unauthorized" message. */
    @Test
    public void activeCodeIsCheckedByTheServerAndARefusalKeepsTheDialog() {
        MainActivity home = AppStart.home(true);
        // Child 1 of the bottom bar is the second entry, the tab whose title opens the dialog.
        AppStart.tap(home.mBottomBar.getChildAt(1));
        // The title view exists only once the tab has been inflated, so the tap waits for it.
        assertTrue(AppStart.until(() -> home.findViewById(R.id.title_view) != null));
        AppStart.tap(home.findViewById(R.id.title_view));
        // The dialog appears after the tap has been handled, and it may sit in a child fragment
        // manager, so the recursive find is polled.
        assertTrue(AppStart.until(() -> find(home.getSupportFragmentManager()) != null));
        EnterActiveCodeDialog dialog = find(home.getSupportFragmentManager());
        ((EditText) dialog.requireView().findViewById(R.id.et_active_code)).setText("CODE-1");
        AppStart.tap(dialog.requireView().findViewById(R.id.tv_active_code_confirm));
        // The request log must hold the dialog's token path before the refusal is checked.
        assertTrue(AppStart.requested("/montage/material/library/materialResource/validToken"));
        // The refusal is recognised only by this exact toast text.
        assertTrue(AppStart.until(() -> home.getString(R.string.dialog_unauthorized).equals(ShadowToast.getTextOfLatestToast())));
        // A refusal leaves the dialog attached so the user can try another code.
        assertTrue(dialog.isAdded());
    }

    /** The locked collection of the library's Collections zone (its cell counts its materials), its unlock code entered: the server is asked and refuses. */
    @Test
    public void lockedCollectionFromTheListSendsItsCode() {
        MainActivity home = AppStart.home(true);
        IndexMaterialHostFragmentTest.library(home);
        RemoteMaterialHostFragment zones = IndexMaterialHostFragmentTest.find(home.getSupportFragmentManager(), RemoteMaterialHostFragment.class);
        ArrayList<View> titles = new ArrayList<>();
        // Collects every indicator view whose text matches "Collections"; the first match is
        // tapped.
        zones.magicIndicator.findViewsWithText(titles, "Collections", View.FIND_VIEWS_WITH_TEXT);
        AppStart.tap(titles.get(0));
        // The zone switch finishes later; it is done once the library's current zone id is "z2".
        assertTrue(AppStart.until(() -> IndexMaterialHostFragmentTest.library(home).zone.zoneId.equals("z2")));
        // Waits until the view pager has settled on the selected zone, so its cells are laid out.
        assertTrue(AppStart.slid(zones.requireView().findViewById(R.id.view_pager))); // to the zone
        CollectionHolder cell = (CollectionHolder) IndexMaterialHostFragmentTest.material(IndexMaterialHostFragmentTest.library(home), 0, 0);
        // The cell's count text shows that this is the collection cell and not a single material.
        assertEquals("2 materials", cell.countText.getText().toString());
        AppStart.tap(cell.thumbnail);
        assertTrue(AppStart.until(() -> IndexMaterialHostFragmentTest.find(home.getSupportFragmentManager(), RemoteMaterialCollectionFragment.class) != null));
        // The binding is read once and captured by the waits below.
        LayoutEnterUnlockBinding unlock = IndexMaterialHostFragmentTest.find(home.getSupportFragmentManager(), RemoteMaterialCollectionFragment.class).binding.enterUnlockBinding;
        assertTrue(AppStart.until(() -> unlock.getRoot().isShown()));
        unlock.codeEditText.setText("CODE-7");
        AppStart.tap(unlock.unlockButton);
        // This path uses a different endpoint from the dialog's; the trailing "?" requires a query
        // string after it.
        assertTrue(AppStart.requested("/material/app/validToken?"));
        // The typed code must travel as the token query parameter, here token=CODE-7.
        assertTrue(AppStart.requests().stream().anyMatch(line -> line.contains("validToken") && line.contains("token=CODE-7")));
        // This path's refusal shows verify_failed, not the dialog's unauthorized text.
        assertTrue(AppStart.until(() -> home.getString(R.string.verify_failed).equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Depth-first search: checks each fragment and then that fragment's child manager, returning
     * the first match, or null when no manager holds the dialog.
     */
    private static EnterActiveCodeDialog find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof EnterActiveCodeDialog) return (EnterActiveCodeDialog) fragment;
            EnterActiveCodeDialog child = find(fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
