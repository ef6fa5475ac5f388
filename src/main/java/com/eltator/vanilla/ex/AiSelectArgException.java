package com.eltator.vanilla.ex;

/**
 * Reported when the AI select of a mask edit fails; the message holds the clip, pen mode, bitmap
 * sizes and rects that were passed in.
 */
public class AiSelectArgException extends Exception {
    public AiSelectArgException(String message, Throwable cause) {
        super(message, cause);
    }
}
