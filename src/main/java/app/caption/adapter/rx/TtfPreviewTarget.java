package app.caption.adapter.rx;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.TtfSelectRVAdapter;

/**
 * Keeps the view holder whose image view receives the loaded preview.
 */
public class TtfPreviewTarget extends g.e.a.p.h.i_2 {
    public final TtfSelectRVAdapter.TtfViewHolder holder;

    @Override
    public void g(@NonNull Object resource, @Nullable g.e.a.p.i.b transition) {
        // resource must be a Bitmap, or the cast throws ClassCastException.
        holder.imageView.setImageBitmap((Bitmap) resource);
    }

    public TtfPreviewTarget(TtfSelectRVAdapter.TtfViewHolder viewHolder) {
        holder = viewHolder;
    }
}
