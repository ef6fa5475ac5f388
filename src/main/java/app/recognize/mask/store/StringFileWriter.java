/*
 * Writes a string to a file when invoked, replacing any existing content. It returns Boolean.TRUE
 * on success, or prints the exception and returns Boolean.FALSE.
 */
package app.recognize.mask.store;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.FileOutputStream;

public final class StringFileWriter implements Function0 {
    public final File file;
    public final String content;

    public StringFileWriter(File file, String content) {
        this.file = file;
        this.content = content;
    }

    @Override
    public final Object invoke() {
        File file = this.file;
        String content = this.content;
        Boolean success;
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // getBytes encodes with the platform default charset.
            outputStream.write(content.getBytes());
            success = Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            success = Boolean.FALSE;
        }
        return success;
    }
}
