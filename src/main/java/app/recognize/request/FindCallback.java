/*
 * Adds lifecycle control to a find service, letting callers reset it and start or pause work per
 * find type, alongside material-load hooks.
 */
package app.recognize.request;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.recognize.frame2.FrameInfo;

import app.reco.attach.MaterialLoadContract;

import segment.result.SegFrame;

public interface FindCallback<State extends FrameInfo, Result extends SegFrame<State>>
        extends MaterialLoadContract, FindService<State, Result> {
    void reset();
    void pause(FindSegType type);
    void resume();

    void start(FindSegType type);
}
