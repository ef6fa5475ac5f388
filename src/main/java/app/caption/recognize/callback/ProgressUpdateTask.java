/*
 * Time-based progress tick for MultiClipCaptionRecognizer: elapsed time becomes a percentage for
 * the recognizer's caption type, and the tick repeats on timeoutHandler every 100 ms until
 * cancelTimeout clears it.
 */
package app.caption.recognize.callback;

public class ProgressUpdateTask implements Runnable {
    public final MultiClipCaptionRecognizer recognizer;
    public final long startMillis;
    public final int totalMillis;

    public ProgressUpdateTask(MultiClipCaptionRecognizer recognizer, long startMillis, int totalMillis, int initialProgress) {
        this.recognizer = recognizer;
        this.startMillis = startMillis;
        this.totalMillis = totalMillis;
    }

    @Override
    public void run() {
        long passedTime = System.currentTimeMillis() - startMillis;
        // For example, 5000 ms into a 10000 ms total gives 50; values above 100 are capped to 99
        // by onCountChanged. The initialProgress argument is not kept.
        int progress = (int) ((float) passedTime / totalMillis * 100f);
        recognizer.onCountChanged(recognizer.captionType, progress);
        // This reposts the runnable stored in recognizer.progressRunnable, which recognize sets to
        // this task.
        recognizer.timeoutHandler.postDelayed(recognizer.progressRunnable, 100);
    }
}
