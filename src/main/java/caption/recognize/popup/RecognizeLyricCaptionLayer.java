/*
 * Lyric variant of the recognition panel. It reports type 1 and its own title, icon and
 * description resources, and otherwise uses RecognizeCaptionLayer's flow. Its overrides of
 * applyToClip, onCancel, onConfirm and canSelectClipClasses behave the same as the parent's.
 */
package caption.recognize.popup;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.bean.clip.RecognizeCaption;

import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.PopLayerManager;
import app.editor.clip.action.EditorActionListener;
import app.track.impl.TrackerHub;

import java.util.ArrayList;
import java.util.List;

public class RecognizeLyricCaptionLayer extends RecognizeCaptionLayer {
    public RecognizeLyricCaptionLayer(String tag, PopLayerManager mLayer, VideoEditPresenter mInstruction, EditorActionListener actionLister) {
        super(tag, mLayer, mInstruction, actionLister);
    }

    @Override
    @RecognizeCaption.Type
    public int getRecognizeType() {
        // The inherited applyToClip passes type 1 to both isRecognizing and startRecognize, so a
        // lyric run is blocked only by another lyric run.
        return 1;
    }

    @Override
    public int getTitleRes() {
        return 2131821311;
    }

    @Override
    public int getIconRes() {
        return 2131231451;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        TrackerHub.track("Subtitle_Id_Cancel");
    }

    @Override
    public void applyToClip(AppCompatActivity activity) {
        super.applyToClip(activity);
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getResources().getString(2131821312);
    }

    @Override
    public List<Class<?>> canSelectClipClasses() {
        return new ArrayList<>();
    }
}
