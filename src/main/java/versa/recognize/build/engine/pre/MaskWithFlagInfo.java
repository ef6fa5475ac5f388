/*
 * Immutable holder for one mask bitmap, its box and a flag that VersaPreProcessEngine only ever
 * sets to 0 or 1.
 */
package versa.recognize.build.engine.pre;

import android.graphics.Bitmap;

import versa.recognize.build.engine.BoundaryBox;

public class MaskWithFlagInfo {

    public MaskWithFlagInfo(Bitmap alpha, BoundaryBox position, int flag) {
        this.alpha = alpha;
        this.position = position;
        this.flag = flag;
    }

    private final Bitmap alpha;
    private final BoundaryBox position;
    private final int flag;


    public Bitmap getAlpha() {
        return alpha;
    }

    public int getFlag() {
        return flag;
    }

    public BoundaryBox getPosition() {
        return position;
    }
}
