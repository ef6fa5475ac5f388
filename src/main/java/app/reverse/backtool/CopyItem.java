/*
 * Menu entry that duplicates the selected clip in the editor. On click it sends a generic
 * sub-function report, then a per-type statistic chosen by the clip's runtime class, and finally
 * asks the shared editor context to copy the clip. If the copy hits a track-count limit, the
 * exception becomes a toast whose text comes from the exception, so that exception never escapes
 * the click. Icon and label come from app resources, and no start point name is supplied.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.GradeChannel;
import com.eltator.vanilla.statistics.module.SubChannel;

import java.util.Map;

import app.core.VideoUtils;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import app.video.util.VideoUtilsKt;
import tool.item.ToolEnvironment;

public class CopyItem extends AnimatedMenuItem {
    public CopyItem(Context context,ToolEnvironment menuOp) {
        super(context,menuOp);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {

        // The generic report goes out for every clip type, before the per-type branch below.
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Copy);
        // The first matching instanceof test decides the per-type report, and a clip that matches
        // none of them sends only the generic one. Master, PicInPic and Audio send a "Copy_Click"
        // event whose "channel" names the track, while Caption and Sticker use their own report
        // helpers.
        if (selectedClip instanceof Master) {
            // The put on the next line makes sure the "channel" entry holds "Main", whatever the
            // helper stored under that key.
            Map values = StringHelpers.newHashMapChecked("Main", "channel") ;
            values.put("channel", "Main");
            TrackerHub.INSTANCE.trackValues("Copy_Click", values);
        } else if (selectedClip instanceof PicInPic) {
            Map values = StringHelpers.newHashMapChecked("PIP", "channel") ;
            values.put("channel", "PIP");
            TrackerHub.INSTANCE.trackValues("Copy_Click", values);

        } else if (selectedClip instanceof Audio) {
            Map values = StringHelpers.newHashMapChecked("Audio", "channel") ;
            values.put("channel", "Audio");
            TrackerHub.INSTANCE.trackValues("Copy_Click", values);

        } else if (selectedClip instanceof Caption) {
            VideoUtilsKt.reportWordCopy(GradeChannel.Sub);

        } else if (selectedClip instanceof Sticker) {
            VideoUtilsKt.reportLabelCopy(GradeChannel.Sub);

        } else if (selectedClip instanceof VideoFxClip) {

        }
        // The copy runs after all reporting, so statistics are sent even when the copy fails on
        // the track limit.
        try {
            editorContext.copyClip(selectedClip);
        } catch (TrackNumLimitException e) {
            // The toast's string resource is taken from the exception, so the limit that was hit
            // picks the message.
            VideoUtils.showToastRes(context,e.getToastStrId());
        }
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_edit_copy;
    }

    @Override
    public String getName() {
        return context.getString(R.string.menu_copy);
    }
}
