/*
 * Immutable holder that pairs an edit presenter with a confirm/cancel layer; the constructor
 * rejects a null for either, so both public final fields are always set.
 */
package app.video.effect.instruction;

import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;

import kotlin.jvm.internal.Intrinsics;

public final class InstructionLayerPair {
    public final VideoEditPresenter instruction;
    public final ConfirmCancelLayer layer;

    public InstructionLayerPair(VideoEditPresenter instruction, ConfirmCancelLayer layer) {
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        Intrinsics.checkNotNullParameter(layer, "layer");
        this.instruction = instruction;
        this.layer = layer;
    }
}
