/*
 * Returns a new Handler bound to the main Looper each time it is invoked.
 */
package com.eltator.vanilla.activity.video.menu.layerleakmonitor

import android.os.Handler
import android.os.Looper

object MainHandlerInitializer : () -> Handler {

  override fun invoke(): Handler =
      Handler(Looper.getMainLooper())
}
