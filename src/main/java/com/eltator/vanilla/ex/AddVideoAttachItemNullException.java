package com.eltator.vanilla.ex;

/**
 * Thrown when a picked material gives no attach item to add to the timeline; the message is shown
 * to the user as a toast.
 */
public class AddVideoAttachItemNullException extends RuntimeException {
    public AddVideoAttachItemNullException(String message) {
        super(message);
    }
}
