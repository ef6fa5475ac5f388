/*
 * Callback for a tap on a video effect menu item, with its position.
 */
package app.videoeffect.menu;

import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;


public interface VideoEffectItemListener {

    void onItemClick(VideoEffectMenuItem m, int position);
}
