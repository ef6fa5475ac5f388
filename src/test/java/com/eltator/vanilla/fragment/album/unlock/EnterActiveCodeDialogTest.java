package com.eltator.vanilla.fragment.album.unlock;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J08: the materials tab's "active code" entry sends the code to the server; the stand-in refuses every
 * unlock code, so the dialog stays with the "unauthorized" message (the unlock is tested up to the gate).
 */
@RunWith(RobolectricTestRunner.class)
public class EnterActiveCodeDialogTest {

    @Test
    public void activeCodeIsCheckedByTheServerAndARefusalKeepsTheDialog() {
        MainActivity home = AppStart.home(true);
        home.mBottomBar.getChildAt(1).performClick();
        assertTrue(AppStart.until(() -> home.findViewById(R.id.title_view) != null));
        home.findViewById(R.id.title_view).performClick();
        assertTrue(AppStart.until(() -> find(home.getSupportFragmentManager()) != null));
        EnterActiveCodeDialog dialog = find(home.getSupportFragmentManager());
        ((EditText) dialog.requireView().findViewById(R.id.et_active_code)).setText("CODE-1");
        dialog.requireView().findViewById(R.id.tv_active_code_confirm).performClick();
        assertTrue(AppStart.requested("/montage/material/library/materialResource/validToken"));
        assertTrue(AppStart.until(() -> home.getString(R.string.dialog_unauthorized).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isAdded());
    }

    private static EnterActiveCodeDialog find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof EnterActiveCodeDialog) return (EnterActiveCodeDialog) fragment;
            EnterActiveCodeDialog child = find(fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
