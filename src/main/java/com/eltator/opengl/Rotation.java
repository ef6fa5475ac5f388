/*
 * Four screen rotations in quarter turns. asInt maps each one to its angle in degrees, from NORMAL
 * at 0 to ROTATION_270 at 270, and the Companion object holds no members.
 */
package com.eltator.opengl;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;

    public static final Companion Companion = new Companion(null);

    public final int asInt() {
        switch (this) {
            case NORMAL:
                return 0;

            case ROTATION_90:
                return  90;

            case ROTATION_180:
                return  180;

            case ROTATION_270:
                return  270;

            default:
                // Unreachable for the four constants; it makes the switch end in a return or throw
                // on every path.
                throw new NoWhenBranchMatchedException();
        }
    }



    public static final class Companion {
        public /* synthetic */ Companion(final DefaultConstructorMarker marker) {
        }
    }

}
