/*
 * Confirm/cancel panel that starts caption recognition on the current clip. createView fills the
 * layout from the overridable title, icon and type getters, starts with the option toggle
 * selected, and wires the extract control to applyToClip. applyToClip refuses to start while the
 * same type is already recognizing. Otherwise it dismisses the panel and asks the subtitle
 * presenter to recognize with the toggle's state. RecognizeLyricCaptionLayer changes only the
 * getters and the description.
 */
package caption.recognize.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.widget.SelectButton;

import app.core.VideoUtils;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.PopLayerManager;
import app.video.layer.download.ConfirmCancelLayer;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.track.impl.TrackerHub;
import app.core.common.util.ui.touch.PressFeedbackListener;

import java.util.ArrayList;
import java.util.List;

public class RecognizeCaptionLayer extends ConfirmCancelLayer {
    /**
     * This is the toggle state passed to startRecognize; createView sets it to true and
     * ToggleSelectClickListener flips it.
     */
    public boolean selected;

    public RecognizeCaptionLayer(String tag, PopLayerManager mLayer, VideoEditPresenter mInstruction, EditorActionListener actionLister) {
        super(tag, mLayer, mInstruction, actionLister);
    }

    @StringRes
    public int getTitleRes() {
        return 2131821305;
    }

    /**
     * This returns 0; a subclass overrides it to pick another type. applyToClip calls it for both
     * the busy check and the start call, so an override must return the same value each time.
     */
    @RecognizeCaption.Type
    public int getRecognizeType() {
        return 0;
    }

    public int getIconRes() {
        return 2131231452;
    }

    public void applyToClip(final AppCompatActivity activity) {
        // The activity controller is assumed to be a VideoEditSubtitlePresenter; both casts in
        // this method depend on that.
        final EditorActionListener listener = this.mActivityCtrl;
        final int type = getRecognizeType();
        // When this type is already recognizing, a toast is shown and the panel stays open, so a
        // second run of the same type is never started on top of the first.
        if (((VideoEditSubtitlePresenter) listener).isRecognizing(type)) {
            VideoUtils.showToast(activity, activity.getResources().getString(2131821307));
            return;
        }
        // The panel is closed and the current layer cleared before recognition starts, so no panel
        // stays on screen while it runs.
        setDismiss();
        mLayer.setCurrentLayer(null);
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).startRecognize(mInstruction.getCurrentClip(), this.selected, getRecognizeType());
    }

    @Override
    public List<Class<?>> canSelectClipClasses() {
        // An empty class list together with needSelectedClip returning false means the panel works
        // without any clip selection.
        return new ArrayList<>();
    }

    @Override
    public boolean needSelectedClip() {
        return false;
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    @Override
    public View createLayerView(AppCompatActivity activity, FrameLayout.LayoutParams layoutParams) {
        View result = super.createLayerView(activity, layoutParams);
        // The confirm button is hidden, so recognition is started only through the extract
        // control; that is why onConfirm is empty.
        hideConfirmButton();
        return result;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        TrackerHub.track("Subtitle_Id_Cancel");
    }

    @Override
    public View createView(AppCompatActivity activity) {
        View view = LayoutInflater.from(activity).inflate(2131493163, null);
        SelectButton buttons = view.findViewById(R.id.selectRecognizeCaption);
        buttons.setOnlyOne(true);
        buttons.setSelectedIndex(0);
        ImageView ic_voice_recognize = view.findViewById(R.id.ic_voice_recognize);
        ic_voice_recognize.setImageResource(getIconRes());
        TextView tv0 = view.findViewById(R.id.recognizeCaptionTitle);
        tv0.setText(getTitleRes());
        // This matches the button's starting index of 0, so the field and the button agree when
        // the view appears; one click then gives false and select(-1).
        selected = true;
        view.findViewById(R.id.selectRecognizeCaptionGroup).setOnClickListener(new ToggleSelectClickListener(this, buttons));
        // The press handler uses the activity passed to createView, so applyToClip shows its toast
        // and string resources in that activity.
        view.findViewById(R.id.recognizeCaptionExtract).setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View view) {
                applyToClip(activity);
            }
        });
        return view;
    }


    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getResources().getString(2131821306);
    }
}
