/*
 * Holds the arguments for a face-shape beauty apply and, when the animation reports that it has
 * finished, passes all four unchanged to StBeautyApply.applyBeautyWithConfirm. Nothing is applied
 * until onFinished is called.
 */
package app.video.beauty.apply;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.apply.StBeautyApply;

import app.video.beauty.effect.BaseEffect;

import effect.anim.render.AnimCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * 美颜脸型应用任务
 *
 * 在回调中应用美颜脸型
 */
public final class BeautyApplyTask implements AnimCallback {
    public final StBeautyApply beautyApply;
    public final Video video;
    public final List<BaseEffect> clips;
    public final boolean animated;
    public final Function1<Clip, Unit> callback;

    public BeautyApplyTask(
        StBeautyApply beautyApply,
        Video video,
        List<? extends BaseEffect> clips,
        boolean animated,
        Function1<? super Clip, Unit> callback
    ) {
        this.beautyApply = beautyApply;
        this.video = video;
        // The casts drop the wildcard bounds so the fields can have concrete generic types; the
        // list and function objects themselves are stored as given.
        this.clips = (List<BaseEffect>) clips;
        this.animated = animated;
        this.callback = (Function1<Clip, Unit>) callback;
    }

    @Override
    public void onFinished() {
        // Runs on whichever thread delivers the animation callback.
        beautyApply.applyBeautyWithConfirm(video, clips, animated, callback);
    }
}
