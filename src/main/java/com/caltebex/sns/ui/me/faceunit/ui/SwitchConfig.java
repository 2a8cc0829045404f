package com.caltebex.sns.ui.me.faceunit.ui;

/**
 * 美颜页的功能开关，由外部配置文件 switch_config.json 设置。
 */
public final class SwitchConfig {
    /** 道具是否可从外部文件导入 */
    public static boolean ENABLE_LOAD_EXTERNAL_FILE_TO_EFFECT = false;
    /** 美妆是否可从外部文件导入 */
    public static boolean ENABLE_LOAD_EXTERNAL_FILE_TO_MAKEUP = false;
    /** 美发是否可从外部文件导入 */
    public static boolean ENABLE_LOAD_EXTERNAL_FILE_TO_HAIR = false;
    /** 美体是否可从外部文件导入 */
    public static boolean ENABLE_LOAD_EXTERNAL_FILE_TO_BODY = false;
    /** 轻美妆是否可从外部文件导入 */
    public static boolean ENABLE_LOAD_EXTERNAL_FILE_TO_LIGHT_MAKEUP = false;
    /** 录制时长（毫秒） */
    public static int VIDEO_RECORD_DURATION = 10000;

    private SwitchConfig() {
    }
}
