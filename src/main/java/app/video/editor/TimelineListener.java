package app.video.editor;

/**
 * Listens to a timeline editor (setTimelineListener). The timeline defines no events for it yet.
 */
public interface TimelineListener {
}
