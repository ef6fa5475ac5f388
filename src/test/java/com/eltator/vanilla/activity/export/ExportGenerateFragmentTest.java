/*
 * Hosts ExportGenerateFragment in a small activity that supplies a 90x160 thumbnail, with a
 * Recorder as its callback, and checks the mask width and the progress text for several progress
 * values, and what cancel reports. setUp fills VideoUtils' static contexts and initialises Fresco
 * before the fragment is added. It then commits the fragment and idles the main looper, so the
 * view exists when each test starts.
 */
package com.eltator.vanilla.activity.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.VideoUtils;
import app.export.ui.ThumbnailProvider;

/**
 * The export progress screen: the mask covers the part not exported yet, out-of-range progress is
 * ignored, and cancel reaches the export callback as an export start (which stops the compile).
 */
@RunWith(RobolectricTestRunner.class)
public class ExportGenerateFragmentTest {

    /**
     * Public and static so Robolectric can create it through its no-argument constructor.
     */
    public static class Host extends FragmentActivity implements ThumbnailProvider {
        @Override
        public Bitmap getThumbnail() {
            return Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Keeps the last fragment passed to each callback; a null field means that callback never ran.
     */
    static class Recorder implements ExportGenerateFragment.Callback {
        ExportGenerateFragment started;
        ExportGenerateFragment ended;

        @Override
        public void onExportStart(ExportGenerateFragment fragment) {
            started = fragment;
        }

        @Override
        public void onExportEnd(ExportGenerateFragment fragment) {
            ended = fragment;
        }
    }

    private ExportGenerateFragment fragment;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        VideoUtils.sAppContext = RuntimeEnvironment.getApplication();
        VideoUtils.appContext = VideoUtils.sAppContext;
        Fresco.initialize(VideoUtils.sAppContext);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new ExportGenerateFragment();
        // Set before the fragment is added, so the callback is already in place when its view is
        // built.
        fragment.listener = recorder;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the width from the layout params rather than the measured width, so no layout pass is
     * needed after updateProgress.
     */
    private int maskWidth() {
        View mask = fragment.requireView().findViewById(R.id.iv_mask);
        return ((ConstraintLayout.LayoutParams) mask.getLayoutParams()).width;
    }

    @Test
    public void progressSetsMaskOverTheRestAndIgnoresValuesOutOfRange() {
        // The thumbnail is measured to 400 px wide. At 25 percent the mask covers the remaining 75
        // percent: 400 × 0.75 = 300.
        fragment.thumbnail.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        fragment.updateProgress(25f);
        assertEquals(300, maskWidth());
        TextView progress = fragment.requireView().findViewById(R.id.tv_progress);
        CharSequence shown = progress.getText();

        // 150 lies above 100 and -1 below 0. Both are ignored, so the mask stays at 300 and the
        // text keeps its previous value.
        fragment.updateProgress(150f);
        fragment.updateProgress(-1f);
        assertEquals(300, maskWidth());
        assertEquals(shown, progress.getText());

        // At 100 percent nothing remains unexported, so the mask width drops to 0.
        fragment.updateProgress(100f);
        assertEquals(0, maskWidth());
    }

    @Test
    public void cancelReportsExportStartToTheCallback() {
        // Cancel reaches onExportStart with this fragment, and onExportEnd is never called.
        AppStart.tap(fragment.requireView().findViewById(R.id.tv_cancel));
        assertSame(fragment, recorder.started);
        assertNull(recorder.ended);
    }
}
