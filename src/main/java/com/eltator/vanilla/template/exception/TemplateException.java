package com.eltator.vanilla.template.exception;

import i.c_2;

/**
 * Message-only exception. No cause is stored, so the original failure is lost.
 */
@c_2
public final class TemplateException extends Exception {
   public TemplateException(String message) {
      super(message);
   }
}
