/*
 * Extracts every entry of a zip file under a target folder, checking each entry's canonical path
 * against the canonical target before creating any folder or file. Files are copied in 1024-byte
 * chunks and replace same-named files. Both streams are closed even when an entry fails.
 */
package engine.model;

import androidx.annotation.RestrictTo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ZipExtractor {

  public final void unzip(String targetDir, String zipPath) throws IOException {
    InputStream fis = new FileInputStream(zipPath);
    ZipInputStream zis = new ZipInputStream(fis);
    try {
      byte[] buffer = new byte[1024];
      String rootPath = new File(targetDir).getCanonicalPath();
      ZipEntry ze;
      while ((ze = zis.getNextEntry()) != null) {
        String name = ze.getName();
        if (ze.isDirectory()) {
          File folder = new File(targetDir + File.separator + name);
          checkInsideTarget(folder, rootPath, name);
          //noinspection ResultOfMethodCallIgnored
          folder.mkdirs();
          continue;
        }
        File file = new File(targetDir + File.separator + name);
        checkInsideTarget(file, rootPath, name);
        // Entries can arrive without entries for their folders, so parent folders are created as
        // needed.
        File parentFolder = file.getParentFile();
        if (parentFolder != null && !parentFolder.exists()) {
          //noinspection ResultOfMethodCallIgnored
          parentFolder.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);

        try {
          int len;
          while ((len = zis.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
          }
        } finally {
          fos.close();
        }
        zis.closeEntry();
      }
    } finally {
      zis.close();
      fis.close();
    }
  }

  // rejects entries whose names would escape the target directory
  private static void checkInsideTarget(File file, String rootPath, String name) throws IOException {
    String path = file.getCanonicalPath();
    // The added separator stops a sibling with a shared prefix from passing. With root /a/t, entry
    // ../t2/x resolves to /a/t2/x, which starts with /a/t but not with /a/t/, so it is rejected.
    if (!path.equals(rootPath) && !path.startsWith(rootPath + File.separator)) {
      throw new IOException("zip entry outside target dir: " + name);
    }
  }
}
