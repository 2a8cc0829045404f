package com.caltebex.sns.utils;

import com.caltebex.sns.data.SnsRepository;

/**
 * 埋点：每个事件以动作名和参数发给服务器的点击日志（user/clickLog）
 */
public class AppLogUtils {

    private static void event(String action, Object param) {
        SnsRepository.getInstance().postClickLog(action, param == null ? "" : String.valueOf(param));
    }

    public static void socialMe() {
        event("social_me", null);
    }

    public static void familyMainMe() {
        event("family_main_me", null);
    }

    public static void taskReward() {
        event("task_reward", null);
    }

    public static void taskToFinish(int taskId) {
        event("task_to_finish", taskId);
    }

    public static void chatUp(String userId) {
        event("chat_up", userId);
    }

    public static void showChatUp() {
        event("show_chat_up", null);
    }

    public static void onclickChatUp() {
        event("onclick_chat_up", null);
    }

    public static void showGiftGuide(String targetId) {
        event("show_gift_guide", targetId);
    }

    public static void clickGiftGuide(String targetId) {
        event("click_gift_guide", targetId);
    }

    public static void showVideoGuide(String targetId) {
        event("show_video_guide", targetId);
    }

    public static void clickVideoGuide(String targetId) {
        event("click_video_guide", targetId);
    }

    public static void rechargeDialog(int productId) {
        event("recharge_dialog", productId);
    }

    public static void rehcarge(int productId) {
        event("recharge", productId);
    }

    public static void userListV3(int time, int page) {
        event("user_list_v3", page);
    }

    public static void zhuboListV3(int time, int page) {
        event("zhubo_list_v3", page);
    }

    public static void nearBoyV3(int time, int page) {
        event("near_boy_v3", page);
    }

    public static void nearGirlV3(int time, int page) {
        event("near_girl_v3", page);
    }
}
