/*
 * Background loop that posts a ClipRefreshTask to the main handler about every 20 ms, roughly 50 a
 * second, while the layer's recording flag is set; an interrupt ends the loop at once.
 */
package app.recording;

import app.util.store.AppContext;

public final class RecordProgressLoop implements Runnable {
    public final VoiceRecordLayer layer;

    @Override // java.lang.Runnable
    public final void run() {
        VoiceRecordLayer layer = this.layer;
        while (layer.recording) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return;
            }
            AppContext.MainHandlerHolder.instance.mainHandler.post(new ClipRefreshTask(layer));
        }
    }

    public RecordProgressLoop(VoiceRecordLayer recordAudioLayer) {
        this.layer = recordAudioLayer;
    }
}
