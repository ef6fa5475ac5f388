/*
 * Wraps an editing presenter in a single final field; the constructor rejects null before storing
 * it.
 */
package app.soundeffect.list.download;

import app.video.edit.action.VideoEditPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class InstructionHolder {
    public final VideoEditPresenter instruction;

    public InstructionHolder(VideoEditPresenter videoEditPresenter) {
        Intrinsics.checkNotNullParameter(videoEditPresenter, "instruction");
        this.instruction = videoEditPresenter;
    }
}
