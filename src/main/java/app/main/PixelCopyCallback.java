/*
 * Passes the destination bitmap to the callback only when the pixel copy finishes successfully.
 */
package app.main;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import kotlin.jvm.functions.Function1;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
   public final Function1 callback;
   public final Bitmap bitmap;

   @Override
   public final void onPixelCopyFinished(int copyResult) {
      Function1 callback = this.callback;
      Bitmap bitmap = this.bitmap;
      // 0 is PixelCopy.SUCCESS; any other result leaves the callback uninvoked, so callers get no
      // failure notice.
      if (copyResult == 0) {
         callback.invoke(bitmap);
      }

   }

   public PixelCopyCallback(Function1 callback, Bitmap bitmap) {
      super();
      this.callback = callback;
      this.bitmap = bitmap;
   }
}
