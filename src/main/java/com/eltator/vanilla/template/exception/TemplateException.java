/*
 * Checked exception that carries only a message string.
 */
package com.eltator.vanilla.template.exception;


public final class TemplateException extends Exception {
   public TemplateException(String message) {
      super(message);
   }
}
