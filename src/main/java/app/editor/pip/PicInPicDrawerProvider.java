/*
 * Supplies the picture-in-picture track's two clip painters: the label drawer as the primary
 * painter and the outline drawer as the secondary one.
 */
package app.editor.pip;

import android.graphics.drawable.Drawable;

import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.seek.view.R;

import app.clip.render.ClipRenderer;
import app.video.anim.combo.MaskAnimDrawer;
import app.video.render.track.TrackToucher;

public class PicInPicDrawerProvider extends MaskAnimDrawer<PicInPic, PicInPicTrack, PicInPicController, PicInPicDrawerProvider, TrackToucher<PicInPic, ?, ?, ?>> {

    @Override
    public void release() {
        super.release();
        Drawable icon = context.getResources().getDrawable(R.drawable.icon_pics_small);
        int iconHeight = icon.getIntrinsicHeight();
    }

    @Override
    public ClipRenderer createPrimaryPainter() {
        // Each call makes a new drawer, so per-drawer state such as animAlpha and selectedPic is
        // never shared between painters.
        return new PicInPicLabelDrawer();
    }

    @Override
    public ClipRenderer createSecondaryPainter() {
        return new PicInPicClipDrawer();
    }
}
