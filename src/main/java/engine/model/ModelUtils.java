/*
 * Unpacks a zipped model archive into a per-model folder under the SDK root, finds its .va, .data
 * and .desc files, and turns them into an EngineConfig. restoreModel rebuilds the same config from
 * a folder left by an earlier unpack with the same dir and key. Both paths use findSingleFile to
 * require exactly one file per suffix, and both parse the .desc file to learn the framework and
 * processor. The other helpers support this flow: hashing and recording model files, checking the
 * .bin cache, choosing a processor, deleting folders, writing text, and reading the CPU hardware
 * name, which is cached in a static field.
 */
package engine.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

import versa.seg.log.Logger;
import versa.seg.desc.ModelDesc;
import versa.recognize.build.VersaSDKHelper;
import versa.recognize.build.VersaSDKManger;
import versa.recognize.build.engine.config.EngineConfig;
import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.build.engine.config.ProcessorEnum;

public class ModelUtils {


  /**
   * Builds this layout: <root>/<dir>/<key>/ holds the extracted archive, and
   * <root>/<dir>/<key>/STORAGE_PATH is a cache folder inside it. For example, id 7 with null dir
   * and key gives <root>/<random UUID>/model_id_7/STORAGE_PATH. All paths in the result are
   * absolute.
   */
  public static EngineConfig unpackModel(@NonNull Context ctx, int id, @NonNull File zipFile,
      @Nullable String dir, @Nullable String key) throws Exception {
    final ZipExtractor zip = new ZipExtractor();
    // A null key falls back to the id, so two calls with the same id and dir extract into the same
    // folder.
    if (key == null) {
      key = "model_id_" + id;
    }
    // A null dir gets a fresh random name, so the call does not reuse an earlier unpack. Pass a
    // fixed dir to be able to call restoreModel later.
    if (dir == null) {
      dir = UUID.randomUUID().toString();
    }
    final String separator = File.separator;
    final String rootPath = getModelRootDir(ctx) + separator + dir + separator;
    File sdFile = new File(rootPath + separator);
    // mkdirs returns false both on failure and when the folder already exists, so the exists check
    // lets only the second case through.
    if (!sdFile.mkdirs() && !sdFile.exists()) {
      throw new IllegalStateException("please check sdcard write permission!");
    }
    Logger.debug("model file path: " + zipFile.getAbsoluteFile());
    final String path = sdFile.getAbsolutePath();
    final String zipPath = zipFile.getAbsolutePath();
    final String targetDirPath = separator + key;
    File targetDir = new File(path + separator + targetDirPath + separator);
    if (!targetDir.mkdirs() && !targetDir.exists()) {
      throw new IOException(
          "please check sdcard .path:" + path + ",zipPath:" + zipPath + ",targetDir:"
              + targetDirPath + "write permission!");
    }
    try {
      zip.unzip(targetDir.getAbsolutePath(), zipPath);
    } catch (IOException e) {
      // The original IOException is rethrown. The suppressed one adds the paths and the archive
      // length for diagnosis.
      e.addSuppressed(
          new IOException(
              new StringBuilder("unZipV1 failure .path:")
                  .append(path)
                  .append(",zipPath:")
                  .append(zipPath)
                  .append(",targetDir:")
                  .append(targetDirPath)
                  .append(",zipPathLength:")
                  .append(new File(zipPath).length())
                  .toString()));
      throw e;
    }
    Logger.debug("unzip model file path: " + targetDir.getAbsoluteFile());
    // The cache folder sits inside the extracted folder. Its name ends with none of the searched
    // suffixes, so the lookups below ignore it.
    final String storagePath = rootPath + key + separator + "STORAGE_PATH";
    Logger.debug("cache model file path: " + storagePath);
    final File storageFile = new File(storagePath);
    if (!storageFile.exists() && !storageFile.mkdirs()) {
      throw new IllegalStateException("please check sdcard write permission !!!");
    }
    final File vaFile;
    final File dataFile;
    final File descFile;
    try {
      vaFile = findSingleFile(targetDir, ".va");
      dataFile = findSingleFile(targetDir, ".data");
      descFile = findSingleFile(targetDir, ".desc");
    } catch (Exception e) {
      // A missing or duplicated model file removes the whole extracted folder, including the cache
      // folder just made, before the error propagates.
      deleteRecursively(targetDir);
      throw e;
    }
    final ModelDesc desc = ModelDesc.parse(descFile);
    // Only a MACE model looks for a .bin file in the cache folder. A missing or duplicated .bin
    // only logs a warning, and the config is built either way.
    try {
      if (desc.framework == FrameworkEnum.MACE.getIndex()) {
        // noinspection ResultOfMethodCallIgnored
        findSingleFile(storageFile, ".bin");
      }
    } catch (Exception e) {
      Logger.warn(
          "Specifying a good .bin file can increase the speed of the first frame greatly, if you don’t care, please ignore it !!");
    }
    return new EngineConfig(
        targetDir.getAbsolutePath(),
        vaFile.getAbsolutePath(),
        dataFile.getAbsolutePath(),
        storagePath,
        descFile.getAbsolutePath(),
        desc.framework,
        desc.processor,
        id);
  }


