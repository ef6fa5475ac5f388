/*
 * A volume popup dialog whose layout holds a single seek bar. The constructor inflates the layout
 * by resource id, finds the seek bar and wraps both in a binding. Callers set volumeListener, and
 * VolumeMenuListener reads it to report the seek bar position.
 */
package app.template.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.eltator.vanilla.databinding.LayoutMenuVolumnBinding;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeMenu extends TemplateDialog {
    public final LayoutMenuVolumnBinding binding;
    /**
     * This may stay null, and VolumeMenuListener then reports nothing.
     */
    public VolumeListener volumeListener;

    public interface VolumeListener {
        void onVolumeChanged(float volume);
    }

    public VolumeMenu(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(2131493174, null, false);
        BaseSeekBar seekBar = (BaseSeekBar) view.findViewById(2131297834);
        // If the seek bar is missing, construction fails with the resource name of the missing id
        // instead of building a binding around null.
        if (seekBar == null) {
            String resourceName = view.getResources().getResourceName(2131297834);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LayoutMenuVolumnBinding inflate = new LayoutMenuVolumnBinding((LinearLayout) view, seekBar);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.from(context))");
        this.binding = inflate;
    }
}
