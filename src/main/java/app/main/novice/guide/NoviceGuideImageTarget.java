/*
 * Glide target that puts a loaded drawable into a novice guide holder's image view. For animated
 * GIFs it also starts or stops the animation according to the autoPlay flag given at construction.
 * The transition argument is ignored, so no Glide transition is applied.
 */
package app.main.novice.guide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.eltator.vanilla.activity.main.novice.NoviceGuideViewHolder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class NoviceGuideImageTarget extends SimpleTarget<Drawable> {
    
    public final NoviceGuideViewHolder holder;
    
    public final boolean autoPlay;
    
    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        GifDrawable gifDrawable;
        // A non-GIF drawable is only shown; starting or stopping applies just to a GifDrawable.
        if (drawable instanceof GifDrawable) {
            this.holder.imageView.setImageDrawable(drawable);
            if (this.autoPlay) {
                gifDrawable = (GifDrawable) drawable;
                gifDrawable.start();
            } else {
                gifDrawable = (GifDrawable) drawable;
                gifDrawable.stop();
            }
        } else {
            this.holder.imageView.setImageDrawable(drawable);
        }
    }
    
    public NoviceGuideImageTarget(NoviceGuideViewHolder holder, boolean autoPlay) {
        this.holder = holder;
        this.autoPlay = autoPlay;
    }
    
}
