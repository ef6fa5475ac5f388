// Stand-in for the SenseTime face SDK (com.sensetime.stmobile), proprietary and licence-checked, which
// no registry serves. Without the vendor's engine no licence can be activated: the licence check
// always refuses, and every engine call answers with the refusal code, which the app handles as a
// failed licence.
package com.sensetime.stmobile.model;

/** Where to render to; nothing renders here. */
public class STEffectRenderOutParam {
    public STEffectRenderOutParam(STEffectTexture texture, Object image, Object humanAction) {
    }
}
