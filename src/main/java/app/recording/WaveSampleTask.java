/*
 * Main-thread task that appends one peak sample from the worker to the current clip's wave, so the
 * waveform grows as audio is captured.
 */
package app.recording;

import com.eltator.library.video.bean.RecordWave;

public final class WaveSampleTask implements Runnable {
    public final RecordSession session;
    public final short sample;

    @Override // java.lang.Runnable
    public final void run() {
        ((RecordWave) this.session.layer.currentClip.getWave()).addData(this.sample);
    }

    public WaveSampleTask(RecordSession recordSession, short s) {
        this.session = recordSession;
        this.sample = s;
    }
}
