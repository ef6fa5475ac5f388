package app.video.render.track.recognize;

/**
 * The manager of the recognition tracks on the timeline, as TimelineEditor.getRecognizeTrackManager
 * hands it out. No caller reads a member of it.
 */
public interface RecognizeTrackManager {
}
