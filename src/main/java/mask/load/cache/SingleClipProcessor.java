/*
 * Adds only a null check on the clip, which runs after the parent constructor has stored it.
 */
package mask.load.cache;

import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;

public final class SingleClipProcessor extends ClipMaskProcessor {
    public SingleClipProcessor(RecognizeTrack clip) {
        super(clip);
        Intrinsics.checkNotNullParameter(clip, "clip");
    }
}
