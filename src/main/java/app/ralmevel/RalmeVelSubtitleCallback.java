/*
 * The listener the subtitle pipeline reports to: subtitles ready for a path, progress values, or
 * an error message.
 */
package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.module.RalmeVelSubtitleResponse;

import java.util.List;

public interface RalmeVelSubtitleCallback {
    void onSubtitlesReady(String path, List<? extends RalmeVelSubtitleResponse> subtitles);

    void onProgress(float progress);

    void onError(String message);
}
