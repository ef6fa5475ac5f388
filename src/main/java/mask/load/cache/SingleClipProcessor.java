package mask.load.cache;

import i.s.b.r_2;

import recognize.mask.RecognizeTrack;

/**
 * Identical to ClipMaskProcessor. The null check on clip runs only after the super constructor has
 * stored it.
 */
public final class SingleClipProcessor extends ClipMaskProcessor {
    public SingleClipProcessor(RecognizeTrack clip) {
        super(clip);
        r_2.e(clip, "clip");
    }
}
