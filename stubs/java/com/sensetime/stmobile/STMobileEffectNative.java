// Stand-in for the SenseTime face SDK (com.sensetime.stmobile), proprietary and licence-checked, which
// no registry serves. Without the vendor's engine no licence can be activated: the licence check
// always refuses, and every engine call answers with the refusal code, which the app handles as a
// failed licence.
package com.sensetime.stmobile;

import android.content.Context;
import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STEffectRenderInParam;
import com.sensetime.stmobile.model.STEffectRenderOutParam;
import com.sensetime.stmobile.params.STResultCode;

/** Beauty and makeup rendering. */
public class STMobileEffectNative {
    public int createInstance(Context context, int config) {
        return STResultCode.ST_E_NO_LICENSE.getResultCode();
    }

    public int destroyInstance() {
        return STResultCode.ST_OK.getResultCode();
    }

    public int setBeautyStrength(int type, float strength) {
        return STResultCode.ST_E_NO_LICENSE.getResultCode();
    }

    public int setBeauty(int type, String path) {
        return STResultCode.ST_E_NO_LICENSE.getResultCode();
    }

    public int setBeautyFromAssetsFile(int type, String path, AssetManager assets) {
        return STResultCode.ST_E_NO_LICENSE.getResultCode();
    }

    /** Renders nothing: the output texture is left as it was. */
    public int render(STEffectRenderInParam in, STEffectRenderOutParam out, boolean needOutputHumanAction) {
        return STResultCode.ST_E_NO_LICENSE.getResultCode();
    }
}
