/*
 * Binds the "apply to all" selector for recognized captions and lets callers set its state later.
 * bindApplyAll shows the selector group only for RecognizeCaption instances. It sets the label and
 * the starting selection from CaptionStyleLayer's static lyric or voice save flag, and passes
 * clicks to a CaptionFlagClickListener with index 1 for lyric captions and 0 otherwise.
 * setApplyAllSelected updates the same button on an attached fragment's view.
 */
package app.caption.style.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.RecognizeLyricCaption;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.widget.SelectButton;

import caption.style.layer.CaptionStyleLayer;
import caption.style.layer.LayerMarker;

public interface CaptionApplyAllHelper {
    void onApplyAllChanged(boolean selected);

    static void bindApplyAll(View view, Caption caption, LayerMarker listener) {
        View selectGroup = view.findViewById(R.id.selectGroupApplyAllRecognizeCaption);
        // For any other caption type, and for null, the group is hidden and no listener is bound.
        boolean exists = caption instanceof RecognizeCaption;
        selectGroup.setVisibility(exists ? android.view.View.VISIBLE : android.view.View.GONE);
        if (exists) {
            View applyAllView = view.findViewById(R.id.selectApplyAllRecognizeCaption);
            SelectButton applyAll = (SelectButton) applyAllView;
            applyAll.setOnlyOne(true);
            // Index 0 means selected and -1 means cleared; each select call in these listeners
            // uses the same convention.
            applyAll.setSelectedIndex(0);
            View labelView = view.findViewById(R.id.tvApplyAllCaption);
            TextView applyAllView2 = (TextView) labelView;
            int i = 0;

            // The lyric subtype is tested first. For example, a lyric caption with
            // isLyricSaveEnabled false gets select(-1) and a listener index of 1, and a plain
            // recognized caption keeps index 0.
            if (caption instanceof RecognizeLyricCaption) {
                applyAllView2.setText(2131820620);
                applyAll.select(CaptionStyleLayer.isLyricSaveEnabled ? 0 : -1);
                i = 1;
            } else {
                applyAllView2.setText(2131820621);
                applyAll.select(CaptionStyleLayer.isVoiceSaveEnabled ? 0 : -1);
            }
            selectGroup.setOnClickListener(new CaptionFlagClickListener(listener, i));
        }
    }


    static void setApplyAllSelected(Fragment fragment, boolean selected) {
        // Each guard returns silently, so a detached fragment, a null view or a layout without the
        // button leaves the selection unchanged.
        if (fragment.isAdded()) {
            View view = fragment.getView();
            if (view != null) {
                SelectButton button = view.findViewById(R.id.selectApplyAllRecognizeCaption);
                if (button != null) {
                    button.select(selected ? (0) : -1);
                }
            }
        }
    }
}
