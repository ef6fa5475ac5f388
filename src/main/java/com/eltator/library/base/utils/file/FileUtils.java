/*
 * Utility functions for the app's on-disk files. They resolve app folders, copy, move and delete
 * files or whole trees, save and load objects as JSON with Gson, and measure sizes. They also look
 * up files by extension, map extensions to MIME types, save an OkHttp response body to a file, and
 * zip or unzip files. Folder lookups read the shared VideoUtils.appContext, so that context must
 * be set before they are called. Copy and move methods report failure by returning false, and the
 * JSON readers return null.
 */
package com.eltator.library.base.utils.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.core.VideoUtils;
import app.file.filter.SuffixFileFilter;
import app.recognize.mask.store.FileIndexCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.ResponseBody;

public class FileUtils {

    public static final String[] IMAGE_EXTENSIONS = {
            ".png",
            ".jpg",
            ".jpeg",
            ".gif",
            ".caf",
            ".webp",
    };

    public static final String[] VIDEO_EXTENSIONS = {
            ".mp4",
            ".avi",
            ".mkv",
            "MOV",
            "MP4"
    };

    /**
     * Names of the subfolders under the app's external files folder, used by getFilesDir.
     */
    public enum  FILE{
        DRAFT,          // 草稿
        EMPTY , ENDING, MUSIC , RECO ,M , COMPRESS ,STICKER  , TRANSITION,
        MUSIC_EFFECT , BACKGROUND , ANIME , RECORDING
        , REVERSE , LOCKFRAME , TTF("ttf"), TEMPLATE_DRAFT ,
        USER_TEMPLATE_DRAFT,
        CAPTION_ANIM,
        CAPTION_BUBBLE,
        MATERIAL,
        MATERIAL_WAREHOUSE,
        PAINT,
        VIDEO_EFFECT,
        BEAUTY,
        CLIP_TRANSITION,
        DEBUG,
        CLIP_MKN,
        MKN_FILE,
        filter,
        GRAY,
        MUSIC_EXTRA,
        MKN_CACHE_FILE,
        COMPRESS_4K,
        REVERSE_4K,
        MKN_SHARE_FILE,
        VIDEO_THUMB,
        AVATAR,
        FAST_CLIP;

        /**
         * Folder name used by getFilesDir. It defaults to the constant's name, so DRAFT maps to
         * "DRAFT" and filter maps to "filter", while TTF maps to "ttf".
         */
        private String value;
        FILE(){
            value = name();
        }

        FILE(String value){
            this.value = value;
        }
    }

    /**
     * Names of the subfolders under the app's external cache folder, used by getCacheDir through
     * name().
     */
    public enum  CACHE{
        //拍照录制缓存目录
        RECORDING , VIDEO_THUMB
    }

    /**
     * The storage root and its path are checked first. The answer then rests on whether the app's
     * own external files folder can be resolved.
     */
    public static boolean isExternalStorageAvailable() {
        boolean externalStorageAvailable;
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard == null) return false;
        String path = sdcard.getPath();
        if (path == null) return false;

