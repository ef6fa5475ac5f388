// Stand-in for the SenseTime face SDK (com.sensetime.stmobile), proprietary and licence-checked, which
// no registry serves. Without the vendor's engine no licence can be activated: the licence check
// always refuses, and every engine call answers with the refusal code, which the app handles as a
// failed licence.
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.params.STResultCode;

/** Face and body detection. */
public class STMobileHumanActionNative {
    public int createInstanceFromAssetFile(String modelPath, int config, AssetManager assets) {
        return STResultCode.ST_E_NO_LICENSE.getResultCode();
    }

    public int addSubModelFromAssetFile(String modelPath, AssetManager assets) {
        return STResultCode.ST_E_NO_LICENSE.getResultCode();
    }

    /** Frees the native instance; the stand-in holds none. */
    public void destroyInstance() {
    }

    /** Detects nothing without a licensed engine: null. */
    public STHumanAction humanActionDetect(byte[] image, int format, long config, int rotate, int width, int height) {
        return null;
    }
}
