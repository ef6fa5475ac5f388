package com.eltator.vanilla.activity.ralmevel;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModelProvider;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.activity.video.EditorRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J32: the text-based quick cut. */
@RunWith(RobolectricTestRunner.class)
public class RalmeVelJobTest {

    /** Home "text cut" opens the media picker for a quick cut; the video imported there opens the quick-cut screen with it. */
    @Test
    public void quickCutFromHome() throws Exception {
        MainActivity home = AppStart.home(true);
        home.findViewById(R.id.fl_ralmevel).performClick();
        MaterialWarehouseActivity picker = AppStart.next(home, MaterialWarehouseActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP, picker.getIntent().getSerializableExtra("PURPOSE"));
        EditorRoute.importVideo(picker, new ViewModelProvider(picker).get(MaterialSelectionViewModel.class));
        AppStart.until(() -> org.robolectric.Shadows.shadowOf(picker).peekNextStartedActivity() != null);
        RalmeVelActivity cut = AppStart.next(picker, RalmeVelActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP, cut.getPurpose());
        assertEquals(1, cut.loadAttachItems().size());
    }
}
