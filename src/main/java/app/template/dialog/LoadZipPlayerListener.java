/*
 * Player event listener for the load-zip dialog's preview video that reacts only to video size
 * changes. It hands each new width and height to the texture view in the binding so the view can
 * relayout; every other event is ignored.
 */
package app.template.dialog;

import com.eltator.vanilla.databinding.LayoutTemplateLoadZipPopBinding;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

import g.p.k.upgrade.player.PlayerEventListener;

public final class LoadZipPlayerListener extends PlayerEventListener {
    public final LayoutTemplateLoadZipPopBinding binding;

    public LoadZipPlayerListener(LayoutTemplateLoadZipPopBinding layoutTemplateLoadZipPopBinding) {
        this.binding = layoutTemplateLoadZipPopBinding;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Errors are reported as handled, and nothing else is done about them.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Info events are reported as not handled.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        // Only the pixel width and height are passed on; the sample aspect ratio given as
        // sarNum/sarDen is not used.
        this.binding.videoView.relayoutTextureView(width, height);
    }
}
