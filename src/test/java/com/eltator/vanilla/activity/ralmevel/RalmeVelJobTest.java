package com.eltator.vanilla.activity.ralmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

    /**
     * Home "text cut" opens the media picker for a quick cut; the video imported there opens the quick-cut screen
     * with it, which sends the video's sound to recognition (upload, task, word poll). The server stand-in finds
     * no words, so the sentence list opens empty. Complete -> export stops at the quick cut's pro switch: an
     * unsubscribed user is sent to the subscribe page.
     */
    @Test
    public void quickCutFromHome() throws Exception {
        MainActivity home = AppStart.home(true);
        home.findViewById(R.id.fl_ralmevel).performClick();
        MaterialWarehouseActivity picker = AppStart.next(home, MaterialWarehouseActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP, picker.getIntent().getSerializableExtra("PURPOSE"));
        EditorRoute.importVideo(picker, new ViewModelProvider(picker).get(MaterialSelectionViewModel.class));
        AppStart.until(() -> shadowOf(picker).peekNextStartedActivity() != null);
        RalmeVelActivity cut = AppStart.next(picker, RalmeVelActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP, cut.getPurpose());
        assertEquals(1, cut.loadAttachItems().size());

        assertTrue(AppStart.requested("PUT /oss/"));
        assertTrue(AppStart.requested("POST /audio2subtitle/url"));
        assertTrue(AppStart.requested("POST /audio2subtitle/pollWordClip"));
        assertTrue(AppStart.until(() -> cut.binding.loadingPlaceholder.getVisibility() == View.GONE));
        assertEquals(cut.getString(R.string.recognize_done), ((TextView) cut.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(cut.binding.menuLayout.getBtnSelect().isEnabled());
        assertTrue(cut.presenter.utterances.isEmpty());

        cut.binding.tvComplete.performClick();
        shadowOf(cut.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.export_button).performClick();
        Intent subscribe = shadowOf(cut).getNextStartedActivityForResult().intent;
        assertEquals("文字快剪", subscribe.getStringExtra("SOURCE_ACTIVITY"));
    }
}
