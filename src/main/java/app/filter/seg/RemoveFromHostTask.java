/*
 * When run, unregisters a filter from its frame host's time listeners; the filter's resource
 * release posts it to the UI thread so the host's list is changed on that thread.
 */
package app.filter.seg;

import app.gl.texturepool.OpenGlTextureFilter;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveFromHostTask implements Runnable {
    public final TextureFrameFilter owner;

    public RemoveFromHostTask(TextureFrameFilter textureFrameFilter) {
        this.owner = textureFrameFilter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextureFrameFilter textureFrameFilter = this.owner;
        Intrinsics.checkNotNullParameter(textureFrameFilter, "this$0");
        OpenGlTextureFilter openGlTextureFilter = textureFrameFilter.frameHost;
        // A filter built without a host was never registered, so there is nothing to remove.
        if (openGlTextureFilter != null) {
            Intrinsics.checkNotNullParameter(textureFrameFilter, "receiver");
            openGlTextureFilter.listeners.remove(textureFrameFilter);
        }
    }
}