  /**
   * Needs the folder produced by unpackModel with the same dir and key. Unlike unpackModel, a
   * missing model file here is reported without deleting anything. The cache folder is recreated
   * if it was removed.
   */
  public static EngineConfig restoreModel(
      @NonNull Context ctx, int id, @NonNull String dir, @NonNull String key) throws Exception {
    final String separator = File.separator;
    final String rootPath = getModelRootDir(ctx) + separator + dir + separator + key + separator;
    // rootPath already ends with a separator, so this string holds two in a row. File resolves it
    // to the same place as unpackModel's storage path.
    final String storagePath = rootPath + separator + "STORAGE_PATH";
    final File storageFileTmp = new File(storagePath);
    final File targetDir = new File(rootPath);
    if (!targetDir.exists()) {
      throw new FileNotFoundException("Can't find a file that can be used for restart !!!");
    } else if (!storageFileTmp.exists() && !storageFileTmp.mkdirs()) {
      throw new IllegalStateException("please check sdcard write permission !!!");
    }
    final File vaFile = findSingleFile(targetDir, ".va");
    final File dataFile = findSingleFile(targetDir, ".data");
    final File descFile = findSingleFile(targetDir, ".desc");
    final ModelDesc desc = ModelDesc.parse(descFile);
    try {
      if (desc.framework == FrameworkEnum.MACE.getIndex()) {
        // noinspection ResultOfMethodCallIgnored
        findSingleFile(storageFileTmp, ".bin");
      }
    } catch (Exception e) {
      Logger.warn(
          "Specifying a good .bin file can increase the speed of the first frame greatly, if you don’t care, please ignore it !!");
    }
    return new EngineConfig(
        targetDir.getAbsolutePath(),
        vaFile.getAbsolutePath(),
        dataFile.getAbsolutePath(),
        storagePath,
        descFile.getAbsolutePath(),
        desc.framework,
        desc.processor,
        id);
  }


