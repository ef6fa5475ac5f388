package app.gl.texturepool;

import i.Metadata;

@Metadata
public interface TimeListener {

    /**
     * Called by drawFrame after each draw with that frame's effect time.
     */
    void onEffectTime(long time);

}
