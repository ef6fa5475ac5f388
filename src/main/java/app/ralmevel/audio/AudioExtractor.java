/*
 * Finds the first audio track and copies its samples one at a time into an MP4 container through a
 * MediaMuxer, reporting progress by each sample's timestamp. Apart from the early return for a
 * video with no audio, the written flag decides, after cleanup, between onComplete and deleting
 * the output followed by onError.
 */
package app.ralmevel.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Copies the audio track of a video, without re-encoding, into an audio file for speech
 * recognition of the text-based quick cut. Progress runs from 0 to 1 over the given duration.
 */
public final class AudioExtractor {

    /** Receives the result of one extraction. */
    public interface RalmeVelAudioCallback {
        void onError(String videoPath);

        void onProgress(float progress);

        void onComplete(String videoPath, String toAudioPath);
    }

    /**
     * Extracts on the calling thread. A video without an audio track, or any read or write
     * failure, ends in onError and leaves no output file.
     */
    public void extract(String videoPath, long durationUs, String outputPath, RalmeVelAudioCallback callback) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean written = false;
        try {
            extractor.setDataSource(videoPath);
            int audioTrack = -1;
            MediaFormat format = null;
            // Only the first track whose MIME type starts with audio/ is used, and any later audio
            // tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrack = i;
                    format = trackFormat;
                    break;
                }
            }
            if (audioTrack < 0) {
                callback.onError(videoPath);
                // The finally block still runs and releases the extractor, while muxer is still
                // null and no output has been created.
                return;
            }
            File output = new File(outputPath);
            File parent = output.getParentFile();
            // getParentFile is null for a bare file name, and then no directory is created.
            if (parent != null) {
                parent.mkdirs();
            }
            extractor.selectTrack(audioTrack);
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // MediaMuxer needs every track added before start, and samples are written only after
            // start.
            int muxerTrack = muxer.addTrack(format);
            muxer.start();
            int maxSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                // A negative size means the selected track has no more samples.
                if (size < 0) {
                    break;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = extractor.getSampleTime();
                // Only the extractor's sync flag carries over, as the muxer's key-frame flag.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTrack, buffer, info);
                if (durationUs > 0) {
                    // With a durationUs of 10000000, a sample at 2500000 reports 0.25, and later
                    // timestamps are capped at 1. A duration of zero or less skips progress and
                    // avoids dividing by it.
                    callback.onProgress(Math.min(1f, info.presentationTimeUs / (float) durationUs));
                }
                // Without advance, the same sample would be read again and the loop would never
                // end.
                extractor.advance();
            }
            muxer.stop();
            // This is set only after stop returns, so any failure while writing or stopping leaves
            // it false.
            written = true;
        } catch (Exception e) {
            // Any exception, including one thrown from onProgress, is only printed here, and the
            // outcome is reported below.
            e.printStackTrace();
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    // A failing release turns a finished file into an error, so the output is
                    // deleted below.
                    written = false;
                }
            }
        }
        if (written) {
            callback.onComplete(videoPath, outputPath);
        } else {
            // Removes a partly written file, and delete just returns false when there is none.
            new File(outputPath).delete();
            callback.onError(videoPath);
        }
    }
}
