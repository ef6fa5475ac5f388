/*
 * Builds a group whose label2 text joins three parts: up to four leading characters of the first
 * utterance, a localized string carrying the summed duration, and up to four trailing characters
 * of the last utterance. It reports fully deleted, not fully active and all stutter whatever its
 * content.
 */
package ralmevel.selection;

import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.util.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class LabeledGroup extends UtteranceGroup {

    public final String label2;

    public LabeledGroup(@NotNull List<UtteranceWrapper> utterances) {
        super(utterances);
        Intrinsics.checkNotNullParameter(utterances, "utterances");
        // Each utterance adds end minus start, and the sum is divided by 1,000,000 with integer
        // division, so 2,500,000 plus 1,500,000 gives 4.
        long l2 = (utterances.stream().mapToLong(e -> (e.utterance.getEnd_time() - e.utterance.getStart_time())).sum()) / 1000000;
        String text = utterances.get(0).utterance.getText();
        String text2 = ((UtteranceWrapper) StringHelpers.getFromEnd(utterances, 1)).utterance.getText();
        int length = Math.min(4, text.length());

        String substring = text.substring(0, length);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");

        // Math.max keeps short texts whole: "ok" yields "ok", and "hello" yields "ello".
        String substring2 = text2.substring(Math.max(0, text2.length() - 4), text2.length());
        Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String…ing(startIndex, endIndex)");
        this.label2 = substring + VideoUtils.appContext.getString(R.string.group_label2, l2) + substring2;
    }

    @Override
    public boolean isFullyDeleted() {
        return true;
    }

    @Override
    public boolean isFullyActive() {
        return false;
    }

    @Override
    public boolean isAllStutter() {
        return true;
    }

}
