/*
 * Memberless class whose shared constant instance is created at class load.
 */
package app.model;

public class EmptyValue {

  public static final EmptyValue instance = new EmptyValue();
}
