/*
 * Abstract base presenter for the video effect menu, built on a local resource layer typed by
 * effect category, menu item and menu response.
 */
package app.videoeffect.menu;

import app.core.VideoUtils;
import app.video.layer.download.LocalResourceLayer;

import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.bean.VideoEffectCategory;
import com.eltator.vanilla.net.model.effect.VideoEffectMenuResponse;

import kotlin.jvm.internal.Intrinsics;

public abstract class VideoEffectMenuPresenter extends LocalResourceLayer<VideoEffectCategory, VideoEffectMenuItem, VideoEffectMenuResponse> {

    public static final int INDEX = 0;

    static {
        // R.string.video_effect
        Intrinsics.checkNotNullExpressionValue(VideoUtils.sAppContext.getString(2131821560), "sAppContext.getString(R.string.video_effect)");
    }

    protected VideoEffectMenuPresenter() {
        super(null, null, null, null);
    }
}
