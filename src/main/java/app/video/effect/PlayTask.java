/*
 * Unit of work accepted by TimelineEditor.play(PlayTask) and run through its single method.
 */
package app.video.effect;

public interface PlayTask {

    void execute();

}
