/*
 * Contract for a view that edits leg settings: binds a video, takes leg, zoom and progress values,
 * and can be frozen or reset.
 */
package app.torsano;

import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.clip.Video;


public interface LegEditView {
    void bindVideo(Video video, float f, float f2, boolean z);

    void onReset();

    void refresh();

    void setEnabled(boolean z);

    void setFrozen(boolean z);

    void setLeg(PrettifyLeg prettifyLeg);

    void setLegZoom(float f);

    void setProgress(float f);
}
