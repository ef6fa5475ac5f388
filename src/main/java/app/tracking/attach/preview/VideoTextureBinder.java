/*
 * Holds a Video, the VideoTextureView for it and a raw Function1 callback as a
 * TimelineEditor.TrackingPayload. The callback's argument and result types are unchecked.
 */
package app.tracking.attach.preview;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.VideoTextureView;

import app.video.effect.TimelineEditor;

import kotlin.jvm.functions.Function1;

public final class VideoTextureBinder implements TimelineEditor.TrackingPayload {
    public final Video video;
    public final VideoTextureView textureView;
    public final Function1 callback;

    public VideoTextureBinder(Video video, VideoTextureView textureView, Function1 callback) {
        this.video = video;
        this.textureView = textureView;
        this.callback = callback;
    }
}
