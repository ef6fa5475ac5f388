/*
 * Adds a text caption at the timeline cursor and selects it. The timeline creates a clip of
 * default duration on a paster track. The player renders it with the given strings and the global
 * caption style. The caption is selected in both editors, and invoke returns the new Caption.
 */
package app.video.edit.action;

import video.seek.result.TrackClipSet;
import app.video.editor.timeline.TimelineEditor;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.track.PasterTrack;

import kotlin.jvm.functions.Function0;

public final class CaptionAdder implements Function0 {
    public final String text;
    public final String extra;
    public final VideoEditPresenter presenter;

    public CaptionAdder(VideoEditPresenter videoEditPresenter, String str, String str2) {
        this.presenter = videoEditPresenter;
        this.text = str;
        this.extra = str2;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        String str = this.text;
        String str2 = this.extra;
        TimelineEditor seekPresenter = videoEditPresenter.seekPresenter;
        // The set's clip and track are cast to Caption and PasterTrack below, so this insertion
        // must produce them.
        TrackClipSet clipSet = seekPresenter.insertClipAt(seekPresenter.getCursorTime(), IAttachItem.DEFAULT_DURATION);
        Caption caption = (Caption) clipSet.clip;
        PasterTrack pasterTrack = (PasterTrack) clipSet.track;
        videoEditPresenter.playbackController.addCaption(videoEditPresenter.seekPresenter.getTracks(), pasterTrack, caption, str, str2, Caption.sGlobalCaptionStyle);
        // Selection is made in the seek presenter first, then the touch view is redrawn, and last
        // the timeline editor's selection follows without its optional flag.
        videoEditPresenter.seekPresenter.selectCaption(caption);
        videoEditPresenter.getTouchView().invalidate();
        videoEditPresenter.timelineEditor.selectClip(caption, false);
        return caption;
    }
}
