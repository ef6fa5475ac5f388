/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.recognize.save.writer;


public final class SaveTaskHolder {
}
