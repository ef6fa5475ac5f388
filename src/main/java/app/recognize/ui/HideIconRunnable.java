package app.recognize.ui;

public final class HideIconRunnable implements Runnable {
    public final RecognizeViewHolder holder;


    /**
     * Hides the whole recognize container, not only the icon view.
     */
    @Override
    public final void run() {
        RecognizeViewHolder holder = this.holder;
        holder.container.setVisibility(8);
    }

    public HideIconRunnable(RecognizeViewHolder recognizeViewHolder) {
        this.holder = recognizeViewHolder;
    }
}
