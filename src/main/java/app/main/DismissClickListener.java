/*
 * Press handler that only dismisses the popup it was built with; the read-only policy popup uses
 * it for its close button, leaving the agreed flag unchanged.
 */
package app.main;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.core.common.util.ui.touch.PressFeedbackListener;

public final class DismissClickListener extends PressFeedbackListener {
   public final PopupWindow popupWindow;

   @Override
   public void performPress(@NonNull View v) {
      popupWindow.dismiss();
   }

   public DismissClickListener(PopupWindow window) {
      super();
      popupWindow = window;
   }
}
