/*
 * Time-based progress tick for LegacyCaptionRecognizer: it turns elapsed time into a percentage
 * for type 0 and schedules another run on the recognizer's handler.
 */
package app.caption.recognize.callback;

public class LegacyProgressUpdateTask implements Runnable {
    public final LegacyCaptionRecognizer recognizer;
    public final long startMillis;
    public final int totalMillis;

    public LegacyProgressUpdateTask(LegacyCaptionRecognizer recognizer, long startMillis, int totalMillis, int initialProgress) {
        this.recognizer = recognizer;
        this.startMillis = startMillis;
        this.totalMillis = totalMillis;
    }

    @Override
    public void run() {
        long passedTime = System.currentTimeMillis() - startMillis;
        // Elapsed time over the expected total, as a percent. For example, 2500 ms into a 10000 ms
        // total gives 25. Past the total the value exceeds 100. The initialProgress argument is
        // never stored.
        int progress = (int) ((float) passedTime / totalMillis * 100f);
        recognizer.onCountChanged(0, progress);
        // The runnable posted here is recognizer.stopRunnable, scheduled 100 ms later.
        recognizer.handler.postDelayed(recognizer.stopRunnable, 100);
    }
}
