/*
 * Moves a snapshot image between the touch container's on-screen matrix and the matrix view's
 * centered matrix, and cross-fades the video and touch layers around it. loadMaskAndTransition is
 * the entry point. It captures a bitmap for a time position and delivers it on the main thread. It
 * then records both matrices into startValues and endValues and calls transitionIn or
 * transitionOut. Each transition builds a fresh AnimatorSet in animatorSet and clears it on end or
 * cancel, before it tells the caller's listener.
 */
package app.colorpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.eltator.library.video.core.VideoTextureView;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;

import app.log.DebugLog;
import app.media.library.video.touch.Touchable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

public class MaskTransitionAnimator extends MaskTransition {
    /**
     * Serves as the fade duration in milliseconds inside transitionOut, which sets it to 100;
     * transitionIn sets it to 0.
     */
    public int enterProgress = 100;
    /**
     * Serves as the fade duration in milliseconds inside transitionIn, which sets it to 100;
     * transitionOut sets it to 0. So whichever transition runs, its fades last 100 ms.
     */
    public int exitProgress = 100;

    /**
     * Holds the subscription for the latest bitmap load. loadMaskAndTransition disposes it before
     * starting another load, so an older load can never start a transition after a newer request.
     */
    private Disposable bitmapDisposable;

    public MaskTransitionAnimator(final Context context, final VideoTextureView videoView, final TouchContainer touchContainer, final ImageView imageView, final VideoMatrixTextureView videoMatrixTextureView, final Touchable touchable) {
        super(videoView, touchContainer, imageView, videoMatrixTextureView, touchable);
    }

