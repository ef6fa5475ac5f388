package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.dowloader;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.download.AbsLayerDownloader;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.VideoEffectPopLayer;

/**
 * Downloads effect packages through the effect layer and routes its callbacks to the list
 * presenter that asked, by owner tag.
 */
public final class VideoEffectDownloader extends AbsLayerDownloader<VideoEffectMenuItem> {

    public VideoEffectDownloader(VideoEffectPopLayer layer) {
        super(layer);
    }
}
