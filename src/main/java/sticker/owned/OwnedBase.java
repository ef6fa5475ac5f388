/*
 * Abstract download callback for local resource layers that keeps the owner string given at
 * construction.
 */
package sticker.owned;

import app.video.layer.download.LocalResourceLayer;

public abstract class OwnedBase<T> implements LocalResourceLayer.DownloadCallback {

    public final String owner;

    public OwnedBase(String owner) {
        this.owner = owner;
    }
}
