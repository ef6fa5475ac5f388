/*
 * Wraps a Filter and the MKNFilterParam built from it, so the pair can be used as an IMKNResource.
 * The template resource code can then locate the filter file for upload and set a code in the
 * param. Biz type, code, upload path and MIME type are filter-specific. All other members forward
 * to the interface defaults.
 */
package app.template.clip.factory;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNFilterParam;

public final class FilterResource implements IMKNResource {
    public final MKNFilterParam param;
    public final Filter filter;

    public FilterResource(Filter filter, MKNFilterParam param) {
        this.filter = filter;
        this.param = param;
    }

    @Override
    public int getMknBizType() {
        // Fixed value 2 for every filter resource, versus 4 in AnimeResource.
        return 2;
    }

    @Override
    public void setMknBizType(int bizType) {
        IMKNResource.super.setMknBizType(bizType);
    }

    @Override
    public String getCode() {
        // Read from the filter, so it stays the filter's resource id even after setCode has run.
        return this.filter.getResourceId();
    }

    @Override
    public void setCode(String code) {
        // Writes into the param's filter code, replacing the value toMknVideoClip copied there
        // from the filter.
        this.param.setFilterCode(code);
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    @Override
    public String getUploadFilePath() {
        // Dereferences filter.getResource(). This is why toMknVideoClip only builds a
        // FilterResource when that resource is non-null.
        return this.filter.getResource().getFilePath();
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
        return "meicam/zip-lic-filter-videofx";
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
