// Stand-in for the SenseTime face SDK (com.sensetime.stmobile), proprietary and licence-checked, which
// no registry serves. Without the vendor's engine no licence can be activated: the licence check
// always refuses, and every engine call answers with the refusal code, which the app handles as a
// failed licence.
package com.sensetime.stmobile.params;

/** Result codes of the SDK's calls. */
public enum STResultCode {
    ST_OK(0),
    /** The licence is missing, invalid or not activated. */
    ST_E_NO_LICENSE(-1);

    private final int resultCode;

    STResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