  /**
   * Records the MD5 of the .va and .data files as text like {va=<hex>,data=<hex>} in reboot.abs in
   * the model root. A file that is missing puts null in place of its hash. Any exception prints
   * the stack trace and returns false.
   */
  public static boolean saveRebootState(EngineConfig config) {
    try {
      final String md5Txt = "{"
          + "va=" + fileMd5(new File(config.getVaPath()))
          + ",data=" + fileMd5(new File(config.getDataPath()))
          + "}";
      writeTextFile(md5Txt, config.getRootDirectory(), "reboot.abs");
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * Returns true only for framework ordinal 1 when the storage folder is absent, is not a folder,
   * or lacks exactly one .bin file. Ordinals 0 and 2 never report a miss, and any other ordinal
   * throws.
   */
  public static boolean isBinCacheMissing(EngineConfig engineConfig) {
    final boolean binMiss;
    // cases follow the declaration order of FrameworkEnum
    switch (engineConfig.getFramework().ordinal()) {
      case 1:
        final String storagePath = engineConfig.getStoragePath();
        boolean binOk = false;
        try {
          File storagePathFile = new File(storagePath);
          if (storagePathFile.exists() && storagePathFile.isDirectory()) {
            // noinspection ResultOfMethodCallIgnored
            findSingleFile(storagePathFile, ".bin");
            binOk = true;
          }
        } catch (Exception e) {
          // no single usable .bin file
        }
        binMiss = !binOk;
        break;
      case 0:
      case 2:
        binMiss = false;
        break;
      default:
        throw new EnumConstantNotPresentException(FrameworkEnum.class, "Unknown framework type !!!");
    }
    return binMiss;
  }

  /**
   * AUTO picks NPU first, then GPU when OpenCL is available, then CPU. Any other index is mapped
   * directly by ProcessorEnum.getEnum.
   */
  public static ProcessorEnum selectProcessor(int index) {
    if (index == ProcessorEnum.AUTO.getIndex()) {
      return VersaSDKHelper.supportNpu() ? ProcessorEnum.NPU
          : (VersaSDKHelper.supportOpenCl() ? ProcessorEnum.GPU : ProcessorEnum.CPU);
    } else {
      return ProcessorEnum.getEnum(index);
    }
  }

  /**
   * listFiles gives null when f is not a readable folder. That case throws
   * IllegalArgumentException, and so do no match, several matches, or a single match that is a
   * folder. For example, a folder holding a.va and b.va fails for .va.
   */
  public static File findSingleFile(File f, String suffix) {
    File[] files = f.listFiles(new SuffixFilter(suffix));
    if (files == null || files.length != 1 || files[0].isDirectory()) {
      throw new IllegalArgumentException("please make sure the " + suffix + " file correct!");
    }
    return files[0];
  }

  /**
   * Applies the same single-match rule as findSingleFile, but filters with app.image.SuffixFilter.
   */
  public static File findSingleFileWithFilter(File f, String suffix) {
    File[] files = f.listFiles(new app.image.SuffixFilter(suffix));
    if (files == null || files.length != 1 || files[0].isDirectory()) {
      throw new IllegalArgumentException("please make sure the " + suffix + " file correct!");
    }
    return files[0];
  }


  /**
   * Deletes depth first: the recursion empties each subfolder before it is deleted, and f itself
   * goes last. Delete results are ignored, so anything that cannot be removed stays in place
   * without an error.
   */
  public static void deleteRecursively(File f) {
    if (f == null) {
      return;
    }
    if (f.isFile()) {
      f.delete();
      return;
    }
    if (f.isDirectory()) {
      File[] childFiles = f.listFiles();
      if (childFiles == null || childFiles.length == 0) {
        f.delete();
        return;
      }
      for (File childFile : childFiles) {
        if (childFile.isDirectory()) {
          deleteRecursively(childFile);
        }
        childFile.delete();
      }
      f.delete();
    }
  }

  /**
   * A null text writes nothing and reports no error. Missing parent folders are created, an
   * existing file is truncated and overwritten, and the text is encoded with the platform default
   * charset.
   */
  public static void writeTextFile(String text, String path, String name) throws Exception {
    if (text == null) {
      return;
    }
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    File targetFile = new File(path + File.separator + name);
    try (FileOutputStream fos = new FileOutputStream(targetFile)) {
      fos.write(text.getBytes());
      fos.flush();
    }
  }

  /**
   * Cache for getCpuHardware. It stays null until a Hardware line is parsed, and fallback results
   * are never stored in it.
   */
  public static String hardware;

  /**
   * Scans /proc/cpuinfo for the first line containing Hardware with a non-blank value between the
   * first and second colon, then trims leading and trailing spaces but not tabs. For example,
   * "Hardware\t: Foo X" gives "Foo X".
   */
  public static String getCpuHardware() {
    if (hardware != null) {
      return hardware;
    }
    try (FileReader fileReader = new FileReader("/proc/cpuinfo");
        BufferedReader br = new BufferedReader(fileReader)) {
      String s;
      while ((s = br.readLine()) != null) {
        if (s.contains("Hardware")) {
          String[] array = s.split(":");
          // A line with nothing after the colon splits into one part, because split drops trailing
          // empty strings, and that ends the scan with the fallback.
          if (array.length < 2) {
            return getOppoCpuInfo();
          }

          int len = array[1].length();
          int start = 0;
          for (int i = 0; i < array[1].length(); i++) {
            if (array[1].charAt(i) == ' ') {
              start++;
            } else {
              break;
            }
          }
          for (int i = len - 1; i >= start; i--) {
            if (array[1].charAt(i) == ' ') {
              len--;
            } else {
              break;
            }
          }
          // A value made only of spaces leaves start equal to len, so the scan moves on to later
          // lines.
          if (start == len) {
            continue;
          }
          hardware = array[1].substring(start, len);
          return hardware;
        }
      }
      br.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Reached when no usable Hardware line exists or reading fails.
    return getOppoCpuInfo();
  }

  /**
   * Streams the file through MD5 in 1024-byte chunks and returns lowercase hex. BigInteger drops
   * leading zeros, so the result can be shorter than 32 digits. A path that is not a file gives
   * null.
   */
  public static String fileMd5(File file) {
    if (!file.isFile()) {
      return null;
    }
    MessageDigest digest;
    FileInputStream in = null;
    byte[] buffer = new byte[1024];
    int len;
    String md5;
    try {
      digest = MessageDigest.getInstance("MD5");
      in = new FileInputStream(file);
      while ((len = in.read(buffer, 0, 1024)) != -1) {
        digest.update(buffer, 0, len);
      }
      BigInteger bigInt = new BigInteger(1, digest.digest());
      md5 = bigInt.toString(16);
    } catch (Throwable t) {
      // The stream is closed before rethrowing. The inner catch turns any exception into null,
      // while an Error still propagates.
      try {
        if (in != null) {
          in.close();
        }
        throw t;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    try {
      in.close();
      return md5;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Runs only when the manufacturer string matches. It reads a system property by reflection on
   * the hidden SystemProperties.get(String, String), with a null default, and adds a fixed prefix
   * to the value. Other devices, a missing property or a reflection failure give null.
   */
  public static String getOppoCpuInfo() {
    if ("OPPO".equals(Build.MANUFACTURER)) {
      try {
        Class<?> spClz = Class.forName("android.os.SystemProperties");
        Method method = spClz.getMethod("get", String.class, String.class);
        String hardware = (String) method.invoke(spClz, "ro.product.oplus.cpuinfo", null);
        if (hardware == null) {
          return null;
        }
        return "Qualcomm Technologies, Inc " + hardware;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * A non-empty folder set on VersaSDKManger overrides the default VERSA-SDK folder under the
   * app's internal files folder.
   */
  public static String getModelRootDir(Context ctx) {
    String customDir = VersaSDKManger.getInstance().getDir();
    if (TextUtils.isEmpty(customDir)) {
      return ctx.getFilesDir().getAbsolutePath() + File.separator + "VERSA-SDK";
    }
    return customDir;
  }
}
