/*
 * Wraps a confirm-and-cancel layer in a single final field; passing null makes the constructor
 * throw.
 */
package app.soundeffect.list.download;

import app.video.layer.download.ConfirmCancelLayer;

import kotlin.jvm.internal.Intrinsics;

public final class LayerHolder {
    public final ConfirmCancelLayer layer;

    public LayerHolder(ConfirmCancelLayer confirmCancelLayer) {
        Intrinsics.checkNotNullParameter(confirmCancelLayer, "layer");
        this.layer = confirmCancelLayer;
    }
}
