/*
 * Turns a server list of resource URLs into an observable of the entries that still have to be
 * fetched. For each entry it takes the pending ITemplateDownload callbacks from the shared
 * delegate, keyed by the entry's code. It then looks for a local copy. Zip-type entries are looked
 * up as an unpacked directory named by the code. Other entries are looked up as a file whose name
 * starts with the code. In both cases the folder is chosen from the biz type. A local hit goes
 * straight to the callbacks. A miss costs one HEAD request: its Content-Length is added to the
 * delegate's total progress, the delegate's task counter goes up and the entry is queued for
 * DownloadsSource.
 */
package app.template.download;

import android.text.TextUtils;

import app.log.AppLog;
import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.base.utils.file.FileUtils.FILE;
import com.eltator.vanilla.net.model.mkn.MknUrl;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;

public final class DownloadUrlMapper implements Function<BaseListModel<MknUrl>, ObservableSource<MknUrl>> {
    /**
     * Shared with DownloadResourceDelegate: holds the pending-download map, the running total
     * progress and the task counter that apply reads and updates.
     */
    public final DownloadResourceDelegate delegate;

    public DownloadUrlMapper(DownloadResourceDelegate downloadResourceDelegate) {
        this.delegate = downloadResourceDelegate;
    }

    @Override
    public ObservableSource<MknUrl> apply(BaseListModel<MknUrl> response) throws MalformedURLException {
        File resourceRoot;
        List<MknUrl> downloadArray = new ArrayList();
        AppLog.debug("DownloadResourceDelegate", "getResponse: " + Thread.currentThread().getName());
        for (MknUrl mknUrl : response.getResult()) {
            // Every code in the response must have an entry in the pending map; a code with none
            // makes requireNonNull throw NullPointerException and ends the whole mapping.
            List<ITemplateDownload> callbacks = (List) this.delegate.getPendingDownloads().get(mknUrl.getMknCode());
            Objects.requireNonNull(callbacks);
            // Resources already present on disk are handed to the callbacks instead of being downloaded again.
            boolean hasLocal = false;
            // The match is case-sensitive ("zip" but not "ZIP"), and a null MIME type falls into
            // the flat-file branch below.
            if (mknUrl.getMimeType() != null ? StringsKt.contains(mknUrl.getMimeType(), "zip", false) : false) {
                // Root folder by biz type for unpacked archives: 1 STICKER, 2 filter, 4 ANIME, 5
                // TRANSITION, 6 TTF, 7 CAPTION_BUBBLE, 8 CAPTION_ANIM, 11 VIDEO_EFFECT, and any
                // other value or null CLIP_MKN.
                if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 1) {
                    if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 2) {
                        if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 4) {
                            if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 5) {
                                if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 6) {
                                    if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 7) {
                                        if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 8) {
                                            if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 11) {
                                                resourceRoot = FileUtils.getFilesDir(FILE.CLIP_MKN);
                                            } else {
                                                resourceRoot = FileUtils.getFilesDir(FILE.VIDEO_EFFECT);
                                            }
                                        } else {
                                            resourceRoot = FileUtils.getFilesDir(FILE.CAPTION_ANIM);
                                        }
                                    } else {
                                        resourceRoot = FileUtils.getFilesDir(FILE.CAPTION_BUBBLE);
                                    }
                                } else {
                                    resourceRoot = FileUtils.getFilesDir(FILE.TTF);
                                }
                            } else {
                                resourceRoot = FileUtils.getFilesDir(FILE.TRANSITION);
                            }
                        } else {
                            resourceRoot = FileUtils.getFilesDir(FILE.ANIME);
                        }
                    } else {
                        resourceRoot = FileUtils.getFilesDir(FILE.filter);
                    }
                } else {
                    resourceRoot = FileUtils.getFilesDir(FILE.STICKER);
                }
                File resourceDir = new File(resourceRoot, mknUrl.getMknCode());
                // A local copy counts only if the code's directory exists as a directory and
                // FileUtils reports a non-zero size for it; otherwise the entry is fetched
                // remotely.
                if (FileUtils.getFileSize(resourceDir) != 0 && resourceDir.isDirectory()) {
                    String[] realPath;
                    if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 6) {
                        // A null biz type is passed as MknUrl.DEFAULT. An empty result means
                        // nothing usable was found. Any non-empty result is read at indices 0, 1
                        // and 2, so the finder must return at least three paths.
                        realPath = DownloadResourceDelegate.findResourceFiles(mknUrl.getMknBizType() != null ? mknUrl.getMknBizType().intValue() : MknUrl.DEFAULT, resourceDir);
                        if (realPath.length != 0) {
                            for (ITemplateDownload download : callbacks) {
                                download.zipFileCallback(realPath[0], realPath[1], realPath[2]);
                            }
                            hasLocal = true;
                        }
                    } else {
                        // Font archives are not searched: the first name File.list returns is
                        // taken, and that order is unspecified, so with several files in the
                        // directory any one of them may be chosen.
                        String[] list = resourceDir.list();
                        String ttfName = list != null ? ArraysKt.firstOrNull(list) : null;
                        if (!TextUtils.isEmpty(ttfName)) {
                            for (ITemplateDownload fontDownload : callbacks) {
                                // intValue() cannot hit null here because this branch is only
                                // reached when the biz type is 6.
                                fontDownload.normalFileCallback(new File(resourceDir, ttfName).getAbsolutePath(), mknUrl.getMknBizType().intValue());
                            }
                            hasLocal = true;
                        }
                    }
                }
            } else {
                // Non-zip resources are stored as single files side by side in one folder, so they
                // are found by name prefix rather than by a per-code directory.
                File folder;
                // Folder by biz type: 3 or 9 MATERIAL, 6 TTF, 10 a subfolder of MATERIAL, 12
                // MUSIC, 13 MUSIC_EFFECT, 14 MUSIC_EXTRA, 15 RECORDING, 16 BACKGROUND, 1 STICKER,
                // and any other value or null CLIP_MKN.
                if ((mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 9) && (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 3)) {
                    if (mknUrl.getMknBizType() != null && mknUrl.getMknBizType().intValue() == 6) {
                        folder = FileUtils.getFilesDir(FILE.TTF);
                    } else if (mknUrl.getMknBizType() != null && mknUrl.getMknBizType().intValue() == 10) {
                        // The subfolder's name is the string form of FILE.GRAY.
                        folder = new File(FileUtils.getFilesDir(FILE.MATERIAL), String.valueOf(FILE.GRAY));
                    } else if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 12) {
                        if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 13) {
                            if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 14) {
                                if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 15) {
                                    if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 16) {
                                        if (mknUrl.getMknBizType() == null || mknUrl.getMknBizType().intValue() != 1) {
                                            folder = FileUtils.getFilesDir(FILE.CLIP_MKN);
                                        } else {
                                            folder = FileUtils.getFilesDir(FILE.STICKER);
                                        }
                                    } else {
                                        folder = FileUtils.getFilesDir(FILE.BACKGROUND);
                                    }
                                } else {
                                    folder = FileUtils.getFilesDir(FILE.RECORDING);
                                }
                            } else {
                                folder = FileUtils.getFilesDir(FILE.MUSIC_EXTRA);
                            }
                        } else {
                            folder = FileUtils.getFilesDir(FILE.MUSIC_EFFECT);
                        }
                    } else {
                        folder = FileUtils.getFilesDir(FILE.MUSIC);
                    }
                } else {
                    folder = FileUtils.getFilesDir(FILE.MATERIAL);
                }
                String mknCode = mknUrl.getMknCode();
                // Any name beginning with the code counts, case-sensitively, and the first one
                // listed wins; for example code ab matches both ab.mp3 and abc.mp3.
                if (mknCode != null && folder.exists() && folder.isDirectory()) {
                    String[] all = folder.list();
                    String fileName = null;
                    if (all != null) {
                        for (String name : all) {
                            if (StringsKt.startsWith(name, mknCode, false)) {
                                fileName = name;
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(fileName)) {
                        for (ITemplateDownload fileDownload : callbacks) {
                            // A null biz type is reported to the callbacks as MknUrl.DEFAULT, the
                            // same fallback used for archives.
                            fileDownload.normalFileCallback(new File(folder, fileName).getAbsolutePath(), mknUrl.getMknBizType() != null ? mknUrl.getMknBizType().intValue() : MknUrl.DEFAULT);
                        }
                        hasLocal = true;
                    }
                }
            }
            if (!hasLocal) {
                // The total is read before the network call and written back after it, so the new
                // value is this snapshot plus this resource's size.
                float currentProgress = this.delegate.getTotalProgress();
                String appUrl = mknUrl.getMknAppUrl();
                URL url = new URL(appUrl);
                URLConnection openConnection = null;
                long resourceSize;
                // HEAD request only to read the size of the resource.
                try {
                    openConnection = url.openConnection();
                    if (openConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) openConnection).setRequestMethod("HEAD");
                    }
                    // Opening the input stream is what actually sends the request and fills in the
                    // response headers; an HTTP error status throws IOException here.
                    openConnection.getInputStream();
                    // A missing or unreadable length adds nothing to the total.
                    String lengthHeader = openConnection.getHeaderField("Content-Length");
                    // Example: a header of " 2048 " yields 2048. A header of "abc", "0" or "-1"
                    // yields 0.
                    Long headerLength = lengthHeader != null ? StringsKt.toLongOrNull(lengthHeader.trim()) : null;
                    resourceSize = headerLength != null && headerLength.longValue() > 0L ? headerLength.longValue() : 0L;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    // Runs on both success and failure, so the connection is released even when
                    // the request throws.
                    if (openConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) openConnection).disconnect();
                    }
                }
                // Progress is measured in bytes; with a total of 1000 and a Content-Length of 2048
                // the new total is 3048.
                this.delegate.setTotalProgress(currentProgress + ((float) resourceSize));
                // The counter counts only the entries queued for remote download, not those served
                // from disk.
                this.delegate.getTotalTaskCount().incrementAndGet();
                downloadArray.add(mknUrl);
            }
        }
        // When every entry was found locally, the list handed to DownloadsSource is empty.
        return new ObservableCreate<>(new DownloadsSource(downloadArray));
    }
}
