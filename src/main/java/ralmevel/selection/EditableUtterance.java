/*
 * Ties an utterance index to the one UtteranceWrapper built over its data and words. The wrapper
 * keeps a back reference to this object, and groups take their ordering index from it.
 */
package ralmevel.selection;

import com.eltator.vanilla.net.model.ralmevel.UtteranceData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class EditableUtterance {

    public final int index;

    @NotNull
    public final UtteranceWrapper utterance;

    public EditableUtterance(@NotNull UtteranceData utteranceData, @NotNull List< WordWrapper > words, int index) {
        Intrinsics.checkNotNullParameter(utteranceData, "utteranceData");
        Intrinsics.checkNotNullParameter(words, "words");
        this.index = index;
        // Mask 16 gives the wrapper FoldType.INVISIBLE, and the wrapper starts unchecked.
        this.utterance = new UtteranceWrapper(this, utteranceData, words, false, null, 16);
    }
}
