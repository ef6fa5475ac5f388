package app.recognize.save.spi;

/**
 * Declares no methods.
 */
public interface SaveCallback {
}
