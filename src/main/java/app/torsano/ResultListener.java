/*
 * Callback that receives a non-null detected rectangle on the main thread.
 */
package app.torsano;

import android.graphics.RectF;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

public interface ResultListener {
    @MainThread
    void onResult(@NonNull RectF result);
}
