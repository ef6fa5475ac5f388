/*
 * Sends one analytics report for the stickers added in an edit session, and only if at least one
 * of them is still on the timeline. reportAddedStickers tells a confirm from a cancel by its
 * caller's method name. onConfirm tracks a "Lable_Tick" event, and onCancel goes through
 * VideoUtilsKt.reportLabelCancel. Both send reportList and the full added id list as JSON, and
 * reportList is emptied afterwards.
 */
package sticker.report;

import com.google.gson.Gson;
import com.eltator.library.video.bean.clip.Sticker;

import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.video.util.VideoUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class StickerReporter {

    public final String confirmMethodName;
    public final String cancelMethodName;
    public final VideoEditPresenter instruction;
    /**
     * Only cleared in this class. Its JSON becomes the channel value in the confirm report.
     */
    public List<String> reportList;

    public StickerReporter(VideoEditPresenter instruction) {
        this.confirmMethodName = "onConfirm";
        this.cancelMethodName = "onCancel";
        this.reportList = new ArrayList<>();
        this.instruction = instruction;
    }

    public final void reportAddedStickers(List<String> addedStickerIds) {
        // The sticker clips now on the timeline, used to check which added ids still exist.
        List<Sticker> clipList = instruction.seekPresenter.getClipsOfType(Sticker.class, false);
        List<String> stickerList = new ArrayList<>();
        stickerList.addAll(addedStickerIds);
        int m = stickerList.size()-1;
        if (0 <= m) {
            int reporterReported = 0;
            // Stops at the first added id found on the timeline. Example: ids [a, b] with only b
            // present skips a, matches b and reports once with both ids. If no id matches, nothing
            // is sent and reportList is kept.
            do {
                int i = reporterReported;
                reporterReported +=1;
                String sticker = stickerList.get(i);
                boolean reported = false;
                for (Sticker clip : clipList) {
                    if (Objects.equals(clip.getId(), sticker)) {
                        reported = true;
                        break;
                    }
                }

                if (reported) {
                    // 通过调用方的方法名区分确认与取消
                    String invokeMethod =
                            new Exception().getStackTrace()[1].getMethodName();

                    if (Objects.equals(invokeMethod, confirmMethodName)) {
                        String reportListStr = new Gson().toJson(reportList);
                        String reportCodeStr = new Gson().toJson(addedStickerIds);
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("channel", reportListStr);
                        parameters.put("code", reportCodeStr);
                        TrackerHub.instance.trackValues("Lable_Tick", parameters);
                    } else if (Objects.equals(invokeMethod, cancelMethodName)) {
                        String reportList = new Gson().toJson(this.reportList);
                        String reportCode = new Gson().toJson(addedStickerIds);
                        VideoUtilsKt.reportLabelCancel(reportList, reportCode);
                    }
                    this.reportList.clear();
                    break;
                }
            } while (reporterReported <= m);
        }
    }
}
