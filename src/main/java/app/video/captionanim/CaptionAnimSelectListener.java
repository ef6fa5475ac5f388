/*
 * Handles a pick in one of the caption animation tabs. It applies the animation to the caption,
 * records the choice, clears any tab whose type cannot coexist with it and updates the slider
 * controller's state bits. Types 7 and 8 may both stay selected, while type 9 excludes both. Each
 * type owns one state: 7 uses 1, 8 uses 2 and 9 uses 4.
 */
package app.video.captionanim;

import android.text.TextUtils;

import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionAnimFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.AnimSelectRVAdapter;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.ui.misc.SeekBarController;
import app.util.StringHelpers;
import caption.style.layer.CaptionStyleLayer.Callback;

public final class CaptionAnimSelectListener implements AnimSelectRVAdapter.SelectionListener {

    public final CaptionAnimFragment fragment;

    public final SeekBarController captionCtrl;

    public CaptionAnimSelectListener(CaptionAnimFragment fragment, SeekBarController captionCtrl) {
        this.fragment = fragment;
        this.captionCtrl = captionCtrl;
    }

    @Override
    public boolean onAnimSelected(CaptionAnim.CaptionAnimChild captionAnimChild, int type) {
        CaptionAnimFragment animFragment = this.fragment;
        SeekBarController captionCtrl = this.captionCtrl;

        Callback callback = (Callback) animFragment.callback;
        try {
            // A null child skips the pro resource config but is still passed to selectCaptionAnim
            // below.
            if (captionAnimChild != null) {
                ((VideoEditSubtitlePresenter) callback.presenter.mActivityCtrl).getProfessionalViewModel().setResPro(captionAnimChild.getId(), captionAnimChild.getProfessionalConfig());
            }
            CaptionInstructionKt.selectCaptionAnim(callback.presenter.getInstruction(), callback.presenter.caption, captionAnimChild, type);
        } finally {
            if (captionAnimChild != null) {
                callback.presenter.noteOptionByTarget(StringHelpers.concatInt("anim", type), captionAnimChild.getName(), true);
                callback.presenter.noteCode(StringHelpers.concatInt("anim", type), captionAnimChild.getId(), true);
            } else {
                // With no child, the option is noted under a fixed placeholder name and no code is
                // noted.
                callback.presenter.noteOptionByTarget("anim" + type, "无", true);
            }
        }

        // Any type other than 7 or 8 is handled as type 9 here.
        if (type != 7) {
            if (type != 8) {
                if (animFragment.childFragments.get(7) != null) {
                    animFragment.childFragments.get(7).clearSelection();
                }
                if (animFragment.childFragments.get(8) != null) {
                    animFragment.childFragments.get(8).clearSelection();
                }
                // The state bit is set only for a child with a non-empty uuid; a null child or an
                // empty uuid clears it, so such an entry leaves the state off.
                if (captionAnimChild == null || TextUtils.isEmpty(captionAnimChild.getUuid())) {
                    captionCtrl.removeState(4);
                } else {
                    captionCtrl.setState(4);
                }
            } else {
                if (animFragment.childFragments.get(9) != null) {
                    animFragment.childFragments.get(9).clearSelection();
                }
                if (captionAnimChild == null || TextUtils.isEmpty(captionAnimChild.getUuid())) {
                    captionCtrl.removeState(2);
                } else {
                    captionCtrl.setState(2);
                }
            }
        } else {
            if (animFragment.childFragments.get(9) != null) {
                animFragment.childFragments.get(9).clearSelection();
            }
            if (captionAnimChild == null || TextUtils.isEmpty(captionAnimChild.getUuid())) {
                captionCtrl.removeState(1);
            } else {
                captionCtrl.setState(1);
            }
        }

        // The fragment is told setup is done after every pick, and true always reports the
        // selection as handled.
        animFragment.onSetupDone();
        return true;
    }
}
