/*
 * One unit of work for TaskRunner: produce outputPath from the file at path. done starts false
 * unless the five-argument constructor sets it.
 */
package app.videocheck;

public class CompressTask {
    public String path;
    public String outputPath;
    public boolean isVideo;
    public boolean done = false;
    /**
     * Chooses where CompressTaskCallback records the output: the reverse cache when true, the
     * media cache otherwise.
     */
    public boolean reverse;

    public CompressTask(String path, String outputPath, boolean isVideo, boolean reverse) {
        this.path = path;
        this.outputPath = outputPath;
        this.isVideo = isVideo;
        this.reverse = reverse;
    }

    public CompressTask(String path, String outputPath, boolean isVideo, boolean reverse, boolean done) {
        this.path = path;
        this.outputPath = outputPath;
        this.isVideo = isVideo;
        this.reverse = reverse;
        this.done = done;
    }
}
