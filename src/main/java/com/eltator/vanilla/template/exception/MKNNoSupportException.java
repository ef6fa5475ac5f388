package com.eltator.vanilla.template.exception;

import i.c_2;

/**
 * Carries both a message and the underlying cause for exception chaining.
 */
@c_2
public final class MKNNoSupportException extends Exception {
   public MKNNoSupportException(String message, Throwable cause) {
      super(message, cause);
   }
}
