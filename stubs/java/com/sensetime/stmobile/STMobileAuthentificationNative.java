// Stand-in for the SenseTime face SDK (com.sensetime.stmobile), proprietary and licence-checked, which
// no registry serves. Without the vendor's engine no licence can be activated: the licence check
// always refuses, and every engine call answers with the refusal code, which the app handles as a
// failed licence.
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.params.STResultCode;

/** Licence activation. */
public final class STMobileAuthentificationNative {
    private STMobileAuthentificationNative() {
    }

    /** Checks an activation code against the licence: always refused. */
    public static int checkActiveCodeFromBuffer(Context context, String license, int licenseSize,
                                                String activeCode, int activeCodeSize) {
        return STResultCode.ST_E_NO_LICENSE.getResultCode();
    }

    /** Makes an activation code for the licence: none can be made, so null. */
    public static String generateActiveCodeFromBuffer(Context context, String license, int licenseSize) {
        return null;
    }
}
