/*
 * Single-method interface for a unit of work run by execute.
 */
package app.recognize.callback;

public interface Task {
    void execute();
}
