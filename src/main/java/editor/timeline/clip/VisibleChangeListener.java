package editor.timeline.clip;

import com.eltator.library.video.bean.clip.Video;

import java.util.List;
import java.util.Map;

/**
 * Hears which thumbnail times of each video scrolled into view: the map before and the map now.
 */
public interface VisibleChangeListener {
    void onVisibleChanged(Map<Video, ? extends List<Long>> before, Map<Video, ? extends List<Long>> now);
}
