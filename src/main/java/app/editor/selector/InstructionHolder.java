/*
 * Event collector built from an edit presenter. The constructor throws through Kotlin's null check
 * when the presenter is null, and the class declares no methods of its own.
 */
package app.editor.selector;

import app.track.collect.EventCollector;
import app.video.edit.action.VideoEditPresenter;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public final class InstructionHolder implements EventCollector {

    public InstructionHolder(VideoEditPresenter instruction) {
        super();
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        new WeakReference<>(instruction);
        new DecimalFormat("#.#");
    }
}
