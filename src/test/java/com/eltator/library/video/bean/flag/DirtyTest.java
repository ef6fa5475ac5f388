/*
 * Tests Dirty, a set of ClipDirtyFlag bits with an optional extra value per flag. A composite flag
 * sets several bits at once. ClipDirtyFlag.Companion.check lists the set flags by name. The copy
 * constructor and addDirties merge flags and extras.
 */
package com.eltator.library.video.bean.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DirtyTest {

    @Test
    public void compositeFlagSetsAndMatchesEachOfItsBits() {
        Dirty dirty = new Dirty();
        // SPEED_DIRTY sets the OUTPOINT and POSITION bits as well, but not MATRIX.
        dirty.setDirty(ClipDirtyFlag.SPEED_DIRTY);
        assertTrue(dirty.isDirty(ClipDirtyFlag.OUTPOINT_DIRTY));
        assertTrue(dirty.isDirty(ClipDirtyFlag.POSITION_DIRTY));
        assertFalse(dirty.isDirty(ClipDirtyFlag.MATRIX_DIRTY));

        dirty.setDirty(ClipDirtyFlag.TRACK_DIRTY);
        // Every name is followed by " | ", the last one included; after clearDirty the string is
        // empty.
        assertEquals("SPEED_DIRTY | TRACK_CLIP_DIRTY | TRACK_ORDER_DIRTY | ",
                ClipDirtyFlag.Companion.check(dirty));

        dirty.clearDirty();
        assertFalse(dirty.isDirty());
        assertEquals("", ClipDirtyFlag.Companion.check(dirty));
    }

    @Test
    public void extrasKeepEarlierValueOnNullAndMergedValueWins() {
        Dirty dirty = new Dirty();
        dirty.setDirty(ClipDirtyFlag.COPY_DIRTY, "source-1");
        // Setting the flag again without an extra keeps "source-1".
        dirty.setDirty(ClipDirtyFlag.COPY_DIRTY);
        assertEquals("source-1", dirty.getDirtyExtra(ClipDirtyFlag.COPY_DIRTY));

        Dirty copy = new Dirty(dirty);
        Dirty other = new Dirty();
        other.setDirty(ClipDirtyFlag.COPY_DIRTY, "source-2");
        other.setDirty(ClipDirtyFlag.FLIP_DIRTY);
        // addDirties ORs in the other Dirty's bits, and its extra for COPY_DIRTY replaces the
        // copy's.
        copy.addDirties(other);

        assertEquals("source-2", copy.getDirtyExtra(ClipDirtyFlag.COPY_DIRTY));
        assertEquals(ClipDirtyFlag.COPY_DIRTY | ClipDirtyFlag.FLIP_DIRTY, copy.getDirtyValue());
        // The copy is independent of the Dirty it was made from.
        assertEquals("source-1", dirty.getDirtyExtra(ClipDirtyFlag.COPY_DIRTY));
        assertEquals(ClipDirtyFlag.COPY_DIRTY, dirty.getDirtyValue());
    }
}
