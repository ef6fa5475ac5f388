package mask.time;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.eltator.library.video.bean.mask.IMaskTime;

import java.io.IOException;
import java.util.concurrent.ConcurrentSkipListSet;

import app.core.common.provider.MaskTimeSetter;

/**
 * Fills a mask video's time adapter with the presentation times (µs) of its video samples, so
 * that VideoMaskTime can snap a frame time onto a frame the mask video really holds. A video that
 * cannot be read leaves the adapter without a set, and the caller's times are kept.
 */
public final class MaskTimeProvider implements MaskTimeSetter {

    public static final MaskTimeProvider INSTANCE = new MaskTimeProvider();

    @Override
    public void applyMaskTime(IMaskTime adapter) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(adapter.getVideoPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    ConcurrentSkipListSet<Long> ptsSet = new ConcurrentSkipListSet<>();
                    long time;
                    while ((time = extractor.getSampleTime()) >= 0) {
                        ptsSet.add(time);
                        extractor.advance();
                    }
                    adapter.setPtsSet(ptsSet);
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }
}
