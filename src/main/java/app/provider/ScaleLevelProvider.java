/*
 * Maps the device performance tier to a count. Tier 1 gives 3, tier 2 gives 6 and tier 3 gives 9,
 * and any other tier falls back to 3. A new detector is created on every call.
 */
package app.provider;

import app.video.bridge.CounterSource;
import app.video.effect.HardwareTierDetector;

public final class ScaleLevelProvider implements CounterSource {
    @Override
    public int count() {
        HardwareTierDetector detector = new HardwareTierDetector();
        int perfTier = detector.getPerformanceTier();
        if (perfTier == 1) {
            return 3;
        }
        if (perfTier != 2) {
            return perfTier != 3 ? 3 : 9;
        }
        return 6;
    }
}
