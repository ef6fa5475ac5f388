/*
 * Binds the generic find callback to FrameInfo frames and FindSegThingFrameResult results.
 */
package app.find.thing;

import segment.thing.FindSegThingFrameResult;
import app.recognize.frame2.FrameInfo;
import app.recognize.request.FindCallback;

public interface FindThingCallback extends FindCallback<FrameInfo, FindSegThingFrameResult> {
}
