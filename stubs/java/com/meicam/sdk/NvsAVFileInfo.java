// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * What the device can tell about a media file: images through BitmapFactory, audio and video
 * through MediaMetadataRetriever. Whatever it cannot tell is 0. A file this stand-in compiled
 * (see NvsStreamingContext.compileTimeline) is read back from the text it holds.
 */
public class NvsAVFileInfo {
    static final int AV_FILE_TYPE_AUDIOVIDEO = 0;
    static final int AV_FILE_TYPE_AUDIO = 1;
    static final int AV_FILE_TYPE_IMAGE = 2;
    /** First line of a file compiled by the stand-in. */
    static final String COMPILED_FILE_MAGIC = "# video compiled by the com.meicam.sdk stand-in";

    int avFileType;
    long duration;
    boolean hasVideo;
    boolean hasAudio;
    int width;
    int height;
    /** Rotation in quarter turns: 1 is 90 degrees, 3 is 270. */
    int rotation;
    NvsRational frameRate = new NvsRational(0, 1);

    /** Null when the file does not exist or is neither an image nor a media file the device reads. */
    static NvsAVFileInfo probe(String path, StringBuilder error) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            append(error, "file not found: " + path);
            return null;
        }
        NvsAVFileInfo info = new NvsAVFileInfo();
        if (readCompiled(file, info)) {
            return info;
        }
        if (isImageFile(file)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            info.avFileType = AV_FILE_TYPE_IMAGE;
            info.hasVideo = true;
            info.width = Math.max(0, options.outWidth);
            info.height = Math.max(0, options.outHeight);
            return info;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION) * 1000;
            info.hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            info.hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            info.width = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            info.height = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            info.rotation = (int) (number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) / 90 % 4);
            long frameCount = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            if (frameCount > 0 && info.duration > 0) {
                // frames per second, in thousandths: 300 frames over 10 s give 30000/1000
                info.frameRate = new NvsRational((int) Math.round(frameCount * 1000_000.0 * 1000 / info.duration), 1000);
            }
            info.avFileType = info.hasVideo || !info.hasAudio ? AV_FILE_TYPE_AUDIOVIDEO : AV_FILE_TYPE_AUDIO;
        } catch (RuntimeException e) {
            append(error, "cannot read " + path + ": " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /** Whether the file starts as a PNG, JPEG, GIF, WebP or BMP image does. */
    static boolean isImageFile(File file) {
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            read = in.read(head);
        } catch (IOException e) {
            return false;
        }
        String ascii = read <= 0 ? "" : new String(head, 0, read, StandardCharsets.ISO_8859_1);
        return ascii.startsWith("\u0089PNG") || ascii.startsWith("\u00ff\u00d8\u00ff") || ascii.startsWith("GIF8")
                || ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8) || ascii.startsWith("BM");
    }

    private static boolean readCompiled(File file, NvsAVFileInfo info) {
        byte[] magic = COMPILED_FILE_MAGIC.getBytes(StandardCharsets.UTF_8);
        if (file.length() < magic.length) {
            return false;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[magic.length];
            if (in.read(head) != head.length || !new String(head, StandardCharsets.UTF_8).equals(COMPILED_FILE_MAGIC)) {
                return false;
            }
            properties.load(in);
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
        info.avFileType = AV_FILE_TYPE_AUDIOVIDEO;
        info.hasVideo = true;
        info.hasAudio = true;
        info.duration = Long.parseLong(properties.getProperty("duration", "0"));
        info.width = Integer.parseInt(properties.getProperty("width", "0"));
        info.height = Integer.parseInt(properties.getProperty("height", "0"));
        info.frameRate = new NvsRational(Integer.parseInt(properties.getProperty("fpsNum", "0")),
                Integer.parseInt(properties.getProperty("fpsDen", "1")));
        return true;
    }

    private static long number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void append(StringBuilder error, String text) {
        if (error != null) {
            error.append(text);
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getVideoStreamDuration(int streamIndex) {
        return hasVideo ? duration : 0;
    }

    public long getAudioStreamDuration(int streamIndex) {
        return hasAudio ? duration : 0;
    }

    public NvsSize getVideoStreamDimension(int streamIndex) {
        return new NvsSize(width, height);
    }

    public int getVideoStreamRotation(int streamIndex) {
        return rotation;
    }

    /** From the frame count where the device gives one; else 0/1. */
    public NvsRational getVideoStreamFrameRate(int streamIndex) {
        return new NvsRational(frameRate.num, frameRate.den);
    }

    /** The device gives no frame rate changes within a file: the same as the frame rate. */
    public NvsRational getVideoStreamMaxFrameRate(int streamIndex) {
        return getVideoStreamFrameRate(streamIndex);
    }
}
