/*
 * Wraps a three-item stub adapter in HeadRecyclerViewAdapter. The tests check that position 0
 * becomes the head and that every inner position moves up by one in both directions: binding
 * passes down from the wrapper to the inner adapter, and change notifications pass up from the
 * inner adapter to the wrapper's observers.
 */
package com.eltator.vanilla.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The caption font and colour lists show a head item before their own items; the wrapped adapter
 * keeps its own positions.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadRecyclerViewAdapterTest {

    /**
     * The stub has three items, all of view type 7, so the wrapper's own types can be told apart.
     * It records each position it is asked to bind.
     */
    static class Inner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Integer> bound = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemViewType(int position) {
            return 7;
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    @Test
    public void headComesFirstAndInnerPositionsShiftByOne() {
        Inner inner = new Inner();
        // The layout resource given here is what the wrapper inflates for its head item.
        HeadRecyclerViewAdapter adapter = new HeadRecyclerViewAdapter(inner, R.layout.item_color_edit_colors);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // The 3 inner items plus the 1 head make 4.
        assertEquals(4, adapter.getItemCount());
        assertEquals(HeadRecyclerViewAdapter.TYPE_HEAD, adapter.getItemViewType(0));
        assertEquals(7, adapter.getItemViewType(1));
        RecyclerView.ViewHolder head = adapter.onCreateViewHolder(parent, HeadRecyclerViewAdapter.TYPE_HEAD);
        assertTrue(head instanceof HeadRecyclerViewAdapter.HeadViewHolder);

        // Binding the head at position 0 should not reach the inner adapter. Outer position 3
        // binds inner position 2, so 2 is the only recorded position.
        adapter.onBindViewHolder(head, 0);
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 7), 3);
        assertEquals(List.of(2), inner.bound);
    }

    @Test
    public void innerChangesAreReportedAfterTheHead() {
        Inner inner = new Inner();
        HeadRecyclerViewAdapter adapter = new HeadRecyclerViewAdapter(inner, R.layout.item_color_edit_colors);
        List<String> events = new ArrayList<>();
        // In RecyclerView every range-changed notification reaches observers through the
        // three-argument onItemRangeChanged, so overriding that form catches changes with or
        // without a payload.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                events.add("changed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart + " " + itemCount);
            }
        });
        // Inner change at 0 is reported as outer 1. Inner removal of 2 items from 1 is reported as
        // 2 items from outer 2.
        inner.notifyItemChanged(0);
        inner.notifyItemRangeRemoved(1, 2);
        assertEquals(List.of("changed 1 1", "removed 2 2"), events);
    }
}
