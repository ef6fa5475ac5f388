/*
 * Checked exception whose fixed message reports that a Context was null.
 */
package com.eltator.vanilla.route.exception;

public final class ContextUndefinedException extends Exception {
    @Override
    public String getMessage() {
        return "Context must not be null !";
    }
}
