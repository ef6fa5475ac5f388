/*
 * Places a three-mode BlendingModeAdapter in a horizontal RecyclerView on a Robolectric activity
 * and taps the third row twice. It then checks that the callback fired once with position 2, that
 * selectedPosition moved to 2 and that only that row shows its selected icon.
 */
package com.eltator.vanilla.activity.video.menu.layer.blending;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.AppStart;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import g.p.k.i.c1.blending.BlendingData;
import kotlin.Unit;

/**
 * Blending: tapping a mode in the blending menu hands it to the layer and moves the selection
 * mark; tapping the selected mode again applies nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BlendingModeAdapterTest {

    @Test
    public void tapSelectsModeOnceAndMovesMark() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app);
        List<Integer> applied = new ArrayList<>();
        BlendingData[] modes = {
                new BlendingData("normal", android.R.drawable.btn_default, 0),
                new BlendingData("screen", android.R.drawable.btn_default, 1),
                new BlendingData("multiply", android.R.drawable.btn_default, 2)};
        // The callback records each position it receives; returning Unit.INSTANCE satisfies the
        // Kotlin function type.
        BlendingModeAdapter adapter = new BlendingModeAdapter(modes, (view, position) -> {
            applied.add(position);
            return Unit.INSTANCE;
        });
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Draining the main looper lets the list lay out, so view holders exist for the positions
        // looked up below.
        shadowOf(Looper.getMainLooper()).idle();

        AppStart.tap(holder(list, 2).itemView);
        // The second tap lands on the row that is already selected and must not reach the
        // callback, so applied holds a single 2.
        AppStart.tap(holder(list, 2).itemView);

        assertEquals(List.of(2), applied);
        assertEquals(2, adapter.selectedPosition);
        // Row 0 is not the selected row, so its mark must be hidden.
        assertEquals(View.GONE, holder(list, 0).selectedIcon.getVisibility());
        assertEquals(View.VISIBLE, holder(list, 2).selectedIcon.getVisibility());
    }

    private static BlendingModeAdapter.BlendingViewHolder holder(RecyclerView list, int position) {
        // This returns null if no holder is bound at that position, so callers depend on the
        // layout done earlier. The cast assumes that each row uses BlendingViewHolder.
        return (BlendingModeAdapter.BlendingViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
