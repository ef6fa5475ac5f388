package app.seg.tracking;

import android.graphics.Bitmap;

import app.video.effect.gl.GlShaderFx;

/**
 * The panorama effect on a tracked clip: a shader effect that lays the tracked panorama picture
 * and the instance mask over the clip's frames. The subclass keeps the textures and draws them;
 * the clip effect manager hands the pictures in through the apply methods.
 */
public abstract class Sticker3DRenderer extends GlShaderFx {

    /** The instance mask over the frames, drawn with the given alpha; null removes it. */
    public abstract void setInstanceMask(Bitmap mask, float alpha);

    /** The panorama picture shown around the given stream time. */
    public abstract void setPanorama(Bitmap panorama, long position);

    public abstract void setPanoramaAlpha(float alpha);

    public void applyBitmapAt(Bitmap panorama, long position) {
        setPanorama(panorama, position);
    }

    public void applyBitmap(Bitmap mask, float alpha) {
        setInstanceMask(mask, alpha);
    }

    public void setNearPlane(float alpha) {
        setPanoramaAlpha(alpha);
    }
}
