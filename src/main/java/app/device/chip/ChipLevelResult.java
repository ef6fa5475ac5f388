/*
 * Holds a chip level number and its framework type, as returned by ChipLevelJudge.judgeLevel.
 */
package app.device.chip;

import com.eltator.files.model.router.FrameworkType;

public class ChipLevelResult {
    public final int level;
    public final FrameworkType framework;

    public ChipLevelResult(int level, FrameworkType framework) {
        this.level = level;
        this.framework = framework;
    }
}
