/*
 * Declares the caption editing operations. Captions are created on a caption track from a plain
 * caption, from recognized text with a font and a template caption, or from a list of
 * speech-recognition results. They are then edited in text, style, layout, background and
 * animation. Every style setter takes the caption to edit as its first argument.
 */
package app.caption.track;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;

import java.util.List;

/**
 * 字幕编辑操作
 */

public interface CaptionOperations {


    /**
     * Shortest creation overload: no recognized text, font or template caption is passed.
     */
    void addCaption(List<? extends Track> tracks, PasterTrack captionTrack, Caption attachItem);

    /**
     * 创建Caption
     *
     * @param tracks        所有的视频轨道
     * @param captionTrack  字幕所在的轨道
     */
    void addCaption(List<? extends Track> tracks, PasterTrack captionTrack, Caption attachItem,
                    String recognizeText, String font, Caption intentCaption);

    /**
     * Creates captions from recognition results: it receives the full result list and the selected
     * item, and type must be a RecognizeCaption.Type constant.
     */
    void addCaption(List<? extends Track> tracks, PasterTrack track, List<RecognizeCaption> recognizeResultItems, RecognizeCaption selected, @RecognizeCaption.Type int type);

    float[] getCaptionSize(Caption attachItem);

    void updateCaptionTextAndStyleAndMatrix(Caption attachItem, boolean needGetMatrix);

    void changeCaptionShadowType(Caption attachItem);

    void bold(@NonNull Caption attachItem, boolean enable);

    void italic(@NonNull Caption attachItem, boolean enable);

    void shadow(@NonNull Caption attachItem, boolean enable);

    /**
     * type must be one of the Caption.AlignType constants.
     */
    void align(@NonNull Caption attachItem, @Caption.AlignType int type);

    void changeFont(@NonNull Caption attachItem, String typeface);

    void lineSpacing(@NonNull Caption attachItem, float spacingScale);

    void letterSpacing(@NonNull Caption attachItem, float scale);

    void textColor(@NonNull Caption attachItem, int color);

    void shadowColor(Caption attachItem, int color);

    void shadowFeather(Caption attachItem, boolean isClearShadowEnable);

    void strokeEnable(Caption attachItem, boolean isStrokeEnable);

    void strokeColor(Caption attachItem, int color);

    void strokeWidth(Caption attachItem, int width);

    void captionBubble(Caption attachItem);

    void captionDisableBackground(Caption attachItem);

    void captionBackgroundColor(Caption attachItem, int color);

    void captionVerticalLayout(Caption attachItem, boolean isEnable);

    void changeCaptionText(@NonNull Caption attachItem, String newText);

    boolean captionAnimSelect(Caption attachItem, CaptionAnim.CaptionAnimChild captionAnimChild, int type);

    /**
     * Takes a duration and a trimmedIn time, together with the same kind of int type that
     * captionAnimSelect receives.
     */
    void captionAnimDuration(Caption attachItem, long duration, long trimmedIn, int type);


}
