/*
 * Two mutable static strings shared across the process; as Java statics they start null until
 * something assigns them.
 */
package app.info;

// 应用基础属性配置
public final class AppConfig2 {
    public static String SERVER_HOST;
    public static String CONFIG_PATH;
}
