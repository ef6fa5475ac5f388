/*
 * Common base for the editor's undoable operations. It fixes the generic op type to TimelineEditor
 * and Record, so each subclass implements next and prev against a target Record. It also maps a
 * clip class to a localized display name, keeps a per-op flag for whether the op needs pro, and
 * supplies a default null track master id that subclasses can override.
 */
package com.eltator.vanilla.activity.video.op.bean.op;

import com.eltator.library.record.bean.AbsBaseOp;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;

import app.video.effect.TimelineEditor;

import static app.core.VideoUtils.sAppContext;

public abstract class BaseOp extends AbsBaseOp<TimelineEditor, Record> {
    /**
     * Whether applying this op requires pro; it stays false until setNeedPro is called and is read
     * back by isNeedPro.
     */
    private boolean needPro;


    public BaseOp() {

    }

    /**
     * Hands the clip to the parent, which ties the op to that clip's id; subclasses such as
     * ChangeCaptionTextAndStyleOp later look that id up in both records through getId.
     */
    public BaseOp(Clip clip) {
        super(clip);
    }

    @Override
    public String getClipName(Class<? extends Clip> clipClazz) {
        // Checks run in order and use isAssignableFrom, so a class takes the first branch it fits;
        // because RecordAudio is tested before Audio, a class assignable to both gets the
        // sound-record name.
        if (Master.class.isAssignableFrom(clipClazz)) {
            return sAppContext.getString(R.string.operation_clip_name_video);
        } else if (PicInPic.class.isAssignableFrom(clipClazz)) {
            return sAppContext.getString(R.string.operation_clip_name_picInPic);
        } else if (RecordAudio.class.isAssignableFrom(clipClazz)) {
            return sAppContext.getString(R.string.operation_clip_name_sound_record);
        } else if (Audio.class.isAssignableFrom(clipClazz)) {
            return sAppContext.getString(R.string.operation_clip_name_music);
        } else if (Sticker.class.isAssignableFrom(clipClazz)) {
            return sAppContext.getString(R.string.operation_clip_name_sticker);
        } else if (Caption.class.isAssignableFrom(clipClazz)) {
            return sAppContext.getString(R.string.operation_clip_name_caption);
        } else if (VideoFxClip.class.isAssignableFrom(clipClazz)) {
            return sAppContext.getString(R.string.operation_clip_name_effect);
        } else {
            // Any other clip class yields null, so callers must allow for a missing name.
            return null;
        }
    }

    /**
     * Id of the master clip whose tracking the op changes; null for ops that change no tracking.
     */
    public String getTrackMasterId() {
        return null;
    }

    public boolean isNeedPro() {
        return needPro;
    }

    public void setNeedPro(boolean needPro) {
        this.needPro = needPro;
    }
}
