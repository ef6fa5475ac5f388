package com.eltator.vanilla;

/**
 * 应用配置管理器
 * 统一管理应用的各项配置参数
 */
public class AppConfigManager {
    
    /**
     * Must stay volatile: getInstance's double-checked locking relies on it so other threads never
     * see a partly constructed instance.
     */
    public static volatile AppConfigManager instance;
    
    public String serverUrl;
    public String channelName;
    
    public boolean debugEnabled = false;
    public boolean analyticsEnabled = true;
    public boolean crashReportEnabled = false;
    
    public boolean offlineModeEnabled = false;
    public boolean darkModeEnabled = false;

    /** Whether text quick cut is a pro function (server switch "text.quick.cut.ispro.switch"). */
    public boolean isProFunctional = true;

    /** The audio format value ("1" PCM, "2" M4A) caption recognition sends; null keeps PCM. */
    public String recoCaptionAudioFormat;
    
    /**
     * 获取单例实例
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                // Rechecked under the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 字幕识别音频格式枚举
     */
    public enum RecoCaptionAudioFormat {
        PCM("1"),
        M4A("2");
        
        public String value;
        
        RecoCaptionAudioFormat(String value) {
            this.value = value;
        }
    }
}
