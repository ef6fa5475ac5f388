/*
 * Wraps an Anime together with the MKNAnimation that convertAnime built from it, so the pair can
 * be used as an IMKNResource. The template resource code can then find the anime's file to upload
 * and set a code. Only the biz type, code, upload path and MIME type are specific here. Every
 * other member forwards to the interface default.
 */
package app.template.clip.factory;

import com.eltator.library.video.bean.Anime;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;

public final class AnimeResource implements IMKNResource {
    public final Anime anime;
    public final MKNAnimation animation;

    public AnimeResource(Anime anime, MKNAnimation animation) {
        this.anime = anime;
        this.animation = animation;
    }

    @Override
    public int getMknBizType() {
        // Fixed value 4 for every anime resource, where FilterResource returns 2.
        return 4;
    }

    @Override
    public void setMknBizType(int bizType) {
        IMKNResource.super.setMknBizType(bizType);
    }

    @Override
    public String getCode() {
        // The read side comes from the anime's resource id.
        return this.anime.getResourceId();
    }

    @Override
    public void setCode(String code) {
        // The write side goes to the animation param, not the anime. A new code therefore shows up
        // as the template's anim code, while getCode keeps returning the anime's id.
        this.animation.setAnimCode(code);
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    @Override
    public String getUploadFilePath() {
        // The file offered for upload is the anime's own resource file.
        return this.anime.getAnimeResFile();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
    }

    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    @Override
    public void setOssUrl(String ossUrl) {
        IMKNResource.super.setOssUrl(ossUrl);
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    @Override
    public String getMIMEType() {
        // Same MIME string that convertAnime stores on the MKNAnimation it passes in here.
        return "meicam/zip-lic-anime-videofx";
    }

    @Override
    public void setMIMEType(String mimeType) {
        IMKNResource.super.setMIMEType(mimeType);
    }

    @Override
    public void setLocalMaterialFile(String path) {
        IMKNResource.super.setLocalMaterialFile(path);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    @Override
    public void setLocalCompressMaterialFile(String path) {
        IMKNResource.super.setLocalCompressMaterialFile(path);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }
}
