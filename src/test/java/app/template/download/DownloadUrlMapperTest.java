package app.template.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.net.model.mkn.MknUrl;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;

/**
 * Using a template: the server's resource list is sorted into what is on disk already (handed to
 * the clips waiting on it) and what is still to download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadUrlMapperTest {

    /**
     * Resources the server lists without a business type, whose files are already in the clip
     * folder: a single file is handed to its clip, a zip folder that holds no effect package is
     * downloaded again.
     */
    @Test
    public void resourcesWithoutTypeAlreadyOnDisk() throws Exception {
        File clips = FileUtils.getFilesDir(FileUtils.FILE.CLIP_MKN);
        File single = new File(clips, "m1.mp4");
        Files.write(single.toPath(), new byte[] {1, 2, 3});
        File folder = new File(clips, "m2");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "readme.txt").toPath(), new byte[] {1});
        File served = File.createTempFile("served", ".zip");
        Files.write(served.toPath(), new byte[] {1, 2, 3, 4});

        List<String> handed = new ArrayList<>();
        DownloadResourceDelegate delegate = new DownloadResourceDelegate(null);
        delegate.getPendingDownloads().put("m1", new ArrayList<>(Collections.singletonList(new ITemplateDownload() {
            @Override
            public void normalFileCallback(String path, int errorCode) {
                handed.add(path);
            }
        })));
        delegate.getPendingDownloads().put("m2", new ArrayList<>());
        BaseListModel<MknUrl> response = new BaseListModel<>();
        response.result = new ArrayList<>();
        response.result.add(url("m1", null, "http://127.0.0.1:1/m1.mp4"));
        response.result.add(url("m2", "application/zip", served.toURI().toString()));

        List<?> toDownload = (List<?>) io.reactivex.Observable.wrap(new DownloadUrlMapper(delegate).apply(response)).blockingFirst();

        assertEquals(Collections.singletonList(single.getAbsolutePath()), handed);
        assertEquals(1, toDownload.size());
        assertEquals("m2", ((MknUrl) toDownload.get(0)).getMknCode());
    }

    private static MknUrl url(String code, String mimeType, String appUrl) {
        MknUrl url = new MknUrl();
        url.setMknCode(code);
        url.setMimeType(mimeType);
        url.setMknAppUrl(appUrl);
        return url;
    }
}
