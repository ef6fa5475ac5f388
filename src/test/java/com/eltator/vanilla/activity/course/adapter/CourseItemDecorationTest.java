/*
 * Lays out a real two-column grid of four items, each 100 px high, in a 1000x1000 RecyclerView,
 * then asks CourseItemDecoration for the offsets of individual children. The expected rects are
 * built from the decoration's own edgeSpacing, itemSpacing and verticalSpacing fields, so the test
 * holds for any values those fields take.
 */
package com.eltator.vanilla.activity.course.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * The course tab's two-column grid: outer edges get the edge spacing, the gap between the
 * columns is split in half, and every row but the first keeps the vertical spacing above it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseItemDecorationTest {

    @Test
    public void twoColumnsSplitTheGapAndRowsAfterTheFirstAreSpaced() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        // With span count 2, positions 0 and 1 form the first row and positions 2 and 3 form the
        // second.
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // Measure and layout are needed so the list creates its child views; without them
        // getChildAt would return no children to query.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        CourseItemDecoration decoration = new CourseItemDecoration(context);

        Rect left = new Rect();
        decoration.getItemOffsets(left, list.getChildAt(0), list, new RecyclerView.State());
        // Position 0 is in the left column of the first row: edge spacing on the outer left, half
        // the gap on the right, and no top offset. The half uses integer division, so an
        // itemSpacing of 9 gives 4 per side and a gap of 8.
        assertEquals(new Rect(decoration.edgeSpacing, 0, decoration.itemSpacing / 2, 0), left);

        Rect right = new Rect();
        decoration.getItemOffsets(right, list.getChildAt(1), list, new RecyclerView.State());
        assertEquals(new Rect(decoration.itemSpacing / 2, 0, decoration.edgeSpacing, 0), right);

        Rect secondRow = new Rect();
        // Child 3 is position 3, in the right column of the second row. It mirrors the right
        // column of the first row but adds verticalSpacing above, because it is not in the first
        // row.
        decoration.getItemOffsets(secondRow, list.getChildAt(3), list, new RecyclerView.State());
        assertEquals(new Rect(decoration.itemSpacing / 2, decoration.verticalSpacing, decoration.edgeSpacing, 0), secondRow);
    }
}
