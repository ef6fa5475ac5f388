/*
 * Contract for a segmentation processor whose model can be loaded and unloaded and which can
 * compute a target's frame description.
 */
package recognize.track.engine;

import app.reco.attach.MaterialLoadContract;

import recognize.preprocess.ThingSegmentTask;

import segment.process.SegProcessor;
import segment.result.BitmapPair;

public interface TrackEngine<T extends BitmapPair> extends MaterialLoadContract, SegProcessor<T> {
    void load();

    void unload();

    float[] getFrameDescription(ThingSegmentTask preSegThingResult);
}
