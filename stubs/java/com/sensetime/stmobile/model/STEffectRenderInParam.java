// Stand-in for the SenseTime face SDK (com.sensetime.stmobile), proprietary and licence-checked, which
// no registry serves. Without the vendor's engine no licence can be activated: the licence check
// always refuses, and every engine call answers with the refusal code, which the app handles as a
// failed licence.
package com.sensetime.stmobile.model;

/** What to render from: the detection, rotations, mirroring and the input texture; nothing renders here. */
public class STEffectRenderInParam {
    public STEffectRenderInParam(STHumanAction humanAction, Object animalFaces, int rotate, int frontRotate,
                                 boolean needMirror, Object customParam, STEffectTexture texture, Object image) {
    }
}
