package app.tracking.attach.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.instancetext.InstanceTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tracking.attach.info.AttachBounds;
import versa.recognize.pool.tracking3d.InstanceDesc;

/** An instance's label is drawn over the instance: at its centre's x across and its y down the preview. */
@RunWith(RobolectricTestRunner.class)
public class InstanceOverlayItemTest {

    @Test
    public void labelSitsAtTheInstanceCentre() {
        InstanceDesc desc = new InstanceDesc(null, new PointF(0.25f, 0.75f), new byte[0], 0f, 0, 0, 0, 1, 0);
        InstanceTextView view = new InstanceTextView(RuntimeEnvironment.getApplication());
        view.setPreviewRect(new Rect(0, 0, 1000, 1000));
        view.setInstanceTexts(Collections.<AttachBounds>singletonList(new InstanceOverlayItem(null, null, desc)));
        List<float[]> drawn = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new float[]{x, y});
            }
        });
        assertEquals(1, drawn.size());
        // The text starts a little right of the centre and its baseline lies a little above it.
        assertTrue(drawn.get(0)[0] > 250 && drawn.get(0)[0] < 500);
        assertTrue(drawn.get(0)[1] > 500 && drawn.get(0)[1] < 750);
    }
}
