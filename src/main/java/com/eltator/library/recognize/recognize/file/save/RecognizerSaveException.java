/*
 * Checked exception for save failures with the four usual constructor forms (none, message,
 * message plus cause, cause alone), each passed straight to Exception.
 */
package com.eltator.library.recognize.recognize.file.save;

public class RecognizerSaveException extends Exception {
    public RecognizerSaveException() {
        super();
    }

    public RecognizerSaveException(String message) {
        super(message);
    }

    public RecognizerSaveException(String message, Throwable cause) {
        super(message, cause);
    }

    public RecognizerSaveException(Throwable cause) {
        super(cause);
    }
}
