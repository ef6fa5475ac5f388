package com.eltator.vanilla.fragment.album;

import static org.junit.Assert.assertTrue;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J07: the bottom bar's materials tab loads the material library's zones from the server. */
@RunWith(RobolectricTestRunner.class)
public class IndexMaterialHostFragmentTest {

    @Test
    public void materialsTabLoadsTheLibrary() {
        MainActivity home = AppStart.home(true);
        home.mBottomBar.getChildAt(1).performClick();
        assertTrue(AppStart.requested("/montage/material/library/zone"));
    }
}
