/*
 * Click handler on the completion popup that leads the user to the recognized subtitles. It closes
 * the current panel. If the timeline is not already in paster drawer mode, it switches to it and
 * opens the tool registered for Caption. It then selects the first subtitle clip, closes the popup
 * and logs the check event.
 */
package app.editor.clip.action;

import android.util.Pair;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.track.impl.TrackerHub;
import app.editor.menu.LayerManager;
import caption.recognize.popup.CaptionTipPopup;
import tool.function.FunctionTool;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class SubtitleCheckClickListener implements View.OnClickListener {
    public final CaptionTipPopup holder;
    public final VideoEditSubtitlePresenter owner;
    public final List subtitles;

    public SubtitleCheckClickListener(VideoEditSubtitlePresenter videoEditSubtitlePresenter, List list, CaptionTipPopup captionTipPopup) {
        this.owner = videoEditSubtitlePresenter;
        this.subtitles = list;
        this.holder = captionTipPopup;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.owner.popupHelper.dismissPanel();
        // If the drawer is already in paster mode, the layer reset and tool lookup are skipped,
        // and only selection, dismissal and tracking run.
        if (this.owner.timeline.getDrawerMode() != DrawerMode.PASTER) {
            LayerManager layerManager = this.owner.popupHelper;
            layerManager.refreshLockState();
            layerManager.resetCurrentClip();
            layerManager.showMasterDrawer();
            this.owner.timeline.setDrawerMode(DrawerMode.PASTER);
            LayerManager toolManager = this.owner.popupHelper;
            Objects.requireNonNull(toolManager);
            // Open the tool registered for captions
            Iterator it = toolManager.presenters.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // Each entry pairs a clip class with a tool. The first pair keyed by Caption.class
                // wins, and no tool opens if no pair matches.
                Pair next = (Pair) it.next();
                if (next.first == Caption.class) {
                    toolManager.showPresenter((FunctionTool) next.second);
                    break;
                }
            }
        }
        // Requires a non-empty list, because get(0) throws on an empty one.
        this.owner.timeline.timelineEditor.selectClip((Clip) this.subtitles.get(0));
        this.holder.dismiss();
        TrackerHub.track("Subtitle_Id_Check");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
