package app.template.clip.factory;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNFilterParam;

/**
 * Exposes a Filter to the resource manager. The code is read from the Filter, but a code assigned
 * later is written into the exported MKNFilterParam.
 */
public final class FilterResource implements IMKNResource {
    public final MKNFilterParam param;
    public final Filter filter;

    public FilterResource(Filter filter, MKNFilterParam param) {
        this.filter = filter;
        this.param = param;
    }

    @Override
    public int getMknBizType() {
        return 2;
    }

    @Override
    public void setMknBizType(int bizType) {
        IMKNResource.DefaultImpls.setMknBizType(this, bizType);
    }

    @Override
    public String getCode() {
        return this.filter.getResourceId();
    }

    @Override
    public void setCode(String code) {
        this.param.setFilterCode(code);
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.DefaultImpls.getZipSuffix(this);
    }

    @Override
    public String getUploadFilePath() {
        // Dereferences getResource() without a check; the converter creates this object only when
        // that resource is non-null.
        return this.filter.getResource().getFilePath();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.DefaultImpls.getDownloadParent(this);
    }

    @Override
    public String getClipId() {
        return IMKNResource.DefaultImpls.getClipId(this);
    }

    @Override
    public void setOssUrl(String ossUrl) {
        IMKNResource.DefaultImpls.setOssUrl(this, ossUrl);
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.DefaultImpls.getOssUrl(this);
    }

    @Override
    public String getMIMEType() {
        // The mime type is fixed for every filter and does not depend on the filter's own data.
        return "meicam/zip-lic-filter-videofx";
    }

    @Override
    public void setMIMEType(String mimeType) {
        IMKNResource.DefaultImpls.setMIMEType(this, mimeType);
    }

    @Override
    public void setLocalMaterialFile(String path) {
        IMKNResource.DefaultImpls.setLocalMaterialFile(this, path);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalMaterialFile(this);
    }

    @Override
    public void setLocalCompressMaterialFile(String path) {
        IMKNResource.DefaultImpls.setLocalCompressMaterialFile(this, path);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalCompressMaterialFile(this);
    }
}
