/*
 * Groups utterances that count as stutters. The group is never fully deleted and always fully
 * active, and is all stutter only when each wrapped utterance is. updateUtteranceStarts adds no
 * time for a StutterGroup holding several utterances.
 */
package ralmevel.selection;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class StutterGroup extends UtteranceGroup {

    public final boolean allStutter;

    public StutterGroup(@NotNull List<UtteranceWrapper> utterances) {
        super(utterances);
        Intrinsics.checkNotNullParameter(utterances, "utterances");
        // true when every utterance of the group is a stutter (also for an empty list)
        boolean allStutter = true;
        for (UtteranceWrapper wrapper : utterances) {
            if (!wrapper.allStutter) {
                allStutter = false;
                // The first non-stutter settles the result, so the loop stops there.
                break;
            }
        }
        this.allStutter = allStutter;
    }

    @Override
    public boolean isFullyDeleted() {
        return false;
    }

    @Override
    public boolean isFullyActive() {
        return true;
    }

    @Override
    public boolean isAllStutter() {
        return this.allStutter;
    }
}
