/*
 * Checked exception that holds a message and no cause.
 */
package com.eltator.vanilla.template.exception;


public final class TemplateShareGetException extends Exception {
   public TemplateShareGetException(String message) {
      super(message);
   }
}
