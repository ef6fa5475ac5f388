/*
 * Hides the whole recognize panel; startLoading posts it to run one second after loading starts.
 */
package app.recognize.ui;

import android.view.View;

public final class HideIconRunnable implements Runnable {
    public final RecognizeViewHolder holder;


    @Override
    public final void run() {
        RecognizeViewHolder holder = this.holder;
        holder.container.setVisibility(View.GONE);
    }

    public HideIconRunnable(RecognizeViewHolder recognizeViewHolder) {
        this.holder = recognizeViewHolder;
    }
}
