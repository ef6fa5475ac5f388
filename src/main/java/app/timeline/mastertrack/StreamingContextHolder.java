/*
 * Holds the NvsStreamingContext instance and its asset package manager, both fetched once in the
 * constructor so callers can share the references.
 */
package app.timeline.mastertrack;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;

public class StreamingContextHolder {
    public NvsStreamingContext streamingContext;
    public NvsAssetPackageManager assetPackageManager;

    public StreamingContextHolder() {
        streamingContext = NvsStreamingContext.getInstance();
        assetPackageManager = streamingContext.getAssetPackageManager();
    }
}
