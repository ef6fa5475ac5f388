/*
 * Builds a FileLocker rooted at the app's external files directory, looked up once when the class
 * loads.
 */
package app.file.external;

import app.core.VideoUtils;


import java.io.File;

public final class ExternalFilesDirectory extends FileLocker {
    public static final ExternalFilesDirectory INSTANCE;

    static {
        INSTANCE = new ExternalFilesDirectory();
    }

    public ExternalFilesDirectory() {
        super(getRootPath());
    }

     /**
      * Never returns null: a missing directory or a null path both give an empty string.
      */
     private static  String getRootPath() {
        String path;
         File file = VideoUtils.appContext.getExternalFilesDir(null);
        if (file != null) {
            path = file.getPath();
        } else {
            path = null;
        }
        if (path == null) {
            return "";
        }
        return path;
    }
}
