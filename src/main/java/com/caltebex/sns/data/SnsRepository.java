package com.caltebex.sns.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.caltebex.sns.R;
import com.caltebex.sns.data.db.CallLogService;
import com.caltebex.sns.data.db.DaoMaster;
import com.caltebex.sns.data.db.DaoSession;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.ConversationInfo;
import com.caltebex.sns.data.http.model.LoginToken;
import com.caltebex.sns.data.http.model.UserAppSetting;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.data.http.model.VideoSettingBean;
import com.caltebex.sns.data.http.service.AutoHelloService;
import com.caltebex.sns.data.http.service.CallService;
import com.caltebex.sns.data.http.service.DeviceService;
import com.caltebex.sns.data.http.service.FamilyService;
import com.caltebex.sns.data.http.service.GifService;
import com.caltebex.sns.data.http.service.IMService;
import com.caltebex.sns.data.http.service.IncomeDetailsService;
import com.caltebex.sns.data.http.service.KodoService;
import com.caltebex.sns.data.http.service.LoginService;
import com.caltebex.sns.data.http.service.LuckDrawService;
import com.caltebex.sns.data.http.service.PayService;
import com.caltebex.sns.data.http.service.ProductService;
import com.caltebex.sns.data.http.service.QnCallService;
import com.caltebex.sns.data.http.service.QsnSettingsService;
import com.caltebex.sns.data.http.service.ShareService;
import com.caltebex.sns.data.http.service.SystemService;
import com.caltebex.sns.data.http.service.TakeMoneyService;
import com.caltebex.sns.data.http.service.UserBlackService;
import com.caltebex.sns.data.http.service.UserCreditService;
import com.caltebex.sns.data.http.service.UserDynamicService;
import com.caltebex.sns.data.http.service.UserFollowService;
import com.caltebex.sns.data.http.service.UserListService;
import com.caltebex.sns.data.http.service.UserPhotoAlbumService;
import com.caltebex.sns.data.http.service.UserService;
import com.caltebex.sns.data.http.service.UserSettingsService;
import com.caltebex.sns.data.http.service.WeiXinService;
import com.caltebex.sns.data.utils.RetrofitClient;
import com.faceunity.nama.module.AccessBeautyParameterModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.Utils;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's single access point to the server (Retrofit services, execute), the stored session
 * and settings (SharedPreferences), the local call log (greenDAO) and the small lookup caches.
 */
public class SnsRepository {
    private static final String TAG = "SNS---SnsRepository";
    private static final String SP_NAME = "sns_repository";
    private static final String LOGIN_ACTIVITY = "com.caltebex.sns.ui.LoginActivity";
    private static final String ACCOUNT_LOGIN_ACTIVITY = "com.caltebex.sns.ui.login.AccountLoginActivity";

    public static final int CODE_NETWORK_ERROR = -1;

    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_RONG_TOKEN = "rong_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ID = "id";
    private static final String KEY_SEX = "user_sex";
    private static final String KEY_MY_USER_INFO = "my_user_info";
    private static final String KEY_APP_SETTING = "user_app_setting";
    private static final String KEY_DEV_ID = "dev_id";
    private static final String KEY_UNION_DEV_ID = "union_dev_id";
    private static final String KEY_PROTOCOL_AGREE = "protocol_agree";
    private static final String KEY_START_LOGIN = "start_login";
    private static final String KEY_SHOW_ACCOUNT_LOGIN = "show_account_login";
    private static final String KEY_AUTO_CHECK_AGREEMENT = "auto_check_agreement";
    private static final String KEY_AUDIT_LOGIN = "audit_login";
    private static final String KEY_ASK_PERMISSION = "ask_permission";
    private static final String KEY_FACE_DETECT_TIME = "face_detect_time";
    private static final String KEY_MESSAGE_WARRING = "open_message_warring";
    private static final String KEY_AUTO_OPEN_CHAT = "auto_open_chat";
    private static final String KEY_FAMILY_DONT_DISTURB = "family_dont_disturb";
    private static final String KEY_FOLLOW_SYSTEM_FONT_SIZE = "follow_system_font_size";
    private static final String KEY_VIDEO_VALID = "video_valid";
    private static final String KEY_CHANNEL_BEFORE_UPDATE = "channel_before_update";