    @Override
    public void transitionOut(final AnimatorListenerAdapter animatorListenerAdapter, final boolean b) {
        this.enterProgress = 100;
        this.exitProgress = 0;
        this.cancelAnimation();
        DebugLog.log("" + b);
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0.0f, 1.0f);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        long duration;
        if (b) {
            duration = 200L;
        }
        else {
            duration = 0L;
        }
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // Interpolates in reverse, from endValues at t = 0 to startValues at t = 1. For
                // example, end 2.0, start 1.0 and t 0.5 give 2.0 + (1.0 - 2.0) * 0.5 = 1.5.
                for (int i = 0; i < MaskTransitionAnimator.this.startValues.length; ++i) {
                    final float[] currentValues = MaskTransitionAnimator.this.currentValues;
                    final float n = MaskTransitionAnimator.this.endValues[i];
                    final float n2 = MaskTransitionAnimator.this.startValues[i];
                    final float n3 = MaskTransitionAnimator.this.endValues[i];
                    final float floatValue = (float)valueAnimator.getAnimatedValue();
                    final int n4 = i;
                    currentValues[n4] = n + (n2 - n3) * floatValue;
                }
                // Applies the blended values as the snapshot's animation matrix on each frame, so
                // the image moves without a relayout.
                MaskTransitionAnimator.this.animMatrix.setValues(MaskTransitionAnimator.this.currentValues);
                MaskTransitionAnimator.this.maskView.setAnimationMatrix(MaskTransitionAnimator.this.animMatrix);
            }
        });
        this.animatorSet = new AnimatorSet();
        // Hides the matrix view and shows the snapshot fully before the set starts, so only the
        // snapshot is seen while it moves.
        this.matrixView.setAlpha(0.0f);
        this.maskView.setAlpha(1.0f);
        // Every before() chains off the same play(valueAnimator), so the three 100 ms fades start
        // together once the move ends. The video and touch container go from 0 to 1 and the
        // snapshot from 1 to 0.
        this.animatorSet.play((Animator)valueAnimator).before(ObjectAnimator.ofFloat(this.videoView, View.ALPHA, new float[] { 0.0f, 1.0f }).setDuration((long)this.enterProgress)).before(ObjectAnimator.ofFloat(this.touchContainer, View.ALPHA, new float[] { 0.0f, 1.0f }).setDuration((long)this.enterProgress)).before(ObjectAnimator.ofFloat(this.maskView, View.ALPHA, new float[] { 1.0f, 0.0f }).setDuration((long)this.enterProgress));
        // An AnimatorSet interpolator is applied to every child, the fades included.
        this.animatorSet.setInterpolator(new DecelerateInterpolator());
        this.animatorSet.addListener((Animator.AnimatorListener)new AnimatorListenerAdapter() {
            // Cancel and end do the same cleanup: clear animatorSet, hide the matrix view and the
            // snapshot, drop the animation matrix, and put the video and touch container back at
            // full opacity. Only then is the caller's listener called.
            public void onAnimationCancel(final Animator animator) {
                DebugLog.log("transitionOut");
                MaskTransitionAnimator.this.animatorSet = null;
                MaskTransitionAnimator.this.matrixView.setVisibility(View.INVISIBLE);
                MaskTransitionAnimator.this.maskView.setVisibility(View.INVISIBLE);
                MaskTransitionAnimator.this.maskView.setAnimationMatrix((Matrix)null);
                MaskTransitionAnimator.this.videoView.setAlpha(1.0f);
                MaskTransitionAnimator.this.touchContainer.setAlpha(1.0f);
                animatorListenerAdapter.onAnimationCancel(animator);
            }

            public void onAnimationEnd(final Animator animator) {
                DebugLog.log("transitionOut");
                super.onAnimationEnd(animator);
                MaskTransitionAnimator.this.animatorSet = null;
                MaskTransitionAnimator.this.matrixView.setVisibility(View.INVISIBLE);
                MaskTransitionAnimator.this.maskView.setVisibility(View.INVISIBLE);
                MaskTransitionAnimator.this.maskView.setAnimationMatrix((Matrix)null);
                MaskTransitionAnimator.this.videoView.setAlpha(1.0f);
                MaskTransitionAnimator.this.touchContainer.setAlpha(1.0f);
                animatorListenerAdapter.onAnimationEnd(animator);
            }

            public void onAnimationStart(final Animator animator) {
                DebugLog.log("transitionOut");
                super.onAnimationStart(animator);
                // Starts the snapshot at the centered matrix. This matches the t = 0 frame when
                // endValues came from that same matrix, as loadMaskAndTransition arranges.
                MaskTransitionAnimator.this.maskView.setAnimationMatrix(MaskTransitionAnimator.this.matrixView.getCenterMatrix());
                MaskTransitionAnimator.this.maskView.setVisibility(View.VISIBLE);
                MaskTransitionAnimator.this.maskView.setAlpha(1.0f);
            }
        });
        this.animatorSet.start();
    }

    @Override
    public void transitionIn(final AnimatorListenerAdapter animatorListenerAdapter, final boolean b) {
        this.enterProgress = 0;
        this.exitProgress = 100;
        DebugLog.trace();
        this.cancelAnimation();
        if (this.released) {
            return;
        }
        this.animatorSet = new AnimatorSet();
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(new float[] { 0.0f, 1.0f });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        long duration;
        if (b) {
            duration = 200L;
        }
        else {
            duration = 0L;
        }
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // Interpolates forward from startValues to endValues. For example, start 1.0, end
                // 3.0 and t 0.25 give 1.0 + (3.0 - 1.0) * 0.25 = 1.5.
                for (int i = 0; i < MaskTransitionAnimator.this.startValues.length; ++i) {
                    final float[] currentValues = MaskTransitionAnimator.this.currentValues;
                    final float n = MaskTransitionAnimator.this.startValues[i];
                    final float n2 = MaskTransitionAnimator.this.endValues[i];
                    final float n3 = MaskTransitionAnimator.this.startValues[i];
                    final float floatValue = (float)valueAnimator.getAnimatedValue();
                    final int n4 = i;
                    currentValues[n4] = n + (n2 - n3) * floatValue;
                }
                MaskTransitionAnimator.this.animMatrix.setValues(MaskTransitionAnimator.this.currentValues);
                MaskTransitionAnimator.this.maskView.setAnimationMatrix(MaskTransitionAnimator.this.animMatrix);
            }
        });
        // This alpha of 1 is overridden at start, where onAnimationStart drops the matrix view to
        // 0. The view stays hidden under the snapshot until the end handler restores it.
        this.matrixView.setAlpha(1.0f);
        this.maskView.setAlpha(0.0f);
        // Every after() hangs off the same play(valueAnimator), so the matrix move waits until the
        // three fades, which run together, have all finished.
        this.animatorSet.play((Animator)valueAnimator).after(ObjectAnimator.ofFloat(this.touchContainer, View.ALPHA, new float[] { 1.0f, 0.0f }).setDuration((long)this.exitProgress)).after(ObjectAnimator.ofFloat(this.videoView, View.ALPHA, new float[] { 1.0f, 0.0f }).setDuration((long)this.exitProgress)).after(ObjectAnimator.ofFloat(this.maskView, View.ALPHA, new float[] { 0.0f, 1.0f }).setDuration((long)this.exitProgress));
        this.animatorSet.setInterpolator(new DecelerateInterpolator());
        this.animatorSet.addListener((Animator.AnimatorListener)new AnimatorListenerAdapter() {
            // End and cancel share the same cleanup: hide the snapshot, clear its matrix and bring
            // the matrix view back to full alpha, then notify the caller. The video and touch
            // container stay faded out.
            public void onAnimationCancel(final Animator animator) {
                DebugLog.log("transitionIn");
                MaskTransitionAnimator.this.animatorSet = null;
                MaskTransitionAnimator.this.maskView.setVisibility(View.INVISIBLE);
                MaskTransitionAnimator.this.maskView.setAnimationMatrix((Matrix)null);
                MaskTransitionAnimator.this.matrixView.setAlpha(1.0f);
                animatorListenerAdapter.onAnimationCancel(animator);
            }

            public void onAnimationEnd(final Animator animator) {
                DebugLog.log("transitionIn");
                super.onAnimationEnd(animator);
                MaskTransitionAnimator.this.animatorSet = null;
                MaskTransitionAnimator.this.maskView.setVisibility(View.INVISIBLE);
                MaskTransitionAnimator.this.maskView.setAnimationMatrix((Matrix)null);
                MaskTransitionAnimator.this.matrixView.setAlpha(1.0f);
                animatorListenerAdapter.onAnimationEnd(animator);
            }

            public void onAnimationStart(final Animator animator) {
                DebugLog.log("transitionIn");
                super.onAnimationStart(animator);
                // Places the snapshot at the touch container's on-screen matrix, the transform
                // that startValues holds after a load, so the snapshot does not jump when the move
                // begins.
                MaskTransitionAnimator.this.maskView.setAnimationMatrix(MaskTransitionAnimator.this.touchContainer.getGlobalMatrix(MaskTransitionAnimator.this.dataSource));
                MaskTransitionAnimator.this.maskView.setVisibility(View.VISIBLE);
                MaskTransitionAnimator.this.matrixView.setVisibility(View.VISIBLE);
                MaskTransitionAnimator.this.matrixView.setAlpha(0.0f);
            }
        });
        this.animatorSet.start();
    }

    @Override
    public void loadMaskAndTransition(final long n, final boolean b, final AnimatorListenerAdapter animatorListenerAdapter) {
        this.cancelAnimation();
        if (this.bitmapDisposable != null) {
            this.bitmapDisposable.dispose();
        }
        // getImage runs on the calling thread, between clearBgTrack and appendBgTrack. The io
        // scheduler below only runs a map that returns the bitmap already captured.
        this.matrixView.clearBgTrack();
        final Bitmap image = this.matrixView.getImage(n);
        this.matrixView.appendBgTrack();
        // RxJava 2 treats a null returned from map as an error, so a null image takes the error
        // path below. Results arrive on the main thread, where the views are changed.
        this.bitmapDisposable = (this.bitmapStream = Observable.just(n).map(new Function() {
            @Override
            public Object apply(final Object o) throws Exception {
                return image;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).subscribe(new Consumer() {
            @Override
            public void accept(final Object o) throws Exception {
                final Bitmap imageBitmap = (Bitmap) o;
                // If released is set between the request and the delivery, the result is dropped
                // before it touches any view.
                if (MaskTransitionAnimator.this.released) {
                    return;
                }
                DebugLog.log("onNext");
                MaskTransitionAnimator.this.maskView.setImageBitmap(imageBitmap);
                final Matrix globalMatrix = MaskTransitionAnimator.this.touchContainer.getGlobalMatrix(MaskTransitionAnimator.this.dataSource);
                // Records the on-screen matrix as the start of the blend and the centered matrix
                // as its end.
                globalMatrix.getValues(MaskTransitionAnimator.this.startValues);
                final Matrix centerMatrix = MaskTransitionAnimator.this.matrixView.getCenterMatrix();
                centerMatrix.getValues(MaskTransitionAnimator.this.endValues);
                DebugLog.log(globalMatrix.toShortString());
                DebugLog.log(centerMatrix.toShortString());
                // With a bitmap in hand, the matrix move runs its full 200 ms in either direction.
                if (b) {
                    MaskTransitionAnimator.this.transitionIn(animatorListenerAdapter, true);
                }
                else {
                    MaskTransitionAnimator.this.transitionOut(animatorListenerAdapter, true);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(final Object o) throws Exception {
                if (MaskTransitionAnimator.this.released) {
                    return;
                }
                DebugLog.log("onError");
                // On failure the snapshot is cleared and the transition still runs, with animate
                // false. The matrix step then takes 0 ms, only the 100 ms fades remain, and the
                // caller's listener is still called.
                MaskTransitionAnimator.this.maskView.setImageBitmap((Bitmap)null);
                final Matrix globalMatrix = MaskTransitionAnimator.this.touchContainer.getGlobalMatrix(MaskTransitionAnimator.this.dataSource);
                globalMatrix.getValues(MaskTransitionAnimator.this.startValues);
                final Matrix centerMatrix = MaskTransitionAnimator.this.matrixView.getCenterMatrix();
                centerMatrix.getValues(MaskTransitionAnimator.this.endValues);
                DebugLog.log(globalMatrix.toShortString());
                DebugLog.log(centerMatrix.toShortString());
                if (b) {
                    MaskTransitionAnimator.this.transitionIn(animatorListenerAdapter, false);
                }
                else {
                    MaskTransitionAnimator.this.transitionOut(animatorListenerAdapter, false);
                }
            }
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
