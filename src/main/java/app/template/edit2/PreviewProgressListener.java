/*
 * Mirrors preview segment progress into the progress text of the use-template screen, and clears
 * that text when the segment finishes.
 */
package app.template.edit2;

import android.widget.TextView;

import com.eltator.vanilla.databinding.FragmentUseTemplateEditBinding;
import com.eltator.vanilla.widget.PreviewVideoTextureView;

import app.core.VideoUtils;

import kotlin.math.MathKt;

public final class PreviewProgressListener implements PreviewVideoTextureView.SegCallback {
    public final FragmentUseTemplateEditBinding binding;

    public PreviewProgressListener(FragmentUseTemplateEditBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onSegFinished() {
        this.binding.progressText.setText("");
    }

    @Override
    public void onSegProgress(float progress) {
        TextView textView = this.binding.progressText;
        // The float progress is rounded to the nearest whole number and suffixed with a percent
        // sign before it is formatted into the string resource, so 42.6 shows as 43%.
        textView.setText(VideoUtils.appContext.getString(2131821457, MathKt.roundToInt(progress) + "%"));
    }
}
