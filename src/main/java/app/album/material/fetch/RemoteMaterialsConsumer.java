/*
 * Turns one page of remote materials for a group into a filled MaterialCategoryWrapper and appends
 * it to the shared results list. Each record gets its thumbnail, resource type and album item.
 * Downloaded records also get local file paths, and the source of those paths depends on the
 * group's resource type: type 5 uses RemoteMaterialsViewModel.updatePaths, type 6 searches the
 * download folder for sticker files, and any other type uses the save path of resourceUrl.
 */
package app.album.material.fetch;

import com.eltator.library.base.net.response.PageModel;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialsViewModel;

import app.log.DebugLog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public final class RemoteMaterialsConsumer implements Consumer {

    public final RemoteMaterialCollectionViewModel viewModel;

    /**
     * Must be non-null, since accept unboxes it; a value of 4 makes accept ignore the page
     * entirely.
     */
    public final Integer type;

    public final MaterialCategoryWrapper category;

    public final MaterialGroup group;

    public final List results;

    public RemoteMaterialsConsumer(
        RemoteMaterialCollectionViewModel remoteMaterialCollectionViewModel,
        Integer num, MaterialCategoryWrapper materialCategoryWrapper,
        MaterialGroup materialGroup, List list) {
        this.viewModel = remoteMaterialCollectionViewModel;
        this.type = num;
        this.category = materialCategoryWrapper;
        this.group = materialGroup;
        this.results = list;
    }

    @Override
    public final void accept(Object obj) {
        PageModel model = (PageModel) obj;
        // The type field and the group's resource type are separate values: the first gates the
        // whole page, and the second picks the per-record branches below.
        if (this.type.intValue() != 4) {
            PageModel.Result result = model.getResult();
            // A null result or a total of zero adds nothing, so the results list only receives
            // wrappers that have records.
            if (result != null && result.getTotal() > 0) {
                this.category.setMaterialGroup(this.group);
                this.category.setMaterials(result.getRecords());
                // updateDownloadStates runs on the records before the per-item setup below.
                this.viewModel.updateDownloadStates(this.group, result.getRecords());
                // Every record is first given its thumbnail, resource type and album item, and
                // records not yet downloaded stop there. Example: a type 5 record with isDownload
                // false keeps its origin video URL as its thumbnail and gets no local path.
                for (BaseMaterial material : (List<BaseMaterial>) result.getRecords()) {
                    // type 5 materials use the original video as thumbnail
                    material.setThumbPath(this.group.getResourceType().intValue() == 5 ? material.getOriginVideoUrl()
                        : material.resourceUrl);
                    material.setResourceType(this.group.getResourceType());
                    material.createAlbumItem();
                    if (!material.isDownload()) {
                        continue;
                    }
                    // Type 5 downloads get their video path from updatePaths and skip the
                    // generic path setup.
                    if (this.group.getResourceType().intValue() == 5) {
                        RemoteMaterialsViewModel.updatePaths(material);
                        continue;
                    }
                    if (this.group.getResourceType().intValue() == 6) {
                        // animated stickers: look up resource, licence and preview files next to the download
                        File parentFile = material.getSavePath(material.getDownloadUrl()).getParentFile();
                        String resPath = FileUtils.findFirstFilePath(parentFile, ".animatedsticker");
                        if (resPath != null && !resPath.isEmpty()) {
                            material.setUuidResPath(resPath);
                            ((AlbumSticker) material.getAlbumItem()).setUuidResPath(resPath);
                        }
                        String licPath = FileUtils.findFirstFilePath(parentFile, ".lic");
                        if (licPath != null && !licPath.isEmpty()) {
                            material.setUuidLicPath(licPath);
                            ((AlbumSticker) material.getAlbumItem()).setUuidLicPath(licPath);
                        }
                        ((AlbumSticker) material.getAlbumItem()).setUuid(material.getUuid());
                        String imagePath = FileUtils.findFilePathByExtensions(parentFile, FileUtils.IMAGE_EXTENSIONS);
                        if (imagePath != null && !imagePath.isEmpty()) {
                            ((AlbumSticker) material.getAlbumItem()).setPath(imagePath);
                        }
                        DebugLog.log(material.getUuid() + ", " + material.getUuidResPath() + ", "
                            + material.getUuidLicPath() + ", " + imagePath);
                        continue;
                    }
                    // For types other than 5 and 6, the album item and the material share the same
                    // local path, derived from resourceUrl rather than from the download URL used
                    // for stickers.
                    material.getAlbumItem().setPath(material.getSavePath(material.resourceUrl).toString());
                    material.setPath(material.getSavePath(material.resourceUrl).toString());
                }
                // The wrapper is added once per accept call that passes the checks, after all
                // records have been processed.
                this.results.add(this.category);
            }
        }
    }
}
