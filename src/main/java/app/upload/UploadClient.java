package app.upload;

/**
 * An UploadConfig that sends a report; true when the report was delivered.
 */
public interface UploadClient extends UploadConfig {

    boolean upload(String report);
}
