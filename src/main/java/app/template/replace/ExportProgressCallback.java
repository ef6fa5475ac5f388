/*
 * Export callback that shows progress in a ProgressDialog and dismisses the dialog when all
 * exports finish; the success and failure results only get null checks. Progress is rounded to the
 * nearest integer and shown both as the bar value and as a percent message.
 */
package app.template.replace;

import android.app.ProgressDialog;

import app.template.mkn.VideoExporter.ExportCallback;

import com.eltator.vanilla.template.business.model.GrayScaleVideoExportResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class ExportProgressCallback implements ExportCallback {
    public final ProgressDialog progressDialog;

    public ExportProgressCallback(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(GrayScaleVideoExportResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
    }

    @Override
    public void onProgress(float f) {
        // For example, 42.6 becomes 43, shown as a bar value of 43 and the message "43%".
        progressDialog.setProgress(MathKt.roundToInt(f));
        progressDialog.setMessage(MathKt.roundToInt(f) + "%");
    }

    @Override
    public void onSuccess(GrayScaleVideoExportResult grayScaleVideoExportResult) {
        Intrinsics.checkNotNullParameter(grayScaleVideoExportResult, "grayScaleVideoExportResult");
    }

    @Override
    public void onAllFinished() {
        progressDialog.dismiss();
    }
}
