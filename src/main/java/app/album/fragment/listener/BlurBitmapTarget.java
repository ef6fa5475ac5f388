/*
 * Makes a Glide bitmap the background of one view, with a mask colour layered on top. For the view
 * whose id is filter_background, the bitmap is first shrunk and blurred with RenderScript. When
 * Glide clears the load, only the other views drop their background, as the Javadoc on
 * onLoadCleared notes.
 */
package app.album.fragment.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

/**
 * 将加载到的图片叠加遮罩后设为目标 View 的背景，滤镜背景会先做模糊处理
 */
public class BlurBitmapTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    /**
     * Supplies the Context for RenderScript and the Resources for both drawables, so it must still
     * be attached when a load completes.
     */
    public final RemoteMaterialCollectionFragment fragment;
    public final View view;

    public BlurBitmapTarget(RemoteMaterialCollectionFragment fragment, View view) {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap arrives at its source size
        // rather than the view's size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);

        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
        Bitmap resultBitmap = resource;
        // 滤镜
        if (view.getId() == R.id.filter_background) {
            Context context = fragment.getContext();
            // Shrinking to one eighth cuts blur cost and widens the blur relative to the image: an
            // 800x600 bitmap becomes 100x75.
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Math.round(resultBitmap.getWidth() * 0.125F),
                    Math.round(resultBitmap.getHeight() * 0.125F), false);
            RenderScript renderScript = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(renderScript, resultBitmap);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setInput(input);
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            blur.setRadius(25);
            blur.forEach(output);
            // The blurred pixels overwrite the scaled copy, so Glide's original resource is left
            // unchanged.
            output.copyTo(resultBitmap);
            renderScript.destroy();
        }
        Drawable mask = fragment.getResources().getDrawable(R.color.mask_tab_menu_item_selected_bg);
        // LayerDrawable draws in array order, so the mask is painted over the bitmap.
        Drawable[] drawables = {new BitmapDrawable(fragment.getResources(), resultBitmap), mask};
        Drawable layerDrawable = new LayerDrawable(drawables);
        view.setBackground(layerDrawable);
    }

    /**
     * A non-filter view drops the background that draws Glide's bitmap; the filter view keeps its blurred copy.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (view.getId() != R.id.filter_background) {
            view.setBackground(placeholder);
        }
    }
}
