// Part of the backend stand-in for the app's own server: the task area (sign-in, task center).
package com.caltebex.sns.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * Sign-in and the task center. user_sign_in/*: a seven-day cycle of consecutive days (a missed day
 * starts it again), day n pays SIGN_REWARDS[n-1] pink diamonds (User.diamonds2) and 1 credit
 * point; the list gives each day's status: 1 signed, 2 can sign now, 0 not yet.
 * userTask/getTaskList: the new-user tasks and the daily tasks, each finished or not as the
 * user's state says (avatar, voice signature, album, phone, verification; sign-in, greetings).
 */
public final class TaskArea {

    static final int[] SIGN_REWARDS = {10, 20, 30, 40, 50, 60, 100};
    static final int GREET_STEPS = 10;

    public static final class Data {
        /** uid -> the days (yyyy-MM-dd) the user signed in */
        public final Map<Integer, Set<String>> signIns = new HashMap<>();
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private TaskArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    static void register(SnsServer s) {
        s.on("user_sign_in/signInList", req -> {
            LocalDate today = LocalDate.now();
            boolean signedToday = signed(req, today);
            int streak = streak(req, signedToday ? today : today.minusDays(1));
            // days of the current cycle signed before today
            int done = signedToday ? (streak - 1) % 7 + 1 : streak % 7;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < SIGN_REWARDS.length; i++) {
                int status = i < done ? 1 : (i == done && !signedToday ? 2 : 0);
                list.add(map("msg", "第" + (i + 1) + "天", "num", SIGN_REWARDS[i], "status", status));
            }
            return list;
        });
        s.on("user_sign_in/triggerSignIn", req -> {
            LocalDate today = LocalDate.now();
            if (signed(req, today)) {
                throw new Api.ApiError(BAD, "今天已经签到过了");
            }
            int day = streak(req, today.minusDays(1)) % 7;
            data(req.state).signIns.computeIfAbsent(req.user.id, k -> new TreeSet<>()).add(today.toString());
            int reward = SIGN_REWARDS[day];
            req.user.diamonds2 += reward;
            MeArea.credit(req.state, req.user.id, "每日签到", 1);
            return map("msg", "签到成功，获得" + reward + "粉钻", "num", reward, "status", 1);
        });
        s.on("userTask/getTaskList", req -> {
            User u = req.user;
            List<Map<String, Object>> newTask = new ArrayList<>();
            String head = "headImg" + u.sex;
            boolean avatar = u.headImgUrl != null && !(req.state.defaults.has(head)
                    && u.headImgUrl.equals(req.state.defaults.get(head).getAsString()));
            newTask.add(task(1, "上传头像", "上传一张真实的头像", "+20粉钻", "upload_avatar", 0,
                    avatar || u.modifyHeadImg != null ? 1 : 0, 1));
            newTask.add(task(2, "录制语音签名", "用声音介绍自己", "+20粉钻", "userinfo_edit", 0,
                    u.voiceMessageUrl != null || u.modifyVoiceMessageUrl != null ? 1 : 0, 1));
            newTask.add(task(3, "上传相册", "上传3张生活照", "+30粉钻", "upload_photos", 0, Math.min(u.photoList.size(), 3), 3));
            newTask.add(task(4, "绑定手机", "绑定手机号保障账号安全", "+10粉钻", "bind_phone", 0, u.mobile != null ? 1 : 0, 1));
            newTask.add(task(5, "实名认证", "完成实名认证", "+50粉钻", "authentication", 0, u.verifyIdcard == 1 ? 1 : 0, 1));
            List<Map<String, Object>> dayTask = new ArrayList<>();
            dayTask.add(task(11, "每日签到", "连续签到奖励更多", "+10粉钻起", "task", 1,
                    signed(req, LocalDate.now()) ? 1 : 0, 1));
            dayTask.add(task(12, "打招呼", "今日向" + GREET_STEPS + "位用户打招呼", "+10粉钻", "seduce_girl", 1,
                    Math.min(GreetingArea.today(req.state, u.id), GREET_STEPS), GREET_STEPS));
            return map("newTask", newTask, "dayTask", dayTask);
        });
    }

    private static Map<String, Object> task(int id, String name, String desc, String remark, String action, int cycle,
                                            int step, int steps) {
        boolean finish = step >= steps;
        return map("taskId", id, "name", name, "desc", desc, "remark", remark, "actionCode", action, "cycle", cycle,
                "optStep", step, "stepCount", steps, "isFinish", finish,
                "buttonText", finish ? "已完成" : steps > 1 ? step + "/" + steps : "去完成");
    }

    private static boolean signed(Api.Req req, LocalDate day) {
        return data(req.state).signIns.getOrDefault(req.user.id, Collections.emptySet()).contains(day.toString());
    }

    /** The consecutive days signed ending with last. */
    private static int streak(Api.Req req, LocalDate last) {
        int n = 0;
        while (signed(req, last.minusDays(n))) {
            n++;
        }
        return n;
    }
}