    /** Values that belong to the signed-in user and go with logout. */
    private static final String[] SESSION_KEYS = {KEY_TOKEN, KEY_RONG_TOKEN, KEY_USER_ID, KEY_ID, KEY_SEX,
            KEY_MY_USER_INFO, KEY_APP_SETTING, KEY_FACE_DETECT_TIME, KEY_VIDEO_VALID};

    private static volatile SnsRepository instance;

    private final Gson gson = new Gson();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final LruCache<String, UserInfoSimple> userInfoCache = new LruCache<>(500);
    private final LruCache<String, ConversationInfo> conversationCache = new LruCache<>(500);
    private Retrofit servicesRetrofit;
    private SharedPreferences sp;
    private DaoSession daoSession;
    private String daoName;
    private CallLogService callLogService;
    private AccessBeautyParameterModel faceBeautyModule;

    /** Ignores the result; failures are logged only. */
    private static final HttpCallBack<Object> QUIET = new HttpCallBack<Object>() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(int errCode, String message) {
            KLog.w(TAG, "errCode=" + errCode + ",message=" + message);
        }
    };

    private SnsRepository() {
    }

    public static SnsRepository getInstance() {
        if (instance == null) {
            synchronized (SnsRepository.class) {
                if (instance == null) {
                    instance = new SnsRepository();
                }
            }
        }
        return instance;
    }

    /** Switches the server every later request goes to. */
    public static void init(String baseUrl) {
        RetrofitClient.setBaseUrl(baseUrl);
    }

    // ---------------------------------------------------------------- requests

    /** Sends the request and ignores the result. */
    @SuppressWarnings("unchecked")
    public <T> void execute(Call<? extends ApiBean<T>> call) {
        execute(call, null, (HttpCallBack<T>) QUIET);
    }

    public <T> void execute(Call<? extends ApiBean<? super T>> call, HttpCallBack<T> callBack) {
        execute(call, null, callBack);
    }

    /**
     * Sends the request and hands the envelope's data to onSuccess, or its code and message to
     * onError, on the main thread. A 401 while signed in ends the session instead. Nothing is
     * delivered to an activity that is finishing or destroyed by then. The callback may name a
     * narrower type than the service (Void for a reply whose data is ignored).
     */
    @SuppressWarnings("unchecked")
    public <T> void execute(Call<? extends ApiBean<? super T>> call, Activity activity, HttpCallBack<T> callBack) {
        ((Call<ApiBean<T>>) call).enqueue(new Callback<ApiBean<T>>() {
            @Override
            public void onResponse(Call<ApiBean<T>> c, Response<ApiBean<T>> response) {
                ApiBean<T> bean = response.body();
                int code = bean != null ? bean.getCode() : response.code();
                if (code == ApiBean.CODE_UNAUTHORIZED && !TextUtils.isEmpty(getUserToken())) {
                    KLog.w(TAG, "unauthorized: " + c.request().url());
                    logout_unauthorized();
                    return;
                }
                if (isGone(activity) || callBack == null) {
                    return;
                }
                if (bean == null) {
                    callBack.onError(code, "服务器异常(" + code + ")");
                } else if (code == ApiBean.CODE_SUCCESS) {
                    callBack.onSuccess(bean.getData());
                } else {
                    callBack.onError(code, bean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiBean<T>> c, Throwable t) {
                KLog.w(TAG, "request failed: " + c.request().url() + "," + t);
                if (isGone(activity) || callBack == null || c.isCanceled()) {
                    return;
                }
                callBack.onError(CODE_NETWORK_ERROR, "网络连接失败，请检查网络");
            }
        });
    }

    private static boolean isGone(Activity activity) {
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    @SuppressWarnings("unchecked")
    private synchronized <S> S service(Class<S> cls) {
        Retrofit retrofit = RetrofitClient.getRetrofit();
        if (retrofit != servicesRetrofit) {
            services.clear();
            servicesRetrofit = retrofit;
        }
        Object s = services.get(cls);
        if (s == null) {
            s = retrofit.create(cls);
            services.put(cls, s);
        }
        return (S) s;
    }

    public AutoHelloService getAutoHelloService() {
        return service(AutoHelloService.class);
    }

    public CallService getCallService() {
        return service(CallService.class);
    }

    public DeviceService getDeviceService() {
        return service(DeviceService.class);
    }

    public FamilyService getFamilyService() {
        return service(FamilyService.class);
    }

    public GifService getGifService() {
        return service(GifService.class);
    }

    public IMService getIMService() {
        return service(IMService.class);
    }

    public IncomeDetailsService getIncomeDetailsService() {
        return service(IncomeDetailsService.class);
    }

    public KodoService getKodoService() {
        return service(KodoService.class);
    }

    public LoginService getLoginService() {
        return service(LoginService.class);
    }

    public LuckDrawService getLuckDrawService() {
        return service(LuckDrawService.class);
    }

    public PayService getPayService() {
        return service(PayService.class);
    }

    public ProductService getProductService() {
        return service(ProductService.class);
    }

    public QnCallService getQnCallService() {
        return service(QnCallService.class);
    }

    public QsnSettingsService getQsnSettingsService() {
        return service(QsnSettingsService.class);
    }

    public ShareService getShareService() {
        return service(ShareService.class);
    }

    public SystemService getSystemService() {
        return service(SystemService.class);
    }

    public TakeMoneyService getTakeMoneyService() {
        return service(TakeMoneyService.class);
    }

    public UserBlackService getUserBlackService() {
        return service(UserBlackService.class);
    }

    public UserCreditService getUserCreditService() {
        return service(UserCreditService.class);
    }

    public UserDynamicService getUserDynamicService() {
        return service(UserDynamicService.class);
    }

    public UserFollowService getUserFollowService() {
        return service(UserFollowService.class);
    }

    public UserListService getUserListService() {
        return service(UserListService.class);
    }

    public UserPhotoAlbumService getUserPhotoAlbumService() {
        return service(UserPhotoAlbumService.class);
    }

    public UserService getUserService() {
        return service(UserService.class);
    }

    public UserSettingsService getUserSettingsService() {
        return service(UserSettingsService.class);
    }

    public WeiXinService getWeiXinService() {
        return service(WeiXinService.class);
    }

    // ---------------------------------------------------------------- logs

    public void postLog(String log) {
        execute(getSystemService().log(log));
    }

    public void postClickLog(String action, String param) {
        execute(getUserService().clickLog(action, param));
    }

    /** Reports the storage key of an uploaded log file. */
    public void appLog(String key) {
        execute(getUserService().app_log(key));
    }

    // ---------------------------------------------------------------- session

    /**
     * Stores the new session from a login reply, opens the user's call log and fetches the user's
     * settings (refreshAppSetting).
     */
    public void loginSuccess(LoginToken data, Application application) {
        setUserToken(data.getToken());
        setRongToken(data.getRongToken());
        UserInfo userInfo = data.getUserInfo();
        if (userInfo != null) {
            sp().edit().putString(KEY_MY_USER_INFO, gson.toJson(userInfo)).apply();
            setUserId(userInfo.getUserId());
            setId(userInfo.getId());
            setUserSex(userInfo.getSex());
        }
        initDataBase(application);
        refreshAppSetting(null);
    }

    /**
     * Fetches the user's settings (beauty, video quality, one-key and automatic greeting switches)
     * into the app setting, then runs then (if any) whatever the answer.
     */
    public void refreshAppSetting(Runnable then) {
        execute(getUserSettingsService().getMyVideoSetting(System.currentTimeMillis()), new HttpCallBack<VideoSettingBean>() {
            @Override
            public void onSuccess(VideoSettingBean setting) {
                if (setting != null) {
                    UserAppSetting appSetting = getAppSetting();
                    appSetting.setBeautySetting(setting.getBeauty());
                    appSetting.setCallVideoQuality(setting.getVideoQuality());
                    appSetting.setBatChatStatus(setting.getBatChatStatus());
                    appSetting.setQbtStaus(setting.getQbtStaus());
                    saveAppSetting(appSetting);
                }
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.w(TAG, "getMyVideoSetting: " + errCode + "," + message);
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    /** Tells the server, ends the local session and returns to the login screen. */
    public void logout() {
        notifyServer(getLoginService().logout(System.currentTimeMillis()));
        clearLocalSession();
        startLoginActivity();
    }

    /** Ends the local session only; the caller shows the next screen. */
    public void clearLocalSession() {
        KLog.i(TAG, "logout, id=" + getId());
        SharedPreferences.Editor editor = sp().edit();
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        editor.apply();
        userInfoCache.evictAll();
        conversationCache.evictAll();
        synchronized (this) {
            if (daoSession != null) {
                daoSession.getDatabase().close();
            }
            daoSession = null;
            daoName = null;
            callLogService = null;
        }
    }

    /** The session is no longer accepted: ends it and returns to the login screen. */
    public void logout_unauthorized() {
        notifyServer(getLoginService().logout_unauthorized(System.currentTimeMillis()));
        clearLocalSession();
        startLoginActivity();
    }

    /** Sends the request with the current token even after the session has been cleared. */
    private void notifyServer(Call<?> call) {
        String token = getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Request request = call.request().newBuilder().header(RetrofitClient.HEADER_TOKEN, token).build();
        RetrofitClient.getRetrofit().callFactory().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                KLog.w(TAG, "notify failed: " + c.request().url() + "," + e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) {
                response.close();
            }
        });
    }

    private void startLoginActivity() {
        Context context = Utils.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, getAuditLogin() == 1 ? ACCOUNT_LOGIN_ACTIVITY : LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private SharedPreferences sp() {
        if (sp == null) {
            sp = Utils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    private void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getUserToken() {
        return sp().getString(KEY_TOKEN, "");
    }

    public void setUserToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getRongToken() {
        return sp().getString(KEY_RONG_TOKEN, "");
    }

    public void setRongToken(String rongToken) {
        putString(KEY_RONG_TOKEN, rongToken);
    }

    /** The user's IM id. */
    public String getUserId() {
        return sp().getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /** The user's numeric id (uid). */
    public int getId() {
        return sp().getInt(KEY_ID, 0);
    }

    public void setId(int id) {
        putInt(KEY_ID, id);
    }

    /** 1 man, 2 woman, 0 not chosen yet. */
    public int getUserSex() {
        return sp().getInt(KEY_SEX, 0);
    }

    public void setUserSex(int sex) {
        putInt(KEY_SEX, sex);
    }

    /** The user as the login reply gave it, or null. */
    public UserInfo getMyUserInfo() {
        String json = sp().getString(KEY_MY_USER_INFO, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserInfo.class);
    }

    public String getDevId() {
        return sp().getString(KEY_DEV_ID, "");
    }

    public void setDevId(String devId) {
        putString(KEY_DEV_ID, devId);
    }

    public String getUnionDevId() {
        return sp().getString(KEY_UNION_DEV_ID, "");
    }

    public void setUnionDevId(String unionDevId) {
        putString(KEY_UNION_DEV_ID, unionDevId);
    }

    // ---------------------------------------------------------------- settings

    public boolean getProtocolAgree() {
        return sp().getBoolean(KEY_PROTOCOL_AGREE, false);
    }

    public void setProtocolAgree(boolean agree) {
        putBoolean(KEY_PROTOCOL_AGREE, agree);
    }

    public void setStartLogin(boolean startLogin) {
        putBoolean(KEY_START_LOGIN, startLogin);
    }

    public int getShowAccountLogin() {
        return sp().getInt(KEY_SHOW_ACCOUNT_LOGIN, 0);
    }

    public void setShowAccountLogin(int showAccountLogin) {
        putInt(KEY_SHOW_ACCOUNT_LOGIN, showAccountLogin);
    }

    public int getAutoCheckAgreement() {
        return sp().getInt(KEY_AUTO_CHECK_AGREEMENT, 0);
    }

    public void setAutoCheckAgreement(int autoCheckAgreement) {
        putInt(KEY_AUTO_CHECK_AGREEMENT, autoCheckAgreement);
    }

    /** 1: the login screen is the account (password) login. */
    public int getAuditLogin() {
        return sp().getInt(KEY_AUDIT_LOGIN, 0);
    }

    public void setAuditLogin(int auditLogin) {
        putInt(KEY_AUDIT_LOGIN, auditLogin);
    }

    public void setAskPermission(int askPermission) {
        putInt(KEY_ASK_PERMISSION, askPermission);
    }

    private UserAppSetting getAppSetting() {
        String json = sp().getString(KEY_APP_SETTING, "");
        return TextUtils.isEmpty(json) ? new UserAppSetting() : gson.fromJson(json, UserAppSetting.class);
    }

    private void saveAppSetting(UserAppSetting setting) {
        putString(KEY_APP_SETTING, gson.toJson(setting));
    }

    /** 1: teen (simplified) mode is on. */
    public int getQsnMode() {
        return getAppSetting().getQsnMode();
    }

    public void setQsnMode(int qsnMode) {
        UserAppSetting setting = getAppSetting();
        setting.setQsnMode(qsnMode);
        saveAppSetting(setting);
    }

    /** 1: don't ask about teen mode again. */
    public int getNotAskQsn() {
        return getAppSetting().getQsnNotAsk();
    }

    public void setNotAskQsn(int notAsk) {
        UserAppSetting setting = getAppSetting();
        setting.setQsnNotAsk(notAsk);
        saveAppSetting(setting);
    }

    /** 1: the beauty filter is bought and on. */
    public int getBeauty() {
        return getAppSetting().getBeautySetting();
    }

    public void setBeauty(int beauty) {
        UserAppSetting setting = getAppSetting();
        setting.setBeautySetting(beauty);
        saveAppSetting(setting);
    }

    /** The call video quality (0..3). */
    public int getVideo() {
        return getAppSetting().getCallVideoQuality();
    }

    public int getBatChatStatus() {
        return getAppSetting().getBatChatStatus();
    }

    public int getQbtStatus() {
        return getAppSetting().getQbtStaus();
    }

    public AccessBeautyParameterModel getFaceBeautyModule() {
        if (faceBeautyModule == null) {
            faceBeautyModule = new AccessBeautyParameterModel(Utils.getContext());
        }
        return faceBeautyModule;
    }

    /** When the last face check passed (ms). */
    public long getFaceDetectTime() {
        return sp().getLong(KEY_FACE_DETECT_TIME, 0);
    }

    public void setFaceDetectTime(long time) {
        sp().edit().putLong(KEY_FACE_DETECT_TIME, time).apply();
    }

    public boolean isOpenMessageWarring() {
        return sp().getBoolean(KEY_MESSAGE_WARRING, true);
    }

    public void setOpenMessageWarring(boolean open) {
        putBoolean(KEY_MESSAGE_WARRING, open);
    }

    public boolean isAutoOpenChat() {
        return sp().getBoolean(KEY_AUTO_OPEN_CHAT, false);
    }

    public void setAutoOpenChat(boolean open) {
        putBoolean(KEY_AUTO_OPEN_CHAT, open);
    }

    public boolean isFamilyDontDisturb() {
        return sp().getBoolean(KEY_FAMILY_DONT_DISTURB, false);
    }

    public void setFamilyDontDisturb(boolean dontDisturb) {
        putBoolean(KEY_FAMILY_DONT_DISTURB, dontDisturb);
    }

    public boolean isFollowSystemFontSize() {
        return sp().getBoolean(KEY_FOLLOW_SYSTEM_FONT_SIZE, false);
    }

    public void setFollowSystemFontSize(boolean follow) {
        putBoolean(KEY_FOLLOW_SYSTEM_FONT_SIZE, follow);
    }

    /** Marks that the video verification page was opened, so the next resume refreshes. */
    public void setVideoValid(int videoValid) {
        putInt(KEY_VIDEO_VALID, videoValid);
    }

    public boolean isVideoValidBack() {
        return sp().getInt(KEY_VIDEO_VALID, 0) == 1;
    }

    public void clearVideoValid() {
        sp().edit().remove(KEY_VIDEO_VALID).apply();
    }

    /** Keeps this build's channel, so the login after an update can report it. */
    public void setChannelBeforeUpdate() {
        putString(KEY_CHANNEL_BEFORE_UPDATE, Utils.getContext().getString(R.string.channel));
    }

    public String getChannelBeforeUpdate() {
        return sp().getString(KEY_CHANNEL_BEFORE_UPDATE, "");
    }

    public void removeChannelBeforeUpdate() {
        sp().edit().remove(KEY_CHANNEL_BEFORE_UPDATE).apply();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------------------------------------------------------- local database

    /** Opens the signed-in user's call log database (once per user). */
    public synchronized void initDataBase(Context context) {
        String name = "sns_" + getId() + ".db";
        if (daoSession != null && name.equals(daoName)) {
            return;
        }
        if (daoSession != null) {
            daoSession.getDatabase().close();
        }
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), name);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        daoName = name;
        callLogService = new CallLogService(daoSession.getCallLogDao());
        KLog.i(TAG, "initDataBase " + name);
    }

    public synchronized CallLogService getDbCallLogService() {
        if (callLogService == null) {
            initDataBase(Utils.getContext());
        }
        return callLogService;
    }

    // ---------------------------------------------------------------- lookups

    /** Gives the user's nickname and avatar, from the cache or the server. */
    public void getUserInfoSimple(String userId, UserInfoSimpleCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserInfoSimple cached = userInfoCache.get(userId);
        if (cached != null) {
            callback.onGotUserInfoSimple(cached);
            return;
        }
        execute(getUserListService().userDetailSimpleByUserId(userId), new HttpCallBack<UserInfoSimple>() {
            @Override
            public void onSuccess(UserInfoSimple data) {
                if (data != null) {
                    userInfoCache.put(userId, data);
                    callback.onGotUserInfoSimple(data);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.w(TAG, "userDetailSimple " + userId + ": " + errCode + "," + message);
            }
        });
    }

    /** Replaces the cached nickname and avatar of a user. */
    public void dbUpdateUserinfo(String userId, String nickName, String headImgUrl) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserInfoSimple cached = userInfoCache.get(userId);
        JsonObject json = cached != null ? gson.toJsonTree(cached).getAsJsonObject() : new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("nickName", nickName);
        json.addProperty("headImgUrl", headImgUrl);
        userInfoCache.put(userId, gson.fromJson(json, UserInfoSimple.class));
    }

    /** Gives the conversation's tags and like flag, from the cache or the server. */
    public void getConversationInfo(String userId, ConversationCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ConversationInfo cached = conversationCache.get(userId);
        if (cached != null) {
            callback.onGotConversationInfo(cached);
            return;
        }
        execute(getIMService().conversationInfo(userId), new HttpCallBack<ConversationInfo>() {
            @Override
            public void onSuccess(ConversationInfo data) {
                if (data != null) {
                    conversationCache.put(userId, data);
                    callback.onGotConversationInfo(data);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.w(TAG, "conversationInfo " + userId + ": " + errCode + "," + message);
            }
        });
    }

    /** Sets the cached like (follow) flag of a conversation: 1 followed, 0 not. */
    public void dbUpdateConversation(String userId, int like) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ConversationInfo cached = conversationCache.get(userId);
        if (cached == null) {
            return;
        }
        JsonObject json = gson.toJsonTree(cached).getAsJsonObject();
        json.addProperty("like", like);
        conversationCache.put(userId, gson.fromJson(json, ConversationInfo.class));
    }
}
