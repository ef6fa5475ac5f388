/*
 * Contract for loading one bitmap from a file path at a start frame, optionally rotated, failing
 * with a save exception.
 */
package app.recognize.grab;

import android.graphics.Bitmap;

import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import app.reco.attach.MaterialLoadContract;

public interface BitmapLoader extends MaterialLoadContract {
    Bitmap loadBitmap(String filePath, boolean rotate, long startFrame) throws RecognizerSaveException;
}
