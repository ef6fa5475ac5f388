// Stand-in for the SenseTime face SDK (com.sensetime.stmobile), proprietary and licence-checked, which
// no registry serves. Without the vendor's engine no licence can be activated: the licence check
// always refuses, and every engine call answers with the refusal code, which the app handles as a
// failed licence.
package com.sensetime.stmobile.model;

/**
 * Faces and bodies found in one image. Nothing is ever detected here, so a result holds no points
 * and turning, mirroring or scaling it leaves it as it is.
 */
public class STHumanAction {
    public static STHumanAction humanActionResize(float scale, STHumanAction humanAction) {
        return humanAction;
    }

    public static STHumanAction humanActionMirror(int width, STHumanAction humanAction) {
        return humanAction;
    }

    public static STHumanAction humanActionRotate(int width, int height, int rotation, boolean resize,
                                                  STHumanAction humanAction) {
        return humanAction;
    }
}