        File file = VideoUtils.appContext.getExternalFilesDir(null);
        externalStorageAvailable = (file != null);
        return externalStorageAvailable;
    }

    public static File getDcimVanillaDir() {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Vanilla");
        file.mkdirs();
        return file;
    }

    /**
     * mkdirs runs on every call and its result is ignored, so the returned File may not exist if
     * creation failed.
     */
    public static File getCacheDir(CACHE cache) {
        File file = new File(VideoUtils.appContext.getExternalCacheDir() + "/" + cache.name());
        file.mkdirs();
        return file;
    }

    /**
     * Uses cache.value rather than name(), so constants with a custom value (TTF) get that folder
     * name.
     */
    public static File getFilesDir(FILE cache) {
        File file = new File(VideoUtils.appContext.getExternalFilesDir(null) + "/" + cache.value);
        file.mkdirs();
        return file;
    }

    /**
     * Copies one asset into fileFolder/fileName and overwrites any file already there. Every
     * IOException is rethrown unchecked, so callers get an exception rather than a null result.
     */
    public static File copyAssetToFile(Context context, File fileFolder, String assetsFilePath, String fileName) {

        // exists() is checked again after a failed mkdirs, so a folder created at the same moment
        // by another caller still counts as success.
        if (!fileFolder.exists() && !fileFolder.mkdirs() && !fileFolder.exists()) {
            throw new RuntimeException("create file error");
        }

        File destFile = new File(fileFolder, fileName);
        AssetManager assetManager = context.getResources().getAssets();
        try {
            try (InputStream inputStream = assetManager.open(assetsFilePath);
                 FileOutputStream outputStream = new FileOutputStream(destFile)) {
                // 0x300000 is a 3,145,728-byte (3 MB) read buffer.
                byte[] bytes = new byte[0x300000];
                int count;
                while ((count = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, count);
                }
                outputStream.flush();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return destFile;
    }

    /**
     * A null or missing path does nothing: listFiles gives null and delete has nothing to remove.
     */
    public static void deleteRecursively(File file) {
        if (file == null) return;
        //删除一种特例
        if (file.isFile() && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Children go first because File.delete removes a directory only when it is empty.
        // Subfolders recurse, and plain files are deleted in place.
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works for single files and whole folders, since copyFile goes through copyPath. The source
     * is removed only after a copy that fully succeeded.
     */
    public static boolean moveFile(File src, File dest) {
        boolean copiedSucess = copyFile(src, dest);
        if (copiedSucess) deleteRecursively(src);
        return copiedSucess;
    }

    public static boolean copyFile(File src, File dest) {
        return copyPath(src, dest, false, null);
    }

    public interface Callback {

    }

    /**
     * When ifPresentNotOveride is set, an existing dest file is left untouched and still counts as
     * success. Any other file is overwritten. Directories are handed to copyDirectory along with
     * the callback.
     */
    public static boolean copyPath(File src, File dest, boolean ifPresentNotOveride, Callback callback) {
        if (src == null || dest == null) return false;
        if (src.isFile()) {
            // The parent is created first because FileOutputStream cannot create missing folders.
            File parent = dest.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (ifPresentNotOveride && dest.exists()) {
                return true;
            } else {
                try (InputStream inputStream = new FileInputStream(src);
                     FileOutputStream outputStream = new FileOutputStream(dest)
                ) {
                    int len = 0;
                    byte[] bytes = new byte[1024];
                    while ((len = inputStream.read(bytes)) > 0) {
                        outputStream.write(bytes, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        } else {
            return copyDirectory(src, dest, ifPresentNotOveride, callback);
        }
    }

    /**
     * Copies the children of src into dest and stops at the first child that fails. A dest that
     * exists as a plain file gives false. A src that cannot be listed gives true with nothing
     * copied.
     */
    public static boolean copyDirectory(File src, File dest, boolean ifPresentNotOveride, Callback callback) {
        if (!dest.exists()) dest.mkdirs();
        if (!dest.isDirectory()) return false;

        File[] files = src.listFiles();
        if (files == null) return true;

        for (File f : files) {
            String name = f.getName();
            // A non-null callback must be a FileIndexCallback, and it renames each child to index
            // minus its numeric base name. With index 10, "3.png" becomes "7.png" and "3" becomes
            // "7". A non-numeric name such as "a.png" throws inside the try and keeps its own
            // name.
            if (callback != null) {
                FileIndexCallback indexCallback = (FileIndexCallback) callback;
                int subSourceSize = indexCallback.index;
                try {
                    Pair<String, String> fileNameSuffix = splitFileName(name);
                    int fileIndex = Integer.valueOf(fileNameSuffix.first);
                    if (fileNameSuffix.second.isEmpty()) {
                        name = String.valueOf(subSourceSize - fileIndex);
                    } else {
                        name = (subSourceSize - fileIndex) + "." + fileNameSuffix.second;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (name == null) continue;
            File destFile = new File(dest, name);
            if (f.isFile()) {
                // Files go through copyFile, which has no callback, while subfolders recurse with
                // the same callback and renaming rule.
                if (!(ifPresentNotOveride && destFile.exists())) {
                    if (!copyFile(f, destFile)) {
                        return false;
                    }
                }
            } else if (f.isDirectory()) {
                if (!copyDirectory(f, destFile, ifPresentNotOveride, callback)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Serializes with a default Gson and overwrites the file. getBytes uses the platform charset,
     * which is UTF-8 on Android, so readJson's UTF-8 decoding matches.
     */
    public static <T> boolean writeJson(File file, T object) {
        Gson gson = new Gson();
        String content = gson.toJson(object);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
        return true;
    }

    /**
     * The whole file is buffered in memory in 1 MB reads and decoded as UTF-8 before Gson parses
     * it. A missing file, a read error or malformed JSON all give null.
     */
    public static @Nullable
    <T> T readJson(File file, Class<T> clzz) {
        try (FileInputStream inputStream = new FileInputStream(file);
             ByteArrayOutputStream out = new ByteArrayOutputStream()
        ) {
            byte[] buf = new byte[1024 * 1024];
            while (true) {
                int read = inputStream.read(buf);
                if (read == -1) {
                    break;
                }
                out.write(buf, 0, read);
            }
            Gson gson = new Gson();
            return gson.fromJson(out.toString("utf-8"), clzz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as readJson but takes a TypeToken, so generic targets such as lists keep their element
     * type. Failures also give null, with nothing logged.
     */
    public static @Nullable
    <T> T readJsonWithType(File file, com.google.gson.reflect.TypeToken<T> typeToken) {
        try (FileInputStream inputStream = new FileInputStream(file);
             ByteArrayOutputStream out = new ByteArrayOutputStream()
        ) {
            byte[] buf = new byte[1024 * 1024];
            while (true) {
                int read = inputStream.read(buf);
                if (read == -1) {
                    break;
                }
                out.write(buf, 0, read);
            }
            Gson gson = new Gson();
            return gson.fromJson(out.toString("utf-8"), typeToken.getType());
        } catch (Exception e) {
            // failures are ignored and reported as null
        }
        return null;
    }

    /**
     * Directories are summed recursively over plain-file lengths. A null, missing or unlistable
     * path counts as 0.
     */
    public static long getFileSize(File file) {
        if (file == null) return 0;
        if (!file.exists()) return 0;

        long count = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) return 0;
            for (File f : files) {
                count += getFileSize(f);
            }
        } else {
            count = file.length();
        }
        return count;
    }

    /**
     * Returns null for an empty extension, a null path or a path that is not a directory.
     * Otherwise it returns a list, possibly empty, of the direct children that SuffixFileFilter
     * accepts. It does not search subfolders.
     */
    public static List<File> findFiles(File path, String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        if (path == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        if (path.isDirectory()) {
            File[] files = path.listFiles(new SuffixFileFilter(extension, list));
            if (files != null && files.length > 0) {
                list.addAll(Arrays.asList(files));
            }
        } else {
            return null;
        }
        return list;
    }

    /**
     * The first match follows the listing order from File.listFiles, which is not sorted.
     */
    public static String findFirstFilePath(File path, String extension) {
        List<File> files = findFiles(path, extension);
        if (files != null && !files.isEmpty()) {
            return files.get(0).getPath();
        }
        return null;
    }

    /**
     * Extensions are tried in array order, and the first one with any match wins. With
     * IMAGE_EXTENSIONS, a folder holding both a .png and a .jpg yields the .png.
     */
    public static String findFilePathByExtensions(File path, String[] extensions) {
        String filteredPath = null;
        for (String extension : extensions) {
            filteredPath = findFirstFilePath(path, extension);
            if (filteredPath != null) break;
        }
        return filteredPath;
    }

    /**
     * Collects only plain files, walking subfolders depth first. Gives null for a missing path, a
     * plain file or an empty folder, and empty subfolders add nothing.
     */
    public static ArrayList<File> listFilesRecursively(File path) {
        if (!path.exists()) return null;
        File[] files = path.listFiles();   // 获得当前路径下的所有文件
        if (files == null || files.length == 0) return null;// 列表长度为0

        ArrayList<File> filteredFileList = new ArrayList<>();
        for (File simpleFile : files) {
            if (simpleFile.isDirectory()) {
                ArrayList<File> subFiles = listFilesRecursively(simpleFile);
                if (subFiles != null) {
                    filteredFileList.addAll(subFiles);
                }
            } else {
                filteredFileList.add(simpleFile);
            }
        }
        return filteredFileList;
    }

    /**
     * Known extensions map through the table below. Any other extension falls to the default
     * branch, which probes the file itself with MediaMetadataRetriever.
     */
    public static String getMimeType(String url) {
        String type = "";
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        switch (extension) {
            case "mp3":
                type = "audio/mpeg";
                break;
            case "wav":
                type = "audio/wav";
                break;
            case "avi":
                type = "video/avi";
                break;
            case "mov":
                type = "video/mov";
                break;
            case "mp4":
                type = "video/mp4";
                break;
            case "mkv":
                type = "video/mkv";
                break;
            case "png":
                type = "image/png";
                break;
            case "apng":
                type = "image/apng";
                break;
            case "gif":
                type = "image/gif";
                break;
            case "jpeg":
                type = "image/jpeg";
                break;
            case "jpg":
                type = "image/jpg";
                break;
            case "webp":
                type = "image/webp";
                break;
            // Font files get a generic binary type.
            case "otf":
            case "ttf":
                type = "application/octet-stream";
                break;
            case "caf":
                type = "meicam/caf";
                break;
            case "captioncontext":
                type = "meicam/zip-lic-captioncontext";
                break;
            case "videofx":
                type = "meicam/zip-lic-anime-videofx";
                break;
            case "captioninanimation":
                type = "meicam/zip-lic-captioninanimation";
                break;
            case "captionanimation":
                type = "meicam/zip-lic-captionanimation";
                break;
            case "captionoutanimation":
                type = "meicam/zip-lic-captionoutanimation";
                break;
            case "videotransition":
                type = "meicam/zip-lic-videotransition";
                break;
            case "animatedsticker":
                type = "meicam/zip-lic-animatedsticker";
                break;
            // setDataSource throws for paths it cannot open, and that case yields "".
            // extractMetadata can also return null when the file has no MIME entry. The retriever
            // is released in both cases.
            default:
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                if (url != null) {
                    try {
                        mmr.setDataSource(url);
                        type = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    } catch (RuntimeException ex) {
                        type = "";
                    }
                }
                try {
                    mmr.release();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
        }
        return type;
    }

    @Nullable
    public static String getExternalStorageSizeText() {
        String state = Environment.getExternalStorageState();
        String storageSize = null;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long blockCount = stat.getBlockCountLong();
            long storageSizeLong = blockSize * blockCount;

            String unit = null;
            // Divides by 1024 at most twice, so the unit tops out at MB. For 4096-byte blocks and
            // 1,000,000 blocks: 4,096,000,000 bytes, then 4,000,000 KB, then 3906 MB. Under 1024
            // bytes there is no unit at all.
            if (storageSizeLong >= 1024) {
                storageSizeLong = storageSizeLong / 1024;
                if (storageSizeLong < 1024) {
                    unit = "KB";
                } else {
                    storageSizeLong = storageSizeLong / 1024;
                    unit = "MB";
                }
            }
            StringBuilder storageSizeBuilder = new StringBuilder(Long.toString(storageSizeLong));
            // Inserts commas every three digits counting from the right. For "3906", i starts at 1
            // and gives "3,906", so the full result is "3,906MB".
            for (int i = storageSizeBuilder.length() - 3; i > 0; i -= 3) {
                storageSizeBuilder.insert(i, ',');
            }
            if (unit != null) {
                storageSizeBuilder.append(unit);
            }
            storageSize = storageSizeBuilder.toString();
        }
        return storageSize;
    }

    /**
     * 格式化文件大小显示单位
     */
    public static String formatFileSize(Context context , long fileS){
        // The shared Configuration locale is set to English only around the format call, so the
        // text always uses English units. It is then put back to the caller's locale.
        Locale systemLanguage = context.getResources().getConfiguration().locale;
        context.getResources().getConfiguration().locale = Locale.ENGLISH;
        String size =  Formatter.formatFileSize(context, fileS);
        context.getResources().getConfiguration().locale = systemLanguage;
        return size;
    }

    @Nullable
    public static File downloadToFile(File folder, String fileName, ResponseBody body) {
        if (TextUtils.isEmpty(fileName)) return null;
        if (body == null) return null;
        if (folder == null) return null;
        if (!(folder.exists() || folder.mkdirs())) return null;
        File file = new File(folder, fileName);
        // An existing file is returned as is, without reading the body, so a call for the same
        // name never redownloads.
        if (file.exists()) return file;

        byte[] bytes = new byte[2048];
        InputStream is = null;
        OutputStream os = null;
        try {
            // createNewFile returning false means another writer made the file after the exists
            // check, and that counts as failure.
            boolean success = file.createNewFile();
            if (!success) return null;
            is = body.byteStream();
            os = new FileOutputStream(file);
            int len;
            while ((len = is.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            // A partly written file is removed so a later call does not mistake it for a finished
            // download.
            if (file.exists()) file.delete();
            e.printStackTrace();
            return null;
        } finally {
            // 关流操作
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (os != null)
                    os.close();

            } catch (IOException e) {

            }
            // The body is closed on every path that reaches the stream code, including failures.
            body.close();
        }
        return file;
    }

    /**
     * 压缩文件,返回压缩路径
     *
     * @param files     待压缩的文件,对应 files 的相对目录名
     * @param prefix    压缩文件名
     * @param timestamp 利用时间戳区别不同的相同名称的文件,空值时使用当前时间
     */
    public static String zipFiles(List<String> files, String prefix, @Nullable String suffix, @Nullable String timestamp) {
        //Compression
        String zipFilePath = prefix + (TextUtils.isEmpty(timestamp) ? System.currentTimeMillis() : timestamp) + (suffix == null ? ".zip" : suffix);
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(new File(zipFilePath)));
            for (String f : files) {
                File file = new File(f);
                // Each path is split into its parent folder and name, so the entry for
                // "/a/b/c.txt" is named "c.txt". A folder is added under its own name.
                addToZip(file.getParent() + File.separator, file.getName(), zos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // finish and close run even after a failure, and the path is returned either way, so
            // callers cannot tell a partial zip from a complete one by the result.
            if (zos != null) {
                try {
                    zos.finish();
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return zipFilePath;
    }

    /**
     * 递归压缩文件夹
     *
     * @param baseDir   基本目录名
     * @param basePath  当前目录名
     * @param zos       ZipOutputStream对组
     */
    public static void addToZip(String baseDir, String basePath, ZipOutputStream zos) {
        try {
            File srcFile = new File(baseDir + basePath);
            //判断是不是目录（文件夹），如果是则递归
            if (srcFile.isFile()) {
                // Each entry is opened, filled in 4096-byte reads, then closed before the next
                // putNextEntry.
                ZipEntry zipEntry = new ZipEntry(basePath);
                try (FileInputStream fis = new FileInputStream(srcFile)) {
                    zos.putNextEntry(zipEntry);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                }
            } else {
                String fileList[] = srcFile.list();
                //文件夹没有子文件，则压缩空目录
                if (fileList.length <= 0) {
                    // A trailing separator marks the entry as a directory, which keeps empty
                    // folders in the archive.
                    ZipEntry zipEntry = new ZipEntry(basePath + File.separator);
                    zos.putNextEntry(zipEntry);
                    zos.closeEntry();
                }
                //递归压缩子文件夹
                for (int i = 0; i < fileList.length; i++) {
                    addToZip(baseDir + basePath + "/", fileList[i], zos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits at the last dot. "a.b.png" gives ("a.b", "png"), "README" gives ("README", ""), and
     * ".hidden" gives ("", "hidden").
     */
    public static Pair<String, String> splitFileName(String name) {
        String prefix;
        String suffix = "";
        int index = name.lastIndexOf(".");
        if (index < 0) {
            prefix = name;
        } else {
            prefix = name.substring(0, index);
            suffix = name.substring(index + 1);
        }
        return new Pair<>(prefix, suffix);
    }

    /**
     * Extracts every entry into des with zip4j. Null arguments or any extraction error give false.
     */
    public static boolean unzipFile(File file , File des){
        if(file == null) return false;
        if(des == null) return false;
        try{
            new net.lingala.zip4j.ZipFile(file.getAbsoluteFile()).extractAll(des.getAbsolutePath());
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;

    }



}
