/*
 * Shows the blurred cover produced by CoverLoadTask. The bitmap goes into the cover view, which is
 * then sized to the largest rectangle with the bitmap's aspect ratio that fits the container, and
 * made visible.
 */
package app.editor.selector;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public final class SetBitmapTask implements Runnable {
    public final ProfessionalController controller;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        ProfessionalController controller = this.controller;
        Bitmap bitmap = this.bitmap;
        controller.coverView.setImageBitmap(bitmap);
        // 按容器大小居中缩放封面。
        RectF src = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0.0F, 0.0F, controller.container.getMeasuredWidth(), controller.container.getMeasuredHeight());
        Matrix matrix = new Matrix();
        // CENTER scales by the smaller ratio, so a 200x100 bitmap in a 1080x1920 container scales
        // by 5.4 to 1080x540.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(src);
        ViewGroup.LayoutParams layoutParams = controller.coverView.getLayoutParams();
        layoutParams.width = (int) src.width();
        layoutParams.height = (int) src.height();
        // Setting the params again makes the view lay out at the new size.
        controller.coverView.setLayoutParams(layoutParams);
        controller.coverView.setVisibility(View.VISIBLE);
    }

    public SetBitmapTask(ProfessionalController controller, Bitmap bitmap) {
        this.controller = controller;
        this.bitmap = bitmap;
    }
}
