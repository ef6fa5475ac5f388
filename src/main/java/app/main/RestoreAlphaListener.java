/*
 * Dismiss listener that sets the saved window attributes back to full alpha and applies them to
 * the host's activity window, reversing any dimming stored in those attributes.
 */
package app.main;

import android.view.WindowManager;
import android.widget.PopupWindow;

public final class RestoreAlphaListener implements PopupWindow.OnDismissListener {
   public final WindowManager.LayoutParams attributes;
   public final ActivityPopupAction host;

   @Override
   public final void onDismiss() {
      attributes.alpha = 1.0F;
      host.activity.getWindow().setAttributes(attributes);
   }

   public RestoreAlphaListener(WindowManager.LayoutParams attributes, ActivityPopupAction host) {
      super();
      this.attributes = attributes;
      this.host = host;
   }
}
