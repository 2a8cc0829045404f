package com.caltebex.sns.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.common.ResultCallback;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.CMDUserChatUpMessageEvent;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.dynamic.DynamicFragment;
import com.caltebex.sns.event.AppUpgradeEvent;
import com.caltebex.sns.event.AutoChatEvent;
import com.caltebex.sns.event.CertificationEvent;
import com.caltebex.sns.event.Dialog2Event;
import com.caltebex.sns.event.DialogEvent;
import com.caltebex.sns.event.FirstFragmentEvent;
import com.caltebex.sns.event.IMMessageEvent;
import com.caltebex.sns.event.InvitationCallEvent;
import com.caltebex.sns.event.RedDialogEvent;
import com.caltebex.sns.event.SuiLiaoInviEvent;
import com.caltebex.sns.event.TaskRedDialogEvent;
import com.caltebex.sns.im.IMManager;
import com.caltebex.sns.im.MySNSVoIPReceiverListener;
import com.caltebex.sns.im.SnsAutoHelloService;
import com.caltebex.sns.service.AutoChatService;
import com.caltebex.sns.ui.home.HomeUserAttentionListItemFragment;
import com.caltebex.sns.ui.home.HomeUserListItemFragment;
import com.caltebex.sns.ui.home.HomeUserNearbyListItemFragment;
import com.caltebex.sns.ui.home.NewRecommendAnchorDialog;
import com.caltebex.sns.ui.home.QsnActivity;
import com.caltebex.sns.ui.init.InitCertificationActivity;
import com.caltebex.sns.ui.me.MeFragment2;
import com.caltebex.sns.ui.message.MessageMainNewFragment;
import com.caltebex.sns.ui.task.View.dialog.AppUpgradeDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogManager;
import com.caltebex.sns.ui.task.View.dialog.InvitationCallDialog;
import com.caltebex.sns.ui.task.View.dialog.Message1Dialog;
import com.caltebex.sns.ui.task.View.dialog.Message2Dialog;
import com.caltebex.sns.ui.task.View.dialog.QsnTipDialog;
import com.caltebex.sns.ui.task.View.dialog.RedDialog;
import com.caltebex.sns.ui.task.View.dialog.SuiLiaoDialog;
import com.caltebex.sns.ui.task.View.dialog.TaskRedDialog;
import com.caltebex.sns.utils.MessageActionUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 主页：首页（推荐、附近、关注）、动态、消息、我的
 */
public class MainActivity extends BaseActivity {

    private final String TAG = "SNS--MainActivity";
    public static MainActivity mainActivity;

    public static final int TAB_HOME = 0;
    public static final int TAB_DYNAMIC = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_ME = 3;

    private LinearLayout llHome;
    private TabLayout tabHome;
    private ViewPager2 vpHome;
    private View flMainContent;
    private TextView[] tabViews;
    private TextView tvMessageUnread;
    private LinearLayout llAutoChat;
    private TextView tvAutoChat;

    private Fragment dynamicFragment;
    private Fragment messageFragment;
    private Fragment meFragment;
    private int currentTab = -1;

    private final DialogManager dialogManager = new DialogManager();
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //青少年模式：直接进入青少年页面
        if (SnsRepository.getInstance().getQsnMode() == 1) {
            Intent intent = new Intent(this, QsnActivity.class);
            intent.putExtra("type", QsnActivity.TYPE_INTO);
            startActivity(intent);
            finish();
            return;
        }
        mainActivity = this;
        setContentView(R.layout.activity_main);
        isNotTitle(true);
        initView();
        selectTab(TAB_HOME);

        //进入首页前已同意协议：确保第三方（IM等）已初始化
        SnsApplication.getInstance().initThird();
        connectIM();
        //来电记录（通话日志、上报）
        RongCallKit.setVoIPReceiverListener(new MySNSVoIPReceiverListener(this));
        reportMain();
        initUserInfo();
        //自动打招呼：取得用户设置后开始（未开启时直接返回）
        SnsRepository.getInstance().refreshAppSetting(() -> SnsAutoHelloService.getInstance().startAutoHello(getApplicationContext()));

