/*
 * Filename filter that accepts only entries whose name exactly equals the name given at
 * construction; the directory argument plays no part.
 */
package app.transition.cache;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class ImageNameFilter implements FilenameFilter {
    public final String imageName;

    public ImageNameFilter(String cacheName) {
        this.imageName = cacheName;
    }

    @Override
    public final boolean accept(File file, String name) {
        String expectedName = imageName;
        return TextUtils.equals(name, expectedName);
    }
}
