/*
 * Declares what a color picker does: shows and hides its menu, sets or resets a chroma, samples
 * the color at a point, and sets a color range there.
 */
package app.colorpicker;

import androidx.annotation.ColorInt;

import com.eltator.library.video.bean.Chroma;

import app.video.mask.menu.PaintActiveListener;

public interface ColorPickerController extends PaintActiveListener {

    void showMenu();

    void hideMenu();

    void resetChroma();

    void setChroma(Chroma chroma, boolean stop);

    @ColorInt
    int pickColor(float x, float y);

    void setColorRange(float x, float y, @ColorInt int color, boolean update);

}
