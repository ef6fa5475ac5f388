/*
 * Contract for getting the current process name; implementations may return null.
 */
package app.process.name;


public interface ProcessNameProvider {
    /**
     * 获取当前的进程名称
     */
    String getProcessName();
}
