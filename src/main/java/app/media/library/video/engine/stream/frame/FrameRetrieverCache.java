/*
 * Holds an NvsStreamingContext with a string-keyed map of NvsVideoFrameRetriever objects and a
 * list of keys; the constructor stores only the context and leaves both collections empty.
 */
package app.media.library.video.engine.stream.frame;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameRetrieverCache {
    public NvsStreamingContext streamingContext;
    public Map<String, NvsVideoFrameRetriever> retrievers = new HashMap<>();
    public List<String> keys = new ArrayList<>();

    public FrameRetrieverCache(NvsStreamingContext context) {
        streamingContext = context;
    }
}
