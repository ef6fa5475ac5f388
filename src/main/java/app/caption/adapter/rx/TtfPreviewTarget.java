/*
 * Glide target that places a loaded Bitmap into the image view of the TtfViewHolder given at
 * construction. SimpleTarget supplies sizing and the other lifecycle callbacks; only the ready
 * case is handled here.
 */
package app.caption.adapter.rx;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.TtfSelectRVAdapter;

public class TtfPreviewTarget extends SimpleTarget<Bitmap> {
    public final TtfSelectRVAdapter.TtfViewHolder holder;

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Glide calls this with the decoded bitmap; it is set directly on the holder's image.
        holder.image.setImageBitmap(resource);
    }

    public TtfPreviewTarget(TtfSelectRVAdapter.TtfViewHolder viewHolder) {
        holder = viewHolder;
    }
}
