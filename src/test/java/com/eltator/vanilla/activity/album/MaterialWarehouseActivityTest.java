package com.eltator.vanilla.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J06: "create" on the home screen opens the media picker for a new project. */
@RunWith(RobolectricTestRunner.class)
public class MaterialWarehouseActivityTest {

    @Test
    public void createOpensTheMediaPickerForANewProject() {
        MainActivity home = AppStart.home(true);
        shadowOf(home.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.fl_create).performClick();
        MaterialWarehouseActivity picker = AppStart.next(home, MaterialWarehouseActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.MAIN, picker.getIntent().getSerializableExtra("PURPOSE"));
        assertFalse(picker.isFinishing());
    }
}
