/*
 * Checked exception whose fixed message reports that the router was initialized a second time.
 */
package com.eltator.vanilla.route.exception;

public final class InitException extends Exception {
    @Override
    public String getMessage() {
        return "VersaRouter already initialized, It can only be initialized once.";
    }
}
