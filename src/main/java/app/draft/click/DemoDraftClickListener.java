/*
 * Handles a click on a demo draft item. In forward mode it passes the click to the holder's check
 * view. If holder.containsDraft(draft) is true it shows a string-resource toast. Otherwise the
 * demo's download state decides between asking the listener to download it and to open it.
 * SensorsData auto-tracking records each click.
 */
package app.draft.click;

import android.view.View;

import app.core.VideoUtils;
import app.core.common.util.ui.touch.ClickGuard;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.adapter.DemoDraftHolder;
import com.eltator.vanilla.activity.draft.adapter.DraftAdapter;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;

/**
 * DEMO草稿点击监听
 */
public final class DemoDraftClickListener implements View.OnClickListener {
    public final DemoDraftHolder holder;
    public final boolean forwardClick;
    public final Draft draft;
    public final DemoDraft demoDraft;
    public final DraftAdapter.DraftActionListener listener;

    public DemoDraftClickListener(DemoDraftHolder holder, boolean forwardClick, Draft draft, DemoDraft demoDraft, DraftAdapter.DraftActionListener listener) {
        this.holder = holder;
        this.forwardClick = forwardClick;
        this.draft = draft;
        this.demoDraft = demoDraft;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (forwardClick) {
            holder.checkView.performClick();
        } else if (holder.containsDraft(draft)) {
            VideoUtils.showToastRes(holder.context, 2131820868);
        } else {
            //按下载状态的序号处理点击
            switch (demoDraft.getDownloadState().ordinal()) {
                case 0:
                case 3:
                    if (listener != null) {
                        listener.downloadDemo(demoDraft);
                    }
                    break;
                case 2:
                    // ClickGuard gates only opening; download requests are not throttled here.
                    if (ClickGuard.allowClick()) {
                        if (listener != null) {
                            listener.openDraft(demoDraft);
                        }
                    }
                    break;
            }
        }
        // Tracked on every path, including forwarded and ignored clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
