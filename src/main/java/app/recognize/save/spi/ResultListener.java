package app.recognize.save.spi;

import java.io.File;

/**
 * Resets a stored file, e.g. a record that no longer matches its source.
 */
public interface ResultListener {
    void resetFile(File file);
}
