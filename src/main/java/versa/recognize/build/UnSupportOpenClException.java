package versa.recognize.build;

/**
 * 设备不支持OpenCl加速异常
 */
public class UnSupportOpenClException extends Exception {
}
