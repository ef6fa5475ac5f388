/*
 * Swaps a video layer shown in place for a centered editing view and back, using a masked cut-out
 * of the current frame that slides between the two positions. loadMaskAndTransition reads the
 * frame and its feature masks on an IO thread and composites them on the main thread into
 * maskView. It then records the layer's global matrix as the start and the center matrix as the
 * end, and runs transitionIn or transitionOut. Both transitions share animMatrix, the three value
 * arrays and animatorSet, and each cancels any running set before building its own. After release,
 * transitionIn does nothing.
 */
package app.colorpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskBlendHelperKt;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;

import app.log.DebugLog;
import app.mask.io.MaskBitmap;
import app.recognize.save.RecognizeSaver;
import app.media.library.video.touch.Touchable;
import recognize.mask.RecognizeTrack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class MaskTransition {

    public final VideoTextureView videoView;
    public final TouchContainer touchContainer;
    public final ImageView maskView;
    public final VideoMatrixTextureView matrixView;
    public final Touchable dataSource;

    /**
     * Rewritten on every animation frame from currentValues and handed to maskView, so only one
     * Matrix instance is used across updates.
     */
    public final Matrix animMatrix = new Matrix();
    /**
     * Values of the layer's global matrix, filled by the subscriber in loadMaskAndTransition just
     * before a transition starts; until then all nine entries are zero.
     */
    public final float[] startValues = new float[9];
    /**
     * Values of matrixView's center matrix, filled at the same moment as startValues.
     */
    public final float[] endValues = new float[9];
    /**
     * Scratch array holding the interpolated entries for the current frame.
     */
    public final float[] currentValues = new float[9];

    /**
     * Holds the most recently built load pipeline; bitmapDisposable is its subscription, disposed
     * before a new load and on release so an older load cannot deliver late.
     */
    public Observable<Bitmap> bitmapStream;
    private Disposable bitmapDisposable;
    public AnimatorSet animatorSet;

    /**
     * Set by release; only transitionIn checks it.
     */
    public boolean released = false;

    public MaskTransition(VideoTextureView videoView, TouchContainer touchContainer, ImageView maskView, VideoMatrixTextureView matrixView, Touchable dataSource) {
        this.videoView = videoView;
        this.touchContainer = touchContainer;
        this.maskView = maskView;
        this.matrixView = matrixView;
        this.dataSource = dataSource;
    }

    /**
     * Cancelling fires the set's onAnimationCancel, which nulls animatorSet, resets the views and
     * forwards to the caller's listener; a set that is not running is left alone.
     */
    public void cancelAnimation() {
        DebugLog.checkThread();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    /**
     * The exit transition (EditLayerFragment.exitMaskEdit). With immediately the view goes back at
     * once without animation; otherwise the mask at position is loaded and animated out.
     */
    public void unloadMaskAndTransition(long position, boolean immediately, AnimatorListenerAdapter listener) {
        // With immediately, transitionOut runs at once with no mask image loaded: the matrix move
        // takes zero time, but the alpha fades still take 100 ms each.
        if (immediately) {
            transitionOut(listener, false);
        } else {
            loadMaskAndTransition(position, false, listener);
        }
    }

    /**
     * Loads the frame at position, builds the masked bitmap and then runs the entry or exit
     * transition; on a load failure the same transition still runs, without animation.
     */
    public void loadMaskAndTransition(long position, boolean enter, AnimatorListenerAdapter listener) {
        // Cancel and dispose first so an earlier, slower load cannot overwrite maskView or start a
        // second transition.
        cancelAnimation();
        if (bitmapDisposable != null) {
            bitmapDisposable.dispose();
        }
        bitmapStream = Observable.just(position)
                .map(new Function<Long, Pair<Bitmap, Bitmap>>() {
                    @Override
                    public Pair<Bitmap, Bitmap> apply(Long position) throws Exception {
                        DebugLog.log("io");
                        // The data source must be a RecognizeTrack; otherwise the cast throws and
                        // the error consumer handles it.
                        RecognizeTrack dataSource = (RecognizeTrack) MaskTransition.this.dataSource;

                        Bitmap origin = RecognizeSaver.loadBitmap(dataSource.getRecognizedMap().getOriginEntry().getPathForPosition(position));
                        // A missing frame is raised as an error so the error path runs instead of
                        // compositing.
                        if (origin == null) {
                            throw new RuntimeException("no OriginBitmap");
                        }
                        Bitmap mask = null;

                        // Each feature present at position maps to a value that picks its saved
                        // entry; every entry's mask is read for this position.
                        Map<FeatureEnum, String> category =
                                dataSource.getRecognizeCategoryRange(null).getCategories(position);
                        Map<FeatureEnum, MaskBitmap> maskMap = new HashMap<>();
                        for (Map.Entry<FeatureEnum, String> feature : category.entrySet()) {
                            String path = dataSource.getRecognizedMap()
                                    .getEntry(feature.getKey(), feature.getValue())
                                    .getPathAtPosition(position);
                            maskMap.put(feature.getKey(), RecognizeSaver.getCachedFeatures(path));
                        }

                        MaskBitmap bodyMask = null;
                        // Only ordinals 1 and 3 of the selected feature take a body mask; any
                        // other selection leaves bodyMask null, so only the custom mask can be
                        // used.
                        switch (dataSource.getSelectFeature().ordinal()) {
                            case 1:
                            case 3:
                                bodyMask = maskMap.get(dataSource.getSelectFeature());
                                break;
                        }

                        MaskBitmap customMask = maskMap.get(FeatureEnum.CUSTOM);

                        // One mask alone is used as is; with both, they are blended using the
                        // custom mask's mode; with neither, mask stays null and the check below
                        // raises an error.
                        if (bodyMask == null || customMask == null) {
                            if (bodyMask != null) {
                                mask = bodyMask.bitmap;
                            } else if (customMask != null) {
                                mask = customMask.bitmap;
                            }
                        } else {
                            mask = MaskBlendHelperKt.blendMasksDefaultSize(bodyMask.bitmap, customMask.bitmap,
                                    customMask.mode, true);
                        }

                        if (mask == null) {
                            throw new RuntimeException("no MaskBitmap");
                        }

                        return new Pair<>(origin, mask);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Pair<Bitmap, Bitmap>, Bitmap>() {
                    @Override
                    public Bitmap apply(Pair<Bitmap, Bitmap> pair) throws Exception {
                        DebugLog.log("composite");
                        Bitmap origin = pair.getFirst();
                        Bitmap mask = pair.getSecond();

                        // Keep only the origin pixels covered by the mask
                        Bitmap maskBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(maskBitmap);
                        Paint paint = new Paint();
                        if (mask != null) {
                            canvas.drawBitmap(mask, 0, 0, paint);
                        }
                        // SRC_IN keeps origin pixels only where the mask has alpha, scaled by it:
                        // mask alpha 0 gives a transparent pixel, alpha 255 gives the origin pixel
                        // unchanged.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(origin, 0, 0, paint);
                        return maskBitmap;
                    }
                });
        // Both consumers read the matrices and start a transition. Success animates with the
        // composited image. Error clears the image and passes animate false, so the view switch
        // still happens. Completion and subscription callbacks do nothing.
        bitmapDisposable = bitmapStream.subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                DebugLog.log("onNext");
                maskView.setImageBitmap(bitmap);

                // The matrices must be captured before the transition starts, because both update
                // listeners interpolate between startValues and endValues.
                Matrix globalMatrix = touchContainer.getGlobalMatrix(dataSource);
                globalMatrix.getValues(startValues);
                Matrix center = matrixView.getCenterMatrix();
                center.getValues(endValues);
                DebugLog.log(globalMatrix.toShortString());
                DebugLog.log(center.toShortString());
                if (enter) {
                    transitionIn(listener, true);
                } else {
                    transitionOut(listener, true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DebugLog.log("onError");
                maskView.setImageBitmap(null);

                Matrix globalMatrix = touchContainer.getGlobalMatrix(dataSource);
                globalMatrix.getValues(startValues);
                Matrix center = matrixView.getCenterMatrix();
                center.getValues(endValues);
                DebugLog.log(globalMatrix.toShortString());
                DebugLog.log(center.toShortString());
                if (enter) {
                    transitionIn(listener, false);
                } else {
                    transitionOut(listener, false);
                }
            }
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * Moves maskView from the layer's position to the center while fading out the layer and fading
     * in matrixView. Must run on the main thread, as checkThread asserts.
     */
    public void transitionIn(AnimatorListenerAdapter listener, boolean animate) {
        DebugLog.checkThread();
        cancelAnimation();
        // After release no set is built and the listener is never called.
        if (released) {
            return;
        }
        animatorSet = new AnimatorSet();

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0, 1);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        // With animate false, the matrix move takes zero time, but the alpha animators below keep
        // their 100 ms.
        valueAnimator.setDuration(animate ? 100 : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each entry is interpolated linearly from start to end by the animated fraction:
                // start 0.5, end 1.0 and fraction 0.4 give 0.5 + 0.5 * 0.4 = 0.7.
                for (int i = 0; i < startValues.length; i++) {
                    currentValues[i] = startValues[i];
                    currentValues[i] += (endValues[i] - startValues[i]) * ((float) animation.getAnimatedValue());
                }
                animMatrix.setValues(currentValues);
                maskView.setAnimationMatrix(animMatrix);
            }
        });

        // The three after() fades run together first: the layer and video fade out while the mask
        // fades in. The matrix move follows once all three end. Then, through before(), matrixView
        // fades in while the mask fades out.
        animatorSet.play(valueAnimator)
                .after(ObjectAnimator.ofFloat(touchContainer, View.ALPHA, 1, 0)
                        .setDuration(100))
                .after(ObjectAnimator.ofFloat(videoView, View.ALPHA, 1, 0)
                        .setDuration(100))
                .after(ObjectAnimator.ofFloat(maskView, View.ALPHA, 0, 1)
                        .setDuration(100))
                .before(ObjectAnimator.ofFloat(matrixView, View.ALPHA, 0, 1)
                        .setDuration(100))
                .before(ObjectAnimator.ofFloat(maskView, View.ALPHA, 1, 0)
                        .setDuration(100));

        // The set's interpolator is applied to every child animation, replacing the ones set
        // above.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLog.log("transitionIn");
                super.onAnimationStart(animation);
                // The mask starts over the layer. matrixView is made visible at alpha 0 so its
                // later fade-in is the first thing that shows it.
                maskView.setAnimationMatrix(touchContainer.getGlobalMatrix(dataSource));
                maskView.setVisibility(View.VISIBLE);
                matrixView.setVisibility(View.VISIBLE);
                matrixView.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLog.log("transitionIn");
                super.onAnimationEnd(animation);
                // Nulling animatorSet makes later cancelAnimation calls do nothing. End and cancel
                // leave the same state: mask hidden and unmatrixed, matrixView fully opaque.
                animatorSet = null;
                maskView.setVisibility(View.INVISIBLE);
                maskView.setAnimationMatrix(null);
                matrixView.setAlpha(1);
                listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugLog.log("transitionIn");
                animatorSet = null;
                maskView.setVisibility(View.INVISIBLE);
                maskView.setAnimationMatrix(null);
                matrixView.setAlpha(1);
                listener.onAnimationCancel(animation);
            }
        });
        animatorSet.start();
    }

    /**
     * Reverse of transitionIn: maskView moves from the center back to the layer's position, then
     * the layer reappears.
     */
    public void transitionOut(AnimatorListenerAdapter listener, boolean animate) {
        cancelAnimation();
        DebugLog.log(animate + "");
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0, 1);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(animate ? 100 : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Interpolation runs from end to start: fraction 0 gives the center matrix and
                // fraction 1 gives the layer's global matrix.
                for (int i = 0; i < startValues.length; i++) {
                    currentValues[i] = endValues[i];
                    currentValues[i] += (startValues[i] - endValues[i]) * ((float) animation.getAnimatedValue());
                }
                animMatrix.setValues(currentValues);
                maskView.setAnimationMatrix(animMatrix);
            }
        });

        animatorSet = new AnimatorSet();
        // First matrixView fades out while the mask fades in. Then the matrix move runs. Then the
        // video and touch layer fade in while the mask fades out.
        animatorSet.play(valueAnimator)
                .before(ObjectAnimator.ofFloat(videoView, View.ALPHA, 0, 1)
                        .setDuration(100))
                .before(ObjectAnimator.ofFloat(touchContainer, View.ALPHA, 0, 1)
                        .setDuration(100))
                .before(ObjectAnimator.ofFloat(maskView, View.ALPHA, 1, 0)
                        .setDuration(100))
                .after(ObjectAnimator.ofFloat(matrixView, View.ALPHA, 1, 0)
                        .setDuration(100))
                .after(ObjectAnimator.ofFloat(maskView, View.ALPHA, 0, 1)
                        .setDuration(100));

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLog.log("transitionOut");
                super.onAnimationStart(animation);
                // The mask starts at the center matrix, where matrixView shows the frame, and is
                // made visible before the fades run.
                maskView.setAnimationMatrix(matrixView.getCenterMatrix());
                maskView.setVisibility(View.VISIBLE);
                maskView.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLog.log("transitionOut");
                super.onAnimationEnd(animation);
                animatorSet = null;
                // End and cancel both hide the edit and mask views and force the video and touch
                // layer to alpha 1. The layer is therefore fully visible even if the set stops
                // partway through a fade.
                matrixView.setVisibility(View.INVISIBLE);
                maskView.setVisibility(View.INVISIBLE);
                maskView.setAnimationMatrix(null);
                videoView.setAlpha(1);
                touchContainer.setAlpha(1);
                listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugLog.log("transitionOut");
                animatorSet = null;
                matrixView.setVisibility(View.INVISIBLE);
                maskView.setVisibility(View.INVISIBLE);
                maskView.setAnimationMatrix(null);
                videoView.setAlpha(1);
                touchContainer.setAlpha(1);
                listener.onAnimationCancel(animation);
            }
        });
        animatorSet.start();
    }

    /**
     * Without animation nothing is loaded: matrixView is shown at once and the listener's
     * onAnimationCancel is called with null, so that listener must accept a null animator.
     */
    public void show(long position, boolean animate, AnimatorListenerAdapter listener) {
        DebugLog.checkThread();
        if (animate) {
            loadMaskAndTransition(position, true, listener);
        } else {
            cancelAnimation();
            matrixView.setVisibility(View.VISIBLE);
            listener.onAnimationCancel(null);
        }
    }

    /**
     * Disposing stops a pending load. Cancelling a running set lets its cancel listener reset the
     * views and notify the caller. After released is set, transitionIn refuses to run. With
     * animate, the video and touch layer are forced back to full opacity.
     */
    public void release(boolean animate) {
        DebugLog.checkThread();
        DebugLog.checkThread();
        if (bitmapDisposable != null) {
            bitmapDisposable.dispose();
        }
        cancelAnimation();
        released = true;
        if (animate) {
            videoView.setAlpha(1);
            touchContainer.setAlpha(1);
        }
    }
}
