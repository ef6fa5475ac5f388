/*
 * Checks where GridPagerSnapHelper, built for 3 columns by 2 rows, sends a horizontal fling. It
 * tests from the first page and again from partway into the second page. The test builds a real
 * RecyclerView whose size fits exactly one page.
 */
package com.eltator.vanilla.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The music category pager: 3 columns by 2 rows per page, so pages start at 0, 6, 12, ...
 */
@RunWith(RobolectricTestRunner.class)
public class GridPagerSnapHelperTest {

    @Test
    public void flingMovesOnePageFromTheCurrentOne() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // With span count 2 in a horizontal grid, each column holds two positions, so column n
        // holds positions 2n and 2n+1.
        GridLayoutManager manager = new GridLayoutManager(list.getContext(), 2, RecyclerView.HORIZONTAL, false);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // 100 px items in a 300 by 200 list show exactly 3 columns by 2 rows, which is one
                // page of 6 items.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 20 items give pages that start at 0, 6, 12 and 18.
                return 20;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 200);
        GridPagerSnapHelper helper = new GridPagerSnapHelper(3, 2);

        // A positive velocity of 2000 from page 0 goes to 6. A negative velocity from page 0 stays
        // at 0.
        assertEquals(6, helper.findTargetSnapPosition(manager, 2000, 0));
        assertEquals(0, helper.findTargetSnapPosition(manager, -2000, 0));

        // Scrolled into the second page (its first column half out of sight): forward goes to the
        // third page, back to the second page's start.
        list.scrollBy(350, 0);
        // After a 350 px scroll, column 3 (positions 6 and 7) begins at x -50, so the current page
        // starts at 6.
        assertEquals(12, helper.findTargetSnapPosition(manager, 2000, 0));
        assertEquals(6, helper.findTargetSnapPosition(manager, -2000, 0));
    }
}
