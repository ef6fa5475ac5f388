/*
 * Tests how BaseEffect turns slider progress and effect values into each other, and when user
 * drags and auto adjustments are accepted. Each test builds a throwaway anonymous subclass whose
 * left end, right end and anchor are chosen per test. Values outside the range are clamped. A
 * closed effect applies its anchor but keeps its own value. A deselected, unclosed effect accepts
 * auto steps. resetToAuto reopens the effect at progress 40, the constructor's first argument, and
 * arms a single animation step.
 */
package app.video.beauty.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseEffectTest {

    /** A slider from -0.5 to 1 with its anchor at 0 (progress -50 to 100, anchor 0). */
    private static BaseEffect effect(final float left, final float right, final float anchor) {
        // Only the three range methods differ between tests; the 40 passed here is the progress
        // that resetToAuto later restores.
        return new BaseEffect(40f, 0f) {
            @Override public float anchorEffectValue() { return anchor; }
            @Override public float leftEffectValue() { return left; }
            @Override public float rightEffectValue() { return right; }
            @Override public BaseEffect copy() { return this; }
        };
    }

    @Test
    public void userDragIsClampedAndBlocksAutoUntilDeselected() {
        BaseEffect e = effect(-0.5f, 1f, 0f);
        // Not selected: a drag is refused.
        assertFalse(e.adjustEffect(30f));
        e.selectedEffect(true);
        // 150 is past the right end and is clamped to progress 100, which applies the right value
        // 1.
        assertTrue(e.adjustEffect(150f));
        assertEquals(100f, e.getCurrentProgress(), 0f);
        assertEquals(1f, e.getApplyEffectValue(), 1e-6f);
        // While the user's value stands, auto adjustment leaves it alone.
        e.selectedEffect(false);
        // Deselecting does not close the effect, so the auto step below is accepted.
        assertFalse(e.isEffectClosed());
        assertTrue(e.adjustEffectAuto(10f));
        // auto 40 + 10
        assertEquals(50f, e.getCurrentProgress(), 0f);
    }

    @Test
    public void selectedOrClosedEffectIgnoresAuto() {
        BaseEffect e = effect(-0.5f, 1f, 0f);
        e.selectedEffect(true);
        assertFalse(e.adjustEffectAuto(10f));
        e.selectedEffect(false);
        e.closeEffect(true);
        assertFalse(e.adjustEffectAuto(10f));
        // Neither auto call was taken, so progress stays at its starting 0.
        assertEquals(0f, e.getCurrentProgress(), 0f);
    }

    @Test
    public void closedEffectAppliesAnchorButKeepsValue() {
        BaseEffect e = effect(-0.5f, 1f, 0.5f);
        e.setCurrentEffectValue(-0.25f);
        // With anchor 0.5 and value -0.25, the effect's own progress is -25.
        assertEquals(-25f, e.getCurrentProgress(), 1e-4f);
        e.toggleEffect();
        // Closed, it applies the anchor (progress 50) while -0.25 stays stored for reopening.
        assertEquals(50f, e.getApplyProgress(), 0f);
        assertEquals(0.5f, e.getApplyEffectValue(), 1e-6f);
        e.toggleEffect();
        assertEquals(-0.25f, e.getApplyEffectValue(), 1e-6f);
    }

    @Test
    public void reversedRangeClampsToItsEnds() {
        // Left 1, right -1: progress runs -100..100 and values outside are clamped.
        BaseEffect e = effect(1f, -1f, 0f);
        e.setCurrentEffectValue(2f);
        // The value 2 lies beyond the left end 1, so it is clamped there and reported as progress
        // -100.
        assertEquals(-100f, e.getCurrentProgress(), 1e-4f);
        assertEquals(1f, e.getApplyEffectValue(), 1e-6f);
    }

    @Test
    public void resetToAutoAnimatesOnce() {
        BaseEffect e = effect(-0.5f, 1f, 0f);
        e.closeEffect(true);
        assertTrue(e.resetToAuto());
        assertFalse(e.isEffectClosed());
        assertEquals(40f, e.getCurrentProgress(), 0f);
        // Only the first animProgress after a reset returns true.
        assertTrue(e.animProgress());
        assertFalse(e.animProgress());
    }
}
