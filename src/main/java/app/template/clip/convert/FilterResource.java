/*
 * Wraps a filter parameter as a downloadable resource for the resource manager. The code is the
 * filter code, the MIME type is read from and written back to the parameter, and the business type
 * is fixed at 2. All other accessors use the interface defaults. Unlike EffectResource there is no
 * null check, so the parameter must be non-null before any getter or the MIME setter is called.
 */
package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNFilterParam;

/**
 * 滤镜资源
 */
public final class FilterResource implements IMKNResource {

    /**
     * The same object the caller holds, so a MIME type set by the manager lands on the caller's
     * filter parameter.
     */
    public final MKNFilterParam filterParam;

    public FilterResource(MKNFilterParam filterParam) {
        this.filterParam = filterParam;
    }

    @Override
    public int getMknBizType() {
        return 2;
    }

    @Override
    public String getCode() {
        return filterParam.getFilterCode();
    }

    @Override
    public void setCode(String value) {
        // Does not write to the filter parameter, so getCode keeps returning its filter code.
        IMKNResource.super.setCode(value);
    }

    @Override
    public String getMIMEType() {
        return filterParam.getMIMEType();
    }

    @Override
    public void setMIMEType(String mimeType) {
        filterParam.setMIMEType(mimeType);
    }

    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    @Override
    public String getUploadFilePath() {
        return IMKNResource.super.getUploadFilePath();
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    @Override
    public void setLocalCompressMaterialFile(String path) {
        IMKNResource.super.setLocalCompressMaterialFile(path);
    }

    @Override
    public void setLocalMaterialFile(String path) {
        IMKNResource.super.setLocalMaterialFile(path);
    }

    @Override
    public void setMknBizType(int type) {
        IMKNResource.super.setMknBizType(type);
    }

    @Override
    public void setOssUrl(String url) {
        IMKNResource.super.setOssUrl(url);
    }
}
