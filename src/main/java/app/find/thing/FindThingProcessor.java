/*
 * Binds the generic find service to FrameInfo frames and FindSegThingFrameResult results.
 */
package app.find.thing;

import segment.thing.FindSegThingFrameResult;
import app.recognize.frame2.FrameInfo;
import app.recognize.request.FindService;

public interface FindThingProcessor extends FindService<FrameInfo, FindSegThingFrameResult> {
}
