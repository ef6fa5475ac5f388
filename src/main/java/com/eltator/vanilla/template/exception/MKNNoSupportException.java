/*
 * Checked exception that carries a message and an underlying cause.
 */
package com.eltator.vanilla.template.exception;


public final class MKNNoSupportException extends Exception {
   public MKNNoSupportException(String message, Throwable cause) {
      super(message, cause);
   }
}
