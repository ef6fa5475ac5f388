/*
 * A deferred write of one CategoryData as JSON to a given file. It creates no directories, so the
 * caller must make sure the folder exists, and it returns true once writeJson returns.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.file.CategoryData;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class WriteCategoryDataTask implements Function0 {

    public final File file;
    public final CategoryData data;

    @Override
    public final Object invoke() {
        FileUtils.writeJson(this.file, this.data);
        return true;
    }

    public WriteCategoryDataTask(File file, CategoryData data) {
        this.file = file;
        this.data = data;
    }
}
