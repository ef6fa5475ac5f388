/*
 * Callback for a caption tap that passes the caption, the adapter holding it and its position
 * there.
 */
package app.template.adapter.listener;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.template.adapter.view.UseTemplateCaptionAdapter;

public interface CaptionEditListener {

    void onCaptionClick(Caption caption, UseTemplateCaptionAdapter adapter, int position);
}
