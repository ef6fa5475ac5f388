/*
 * Tests HighlightArea, which keeps its spans sorted by start. Adding a span merges it with any
 * span it overlaps or touches. Removing a span cuts that range out of the stored spans. Items are
 * compared by value, so freshly built items can serve as expected results.
 */
package com.eltator.library.video.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class HighlightAreaTest {

    private static HighlightArea.Item item(long in, long out) {
        return new HighlightArea.Item(in, out);
    }

    @Test
    public void addMergesOverlappingAndTouchingSpans() {
        HighlightArea area = new HighlightArea();
        area.addHighlight(item(20, 30));
        area.addHighlight(item(0, 10));
        // (10,15) touches (0,10) at 10 and merges into (0,15); (20,30), added first, still comes
        // last.
        area.addHighlight(item(10, 15));
        assertEquals(Arrays.asList(item(0, 15), item(20, 30)), area.getHighlights());

        // (5,25) overlaps both spans and covers the 15 to 20 gap, leaving a single span (0,30).
        area.addHighlight(item(5, 25));
        assertEquals(Arrays.asList(item(0, 30)), area.getHighlights());
    }

    @Test
    public void removeCutsTheSpanOutOfStoredSpans() {
        HighlightArea area = new HighlightArea();
        area.addHighlight(item(0, 30));
        area.addHighlight(item(40, 50));

        area.removeHighlight(item(60, 70));
        assertEquals(Arrays.asList(item(0, 30), item(40, 50)), area.getHighlights());

        // (10,45) trims (0,30) down to (0,10) and trims (40,50) to (45,50).
        area.removeHighlight(item(10, 45));
        assertEquals(Arrays.asList(item(0, 10), item(45, 50)), area.getHighlights());
    }

    @Test
    public void removeKeepsSpansThatOnlyTouchTheRemovedSpan() {
        HighlightArea area = new HighlightArea();
        area.addHighlight(item(0, 10));
        area.addHighlight(item(20, 30));

        // The stored spans share only the end points 10 and 20 with the removed span, so nothing
        // is cut.
        area.removeHighlight(item(10, 20));
        assertEquals(Arrays.asList(item(0, 10), item(20, 30)), area.getHighlights());
    }

    @Test
    public void spansOfLongTracksStaySortedAndMerge() {
        // 50 minutes in microseconds: the gap to 0 does not fit in an int.
        long late = 3_000_000_000L;
        HighlightArea area = new HighlightArea();
        area.addHighlight(item(0, 10));
        area.addHighlight(item(late, late + 10));
        area.addHighlight(item(5, 8));
        // (5,8) lies inside (0,10) and is absorbed; the late span keeps its place after it.
        assertEquals(Arrays.asList(item(0, 10), item(late, late + 10)), area.getHighlights());
    }
}
