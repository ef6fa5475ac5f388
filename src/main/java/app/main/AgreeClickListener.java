/*
 * Press handler for the read-only policy's agree button: it sets the shared static agreed flag
 * before dismissing, so later showReadOnlyPolicy calls skip the popup.
 */
package app.main;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.core.common.util.ui.touch.PressFeedbackListener;

public final class AgreeClickListener extends PressFeedbackListener {
   public final PopupWindow popupWindow;

   @Override
   public void performPress(@NonNull View v) {
      ReadOnlyPolicyPopup.agreed = true;
      popupWindow.dismiss();
   }

   public AgreeClickListener(PopupWindow window) {
      super();
      popupWindow = window;
   }
}
