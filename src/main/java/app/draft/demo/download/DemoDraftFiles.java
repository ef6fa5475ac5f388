/*
 * Reads and writes the files inside an unzipped demo draft folder and re-links its resources.
 * loadDraft parses demo.dr into a DemoDraft and rejects it when any linked file is absent.
 * readFileText, writeFileText and getDemoFile let DemoUnzipTask rewrite demo.dr and demo.d in
 * place. restoreResources then copies the demo's filter and transition folders into app storage
 * and points the parsed clips at the copied resource and licence files. loadDraft and the text
 * helpers print I/O errors and fall back to null or an empty string.
 */
package app.draft.demo.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.video.op.Record;

import app.util.store.Flags;
import app.draft.DraftManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 演示草稿存储
 *
 */
public class DemoDraftFiles {

    //---------------------------------- load draft--------------------------------------------------------

    @Nullable
    public DemoDraft loadDraft(String draftDirPath) {
        // Returns null when demo.dr is absent, when reading or JSON parsing throws, or when any
        // path in the draft's linked files no longer exists.
        File draftDir = new File(draftDirPath);
        File draftFile = new File(draftDir, "demo.dr");
        if (!draftFile.exists()) {
            return null;
        }
        DemoDraft demo = null;
        try (FileInputStream stream = new FileInputStream(draftFile);
             ByteArrayOutputStream streamOutput = new ByteArrayOutputStream()
        ) {
            // The file is read in 1 MB chunks into memory and decoded as UTF-8 only after the
            // whole content is collected, so multibyte characters are never split across chunks.
            byte[] buffer = new byte[1024 * 1024]; // 1 MB
            int bytesRead;
            while ((bytesRead = stream.read(buffer)) != -1) {
                streamOutput.write(buffer, 0, bytesRead);
            }
            String jsonString = streamOutput.toString("utf-8");
            if (Flags.DEV_QA) {

            }
            demo = DraftManager.createGson().fromJson(jsonString, DemoDraft.class);
            if (demo != null) {
                // a missing linked file makes the demo unusable
                List<String> linkedFiles = demo.getLinkedFiles();
                for (String path : linkedFiles) {
                    File linkedFile = new File(path);
                    if (!linkedFile.exists()) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return demo;
    }

    /**
     * Parses jsonString as a list of Record, and returns before any copying when the result is
     * null. Only the first record's clips are re-linked, and the new paths are set on these parsed
     * objects.
     */
    public void restoreResources(Context context, String folder, String jsonString) {

        List<Record> records = DraftManager.createGson().fromJson(jsonString, new TypeToken<List<Record>>() {
        }.getType());
        if (records == null) {
            return ;
        }

        // copy the demo's filters to the external filter folder
        File localFilterFile = new File(context.getExternalFilesDir(null), "filter");
        // The demo's own filter and transition subfolders are created if absent, so copyFiles
        // always has a directory to list, even if it is empty.
        File filterFile = new File(folder, "filter");
        if (!filterFile.exists()) {
            filterFile.mkdir();
        }
        copyFiles(filterFile, localFilterFile);

        // copy to FILE.TRANSITION
        File localTransitionFile = FileUtils.getFilesDir(FileUtils.FILE.TRANSITION);
        File transitionFile = new File(folder, "transition");
        if (!transitionFile.exists()) {
            transitionFile.mkdir();
        }
        copyFiles(transitionFile, localTransitionFile);

        Record record = records.get(0);
        // For Master clips, the transition is pointed at the first .videotransition and .lic files
        // in the copied transition folder named by its server id. For Video clips, the filter
        // resource is pointed at the first .videofx and .lic files in the filter folder named by
        // its id; for example, id 12 looks in filter/12.
        for (Clip clip : record.getClips()) {
            if (clip instanceof Master) {
                Transition transition = ((Master) clip).getTransition();
                if (transition != null) {
                    String serverId = transition.getServerId();
                    if (serverId != null) {
                        // Clips whose server id or filter id has no local folder keep their
                        // existing paths.
                        File serverIdPathFile = new File(localTransitionFile, serverId);
                        if (serverIdPathFile.exists()) {
                            List<File> videotransition = FileUtils.findFiles(serverIdPathFile, ".videotransition");
                            List<File> lic = FileUtils.findFiles(serverIdPathFile, ".lic");

                            if (videotransition != null && lic != null) {
                                String resPath = videotransition.get(0).getPath();
                                String licPath = lic.get(0).getPath();
                                transition.setUuidResPath(resPath);
                                transition.setUuidLicPath(licPath);
                            }
                        }
                    }
                }
            }
            if (clip instanceof Video) {
                Filter filter = ((Video) clip).getFilter();
                if (filter != null) {
                    File filterFile1 = new File(localFilterFile, "" + filter.getId());
                    if (filterFile1.exists()) {
                        List<File> videofx = FileUtils.findFiles(filterFile1, ".videofx");
                        List<File> lic = FileUtils.findFiles(filterFile1, ".lic");
                        if (videofx != null && lic != null) {
                            filter.getResource().setFilePath(videofx.get(0).getPath());
                            filter.getResource().setLicPath(lic.get(0).getPath());
                        }
                    }
                }
            }
        }

    }

    /**
     * Copies each direct entry of srcPath to a same-named entry under targetPath, creating that
     * target as a directory first if it is absent. A missing or unlistable srcPath copies nothing.
     */
    public void copyFiles(File srcPath, File targetPath) {
        if (srcPath.exists()) {
            File[] files = srcPath.listFiles();
            if (files != null) {
                for (File file : files) {
                    File dstFile = new File(targetPath, file.getName());
                    if (!dstFile.exists()) {
                        dstFile.mkdir();
                    }
                    FileUtils.copyFile(file, dstFile);
                }
            }
        }
    }

    //---------------------------------- demo file read / write--------------------------------------------------------

    @NonNull
    public File getDemoFile(@NonNull String folder) {
        // demo.d holds the record JSON that restoreResources parses, separate from the demo.dr
        // draft file that loadDraft reads.
        return new File(folder, "demo.d");
    }

    @NonNull
    public String readFileText(@NonNull File file) {
        // Returns an empty string both for a missing file and for a read failure, so callers
        // cannot tell either case from an empty file.
        if (!file.exists()) {
            return "";
        }
        String content = "";
        try (FileInputStream stream = new FileInputStream(file);
             ByteArrayOutputStream streamOutput = new ByteArrayOutputStream()
        ) {
            byte[] buffer = new byte[1024 * 1024]; // 1 MB
            int bytesRead;
            while ((bytesRead = stream.read(buffer)) != -1) {
                streamOutput.write(buffer, 0, bytesRead);
            }
            content = streamOutput.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return content;
    }

    public void writeFileText(@NonNull File file, @NonNull String content) {
        // Overwrites the whole file; failures are printed and not rethrown.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
