/*
 * Unpacks a downloaded filter zip into a directory named by FilterLayer.getFilterKey beside the
 * zip, the same path DetailToFilterMapper checks under the cache directory. The zip is deleted on
 * every path, success or failure. The unpacked directory is returned only when it holds at least
 * one ".lic" and one ".videofx" file; otherwise the directory is deleted and an IOException is
 * thrown.
 */
package app.video.filter.layer;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class FilterZipUnpacker implements Function<File, File> {
    public final FilterLayer layer;
    public final Filter filter;

    public FilterZipUnpacker(FilterLayer layer, Filter filter) {
        this.layer = layer;
        this.filter = filter;
    }

    @Override
    public final File apply(File zipFile) throws IOException {
        File parentFile = zipFile.getParentFile();
        // A zip with no parent has nowhere to unpack beside it.
        if (parentFile == null) {
            zipFile.delete();
            throw new IOException(String.format("parentFile %s error ", zipFile.getName()));
        }
        String dirName = FilterLayer.getFilterKey(filter);
        File filterDir = new File(parentFile, dirName);
        if (!FileUtils.unzipFile(zipFile, filterDir)) {
            zipFile.delete();
            // The partial unpack is removed with its contents; a failure here gets its own
            // message.
            FileUtils.deleteRecursively(filterDir);
            // If the directory still exists after the recursive delete, the error says so instead.
            if (filterDir.exists()) {
                throw new IOException(String.format("unpackZip %s and delete error ", zipFile.getName()));
            }
            throw new IOException(String.format("unzip %s error ", zipFile.getName()));
        }
        // a usable filter package needs both a licence file and a videofx file
        List<File> licFiles = FileUtils.findFiles(filterDir, ".lic");
        // A null result from findFiles counts as no match.
        if (licFiles == null || licFiles.isEmpty()) {
            zipFile.delete();
            FileUtils.deleteRecursively(filterDir);
            throw new IOException("incomplete file lic not found");
        }
        List<File> videoFxFiles = FileUtils.findFiles(filterDir, ".videofx");
        if (videoFxFiles == null || videoFxFiles.isEmpty()) {
            zipFile.delete();
            FileUtils.deleteRecursively(filterDir);
            throw new IOException("incomplete file videoFx not found");
        }
        zipFile.delete();
        return filterDir;
    }
}
