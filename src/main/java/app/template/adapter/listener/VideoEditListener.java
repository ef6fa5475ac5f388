/*
 * Callbacks for a video item, one for a tap and one for selection, each given the video, the view
 * that raised it, the adapter and the position.
 */
package app.template.adapter.listener;

import android.view.View;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.adapter.view.UseTemplateVideoEditAdapter;

public interface VideoEditListener {

    void onVideoClick(Video video,
                      View sender,
                      UseTemplateVideoEditAdapter adapter,
                      int position);

    void onVideoSelect(Video video,
                       View sender,
                       UseTemplateVideoEditAdapter adapter,
                       int position);
}
