/*
 * Wraps one file in a no-argument Kotlin function whose invoke parses that file's JSON into a
 * CategoryData through FileUtils.readJson, returning the result as a plain Object.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.file.CategoryData;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class CategoryDataReader implements Function0 {
    public final File file;

    public CategoryDataReader(File file) {
        this.file = file;
    }

    @Override
    public final Object invoke() {
        return FileUtils.readJson(file, CategoryData.class);
    }
}
