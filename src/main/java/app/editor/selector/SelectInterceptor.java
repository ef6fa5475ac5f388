/*
 * Passes clip selection checks to the track adapter's replace presenter. The adapter must be a
 * VideoEditSubtitlePresenter whose replacePresenter is a ReplaceInvalidClipPresenter, or the casts
 * throw.
 */
package app.editor.selector;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.replace.ReplaceInvalidClipPresenter;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.timeline.selector.ClipSelectInterceptor;

public final class SelectInterceptor implements ClipSelectInterceptor {
    public final VideoEditContext context;

    @Override
    public final boolean selectClipInterceptor(Clip clip) {
        return ((ReplaceInvalidClipPresenter) ((VideoEditSubtitlePresenter) context.trackAdapter).replacePresenter).selectClipInterceptor(clip);
    }

    public SelectInterceptor(VideoEditContext context) {
        this.context = context;
    }
}
