package app.upload;

/**
 * Where LogCleaner hands the finished log for upload.
 */
public interface UploadConfig {
}
