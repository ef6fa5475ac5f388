/*
 * Base dialog that removes the title bar and gives the window a transparent background, so
 * subclasses draw their whole frame from their own layout.
 */
package app.ui.misc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

@Keep
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Window window = getWindow();
        if (window != null) {
            // requestFeature has to be called before any content is set, which is why it runs here
            // in the constructor, ahead of a subclass's setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
