/*
 * Builds and configures one native human-action detector from bundled asset models. The
 * constructor creates the native object, loads the base face model and logs the outcome under the
 * StDetector tag. Only if that load returned 0 does it add four sub-models one after another,
 * logging each. toResultText turns a result code into the success or failure label used in those
 * log lines.
 */
package app.beauty.mask.detect;

import android.content.Context;

import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.params.STResultCode;

import app.core.VideoUtils;
import app.log.AppLog;

public final class FaceModelLoader {
    /**
     * Created once per loader and never replaced; HumanActionDetector reads it directly to run
     * detection.
     */
    public final STMobileHumanActionNative humanActionNative;

    public final String toResultText(int resultCode) {
        // Only a code equal to ST_OK gets the success label; every other code gets the failure
        // label.
        return resultCode == STResultCode.ST_OK.getResultCode() ? "成功" : "失败";
    }

    public FaceModelLoader() {
        this.humanActionNative = new STMobileHumanActionNative();
        // Assets come from VideoUtils.appContext, so that context must be set before any loader is
        // built, or getAssets() throws NullPointerException.
        int faceResult = this.humanActionNative.createInstanceFromAssetFile("st/models/M_SenseME_Face_Picture_5.3.3.model", 328128, VideoUtils.appContext.getAssets());
        String[] faceLog = new String[]{"初始化人脸106模型 " + this.toResultText(faceResult) + " , resultCode = " + faceResult};
        AppLog.infoAll("StDetector", faceLog);
        // the sub-models are only added once the base face model has loaded
        if (faceResult == 0) {
            String extraModel = "st/models/M_SenseME_Face_Extra_Advanced_6.0.11.model";
            STMobileHumanActionNative extraNative = this.humanActionNative;
            Context extraContext = VideoUtils.appContext;
            // Sub-model results are only logged; a failed one neither throws nor stops the later
            // ones from being tried.
            int extraResult = extraNative.addSubModelFromAssetFile(extraModel, extraContext.getAssets());
            String[] extraLog = new String[]{"初始化204点 " + this.toResultText(extraResult) + " , resultCode = " + extraResult};
            AppLog.infoAll("StDetector", extraLog);
            String mouthModel = "st/models/M_SenseAR_Segment_MouthOcclusion_FastV1_1.1.2.model";
            STMobileHumanActionNative mouthNative = this.humanActionNative;
            Context mouthContext = VideoUtils.appContext;
            int mouthResult = mouthNative.addSubModelFromAssetFile(mouthModel, mouthContext.getAssets());
            String[] mouthLog = new String[]{"初始化嘴唇分割 " + this.toResultText(mouthResult) + " , resultCode = " + mouthResult};
            AppLog.infoAll("StDetector", mouthLog);
            String irisModel = "st/models/M_SenseME_Iris_2.0.0.model";
            STMobileHumanActionNative irisNative = this.humanActionNative;
            Context irisContext = VideoUtils.appContext;
            int irisResult = irisNative.addSubModelFromAssetFile(irisModel, irisContext.getAssets());
            String[] irisLog = new String[]{"初始化眼球轮廓 " + this.toResultText(irisResult) + " , resultCode = " + irisResult};
            AppLog.infoAll("StDetector", irisLog);
            String hairModel = "st/models/M_SenseME_Segment_Hair_1.3.4.model";
            STMobileHumanActionNative hairNative = this.humanActionNative;
            Context hairContext = VideoUtils.appContext;
            int hairResult = hairNative.addSubModelFromAssetFile(hairModel, hairContext.getAssets());
            String[] hairLog = new String[]{"初始化头发分割 " + this.toResultText(hairResult) + " , resultCode = " + hairResult};
            AppLog.infoAll("StDetector", hairLog);
        }
    }
}
