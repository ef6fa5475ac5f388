/*
 * Mutable description of one media item to compress. It holds the source path, whether the item is
 * video, and the compressed and reversed output paths that ReCompressOperation fills in while it
 * plans tasks. toString renders every field for logging.
 */
package app.videocheck;

import app.util.StringHelpers;

public class CompressRequest {
    public String path;
    public boolean isVideo;
    public boolean reverse;
    public String reversePath;
    /**
     * When null, resolveCompressPath asks the media cache for a path instead of checking a preset
     * one.
     */
    public String compressPath;
    public boolean support4k;

    public CompressRequest(String path, String compressPath, boolean reverse, String reversePath, boolean isVideo, boolean support4k) {
        this.path = path;
        this.isVideo = isVideo;
        this.reverse = reverse;
        this.reversePath = reversePath;
        this.compressPath = compressPath;
        this.support4k = support4k;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.newBuilderString("Request{path='");
        StringHelpers.appendStringCharString(builder, path, '\'', ", isVideo=");
        builder.append(isVideo);
        builder.append(", compressPath='");
        StringHelpers.appendStringCharString(builder, compressPath, '\'', ", reverse=");
        builder.append(reverse);
        builder.append(", reversePath='");
        StringHelpers.appendStringCharString(builder, reversePath, '\'', ", support4k=");
        return StringHelpers.appendBooleanCharToString(builder, support4k, '}');
    }

    /**
     * The short form leaves compressPath and reversePath null and reverse and support4k false, so
     * ReCompressOperation chooses the cache paths itself.
     */
    public CompressRequest(String path, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
    }
}
