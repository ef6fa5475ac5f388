/*
 * Copies the result of an animation download into the Anime that loadAnimation created: resource
 * and license files, uuid, duration, the animation's share of the clip, and the int type passed
 * in. Download failures and plain-file results go to the interface defaults.
 */
package app.template.clip.convert;

import com.eltator.library.video.bean.Anime;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;

public final class AnimationDownloadCallback implements ITemplateDownload {
    public final Anime anime;
    public final MKNAnimation animation;
    public final int animType;
    public final MKNClip mknClip;

    public AnimationDownloadCallback(Anime anime, MKNAnimation animation, int animType, MKNClip mknClip) {
        this.anime = anime;
        this.animation = animation;
        this.animType = animType;
        this.mknClip = mknClip;
    }

    @Override // com.eltator.vanilla.template.mkn.model.ITemplateDownload
    public void downloadFail(Throwable th) {
        ITemplateDownload.super.downloadFail(th);
    }

    @Override // com.eltator.vanilla.template.mkn.model.ITemplateDownload
    public void normalFileCallback(String path, int type) {
        ITemplateDownload.super.normalFileCallback(path, type);
    }

    @Override // com.eltator.vanilla.template.mkn.model.ITemplateDownload
    public void zipFileCallback(String resFile, String licFile, String uuid) {
        this.anime.setAnimeResFile(resFile);
        this.anime.setAnimeLicFile(licFile);
        this.anime.setUuid(uuid);
        // A null animation duration stores 0 and skips the share. Otherwise the share is the
        // animation length divided by the clip length as a double, so 500 over 2000 gives 0.25.
        Long animDuration = this.animation.getDuration();
        this.anime.setDuration(animDuration == null ? 0L : animDuration.longValue());
        Long duration = this.animation.getDuration();
        if (duration != null) {
            Anime anime = this.anime;
            MKNClip clip = this.mknClip;
            anime.setDurationPercent((duration.longValue() * 1.0d) / clip.getDuration());
        }
        this.anime.setAnimeType(this.animType);
    }
}
