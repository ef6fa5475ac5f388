/*
 * Reads the given file as JSON into CategoryData and returns it, for use as a file-lock read task.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.file.CategoryData;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class ReadCategoryDataTask implements Function0 {

    public final File file;

    public ReadCategoryDataTask(File file) {
        this.file = file;
    }
    @Override
    public final Object invoke() {
        return FileUtils.readJson(this.file, CategoryData.class);
    }
}
