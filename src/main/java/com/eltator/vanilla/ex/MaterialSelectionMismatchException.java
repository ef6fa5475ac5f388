package com.eltator.vanilla.ex;

/**
 * Thrown when a picked material does not fit the current purpose; the message is shown to the
 * user as it is.
 */
public class MaterialSelectionMismatchException extends Exception {
    public MaterialSelectionMismatchException(String message) {
        super(message);
    }
}