        if (getIntent().getBooleanExtra("showQsn", false) && SnsRepository.getInstance().getNotAskQsn() != 1) {
            dialogManager.addQueue(new QsnTipDialog(this));
        }
        handleIntent(getIntent());
    }

    private void initView() {
        llHome = findViewById(R.id.ll_home);
        tabHome = findViewById(R.id.tab_home);
        vpHome = findViewById(R.id.vp_home);
        flMainContent = findViewById(R.id.fl_main_content);
        tvMessageUnread = findViewById(R.id.tv_message_unread);
        llAutoChat = findViewById(R.id.ll_auto_chat);
        tvAutoChat = findViewById(R.id.tv_auto_chat);
        tabViews = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_dynamic),
                findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_me)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> {
                Tracker.onClick(v);
                selectTab(index);
            });
        }
        findViewById(R.id.tv_auto_chat_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            SnsAutoHelloService.getInstance().stopAutoHello();
            closeAutoChat();
        });

        //首页三个列表：推荐、附近、关注
        final String[] homeTitles = {"推荐", "附近", "关注"};
        vpHome.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return HomeUserListItemFragment.newInstance();
                } else if (position == 1) {
                    return HomeUserNearbyListItemFragment.newInstance();
                }
                return HomeUserAttentionListItemFragment.newInstance();
            }

            @Override
            public int getItemCount() {
                return homeTitles.length;
            }
        });
        new TabLayoutMediator(tabHome, vpHome, (tab, position) -> tab.setText(homeTitles[position])).attach();
    }

    /**
     * 切换底部tab
     */
    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.color_pink : R.color.gray));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hide(transaction, dynamicFragment);
        hide(transaction, messageFragment);
        hide(transaction, meFragment);
        if (index == TAB_HOME) {
            llHome.setVisibility(View.VISIBLE);
            flMainContent.setVisibility(View.GONE);
        } else {
            llHome.setVisibility(View.GONE);
            flMainContent.setVisibility(View.VISIBLE);
            if (index == TAB_DYNAMIC) {
                if (dynamicFragment == null) {
                    dynamicFragment = new DynamicFragment();
                    transaction.add(R.id.fl_main_content, dynamicFragment);
                }
                transaction.show(dynamicFragment);
            } else if (index == TAB_MESSAGE) {
                if (messageFragment == null) {
                    messageFragment = new MessageMainNewFragment();
                    transaction.add(R.id.fl_main_content, messageFragment);
                }
                transaction.show(messageFragment);
            } else {
                if (meFragment == null) {
                    meFragment = new MeFragment2();
                    transaction.add(R.id.fl_main_content, meFragment);
                }
                transaction.show(meFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void hide(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * 用登录时取得的融云token连接IM
     */
    private void connectIM() {
        String rongToken = SnsRepository.getInstance().getRongToken();
        if (TextUtils.isEmpty(rongToken)) {
            KLog.i(LogTag.IM, "没有融云token");
            return;
        }
        if (IMManager.getInstance().getConnectStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            refreshUnreadCount();
            return;
        }
        IMManager.getInstance().connectIM(rongToken, 0, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                KLog.i(LogTag.IM, "IM连接成功：" + userId);
                runOnUiThread(() -> refreshUnreadCount());
            }

            @Override
            public void onFail(int code) {
                KLog.i(LogTag.IM, "IM连接失败：" + code);
            }
        });
    }

    /**
     * 上报进入首页（携带外部拉起的网页参数）
     */
    private void reportMain() {
        Call call = SnsRepository.getInstance().getUserService()
                .main(System.currentTimeMillis(), SnsApplication.webParam, "");
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                KLog.i(TAG, "user/main success");
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "user/main " + errCode + "," + message);
            }
        });
    }

    /**
     * 有实名任务且未完成认证时，强制进入实名认证
     */
    private void initUserInfo() {
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyUserInfo>() {
            @Override
            public void onSuccess(MyUserInfo data) {
                if (data == null || TextUtils.isEmpty(data.getUserCertifyTaskId())) {
                    return;
                }
                if (data.getVerifyMobile() == 0 || data.getVerifyIdcard() == 0 || data.getUserCertify() == 0) {
                    startActivity(new Intent(MainActivity.this, InitCertificationActivity.class));
                }
            }
        });
    }

    /**
     * 通知栏点击（私聊消息）和外部拉起的跳转
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("intent", false)) {
            String userId = intent.getStringExtra("userId");
            String nickName = intent.getStringExtra("nickName");
            KLog.i(TAG, "通知打开会话：" + userId + "," + nickName);
            if (!TextUtils.isEmpty(userId)) {
                selectTab(TAB_MESSAGE);
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userId, nickName);
            }
        }
        if (!TextUtils.isEmpty(SnsApplication.intentParam)) {
            String action = SnsApplication.intentParam;
            String param = SnsApplication.webParam;
            SnsApplication.intentParam = null;
            KLog.i(TAG, "外部拉起跳转：" + action + "," + param);
            MessageActionUtil.MessageActionUtil(this, action, param);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    /**
     * 消息tab未读数
     */
    public void refreshUnreadCount() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                runOnUiThread(() -> {
                    if (count != null && count > 0) {
                        tvMessageUnread.setVisibility(View.VISIBLE);
                        tvMessageUnread.setText(count > 99 ? "99+" : String.valueOf(count));
                    } else {
                        tvMessageUnread.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                KLog.i(LogTag.IM, "未读数获取失败：" + e);
            }
        });
    }

    /**
     * 关闭自动打招呼提示，停止后台打招呼服务
     */
    public void closeAutoChat() {
        llAutoChat.setVisibility(View.GONE);
        stopService(new Intent(this, AutoChatService.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoChatEvent event) {
        if (event.isStop()) {
            closeAutoChat();
        } else {
            llAutoChat.setVisibility(View.VISIBLE);
            tvAutoChat.setText("自动打招呼中，已发送" + event.getCount() + "条");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IMMessageEvent event) {
        refreshUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstFragmentEvent event) {
        selectTab(TAB_HOME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CertificationEvent event) {
        startActivity(new Intent(this, InitCertificationActivity.class));
    }

    //服务端下发的弹窗，依次排队显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogEvent event) {
        dialogManager.addQueue(new Message1Dialog(this, event.getData()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Dialog2Event event) {
        dialogManager.addQueue(new Message2Dialog(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedDialogEvent event) {
        dialogManager.addQueue(new RedDialog(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskRedDialogEvent event) {
        dialogManager.addQueue(new TaskRedDialog(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuiLiaoInviEvent event) {
        dialogManager.addQueue(new SuiLiaoDialog(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InvitationCallEvent event) {
        dialogManager.addQueue(new InvitationCallDialog(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CMDUserChatUpMessageEvent event) {
        dialogManager.addQueue(new NewRecommendAnchorDialog(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppUpgradeEvent event) {
        new AppUpgradeDialog(this, event).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mainActivity == this) {
            mainActivity = null;
            RongCallKit.setVoIPReceiverListener(null);
        }
        super.onDestroy();
    }
}
