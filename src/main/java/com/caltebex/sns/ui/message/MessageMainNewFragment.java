/*
 * Builds a three-page message screen: a ViewPager2 whose adapter creates the message list, call
 * history and unread pages, tied to a TabLayout whose custom tab views are restyled by tabSelected
 * and tabUnselected as the selection moves. onCreateView must look up all views before
 * initTabLayout and isShowOneKey run, because both use the fields it fills. The one-key greeting
 * button is shown only when the repository's bat chat status is 1. Tapping it fetches saved
 * greetings and opens OneKeyDialog only if both voice and text greetings exist; otherwise a toast
 * says which kind to record first.
 */
package com.caltebex.sns.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.data.http.service.AutoHelloService;
import com.caltebex.sns.ui.task.View.dialog.OneKeyDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class MessageMainNewFragment extends Fragment {

    /**
     * Used only as the log tag for the KLog calls in this fragment.
     */
    private final String TAG = "SNS--MessageMainFragment";
    private TabLayout tabLayout;
    private TextView tvIncomeDetail;
    private ViewPager2 vpViewpager;
    private TextView tvOnekeyGreeting;    //一键打招呼

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_main_new, container, false);
        tabLayout = root.findViewById(R.id.tab_layout);
        tvIncomeDetail = root.findViewById(R.id.tv_income_detail);
        vpViewpager = root.findViewById(R.id.vp_viewpager);
        tvOnekeyGreeting = root.findViewById(R.id.tvOnekeyGreeting);

        initTabLayout();
        isShowOneKey();
        return root;
    }

    /**
     * 初始化tablayout与viewPager
     */
    private void initTabLayout() {
        try {
            // The adapter is built from the hosting activity, so getActivity() must be non-null
            // here, which holds while onCreateView runs in an attached fragment.
            vpViewpager.setAdapter(new FragmentStateAdapter(getActivity()) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Position 0 gives the message list and 1 the call history. Any other position
                    // gives the unread page, which with getItemCount of 3 means only position 2.
                    if (position == 0) {
                        return new MessageListFragment();
                    } else if (position == 1) {
                        return new CallHistoryFragment();
                    }
                    return new UnreadMessageFragment();
                }

                @Override
                public int getItemCount() {
                    return 3;
                }
            });
        } catch (Exception e) {
            KLog.e(TAG, "创建tab失败");
        }
        vpViewpager.setUserInputEnabled(true);
        try {
            // The mediator creates one tab per adapter page and runs this callback for each, so
            // attach() depends on setAdapter above having succeeded. Tab 0 starts styled as
            // selected and the others as unselected, matching the pager's first page.
            new TabLayoutMediator(tabLayout, vpViewpager, (tab, position) -> {
                //加载自定义的view
                tab.setCustomView(R.layout.item_tab_text);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                if (position == 0) {
                    textView.setText("消息");
                    tabSelected(tab);
                } else if (position == 1) {
                    textView.setText("通话");
                    tabUnselected(tab);
                } else {
                    textView.setText("未读");
                    tabUnselected(tab);
                }

            }).attach();
        } catch (Exception e) {
            ToastUtils.showShort("数据出错");
            KLog.e(TAG,e);
        }


        // tabLayout控制设置相关
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Relies on the custom view inflated from item_tab_text in the mediator callback; a tab
     * without it would make getCustomView() return null. A selected tab gets pink 24 sp text, one
     * step larger than the gray 23 sp unselected style.
     */
    public void tabSelected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
        textView.setTextColor(getActivity().getResources().getColor(R.color.color_pink));
        textView.setTextSize(24);
    }

    public void tabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
        textView.setTextColor(getActivity().getResources().getColor(R.color.gray));
        textView.setTextSize(23);
    }


    /**
     * 判断是否显示一键打招呼
     */
    private void isShowOneKey() {
        // A status of 1 shows the button and any other value hides it. The click listener is set
        // in both cases, but a GONE view receives no taps.
        int batChatStatus = SnsRepository.getInstance().getBatChatStatus();
        if (batChatStatus == 1) {
            tvOnekeyGreeting.setVisibility(View.VISIBLE);
        } else {
            tvOnekeyGreeting.setVisibility(View.GONE);
        }

        tvOnekeyGreeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                AutoHelloService autoHelloService = SnsRepository.getInstance().getAutoHelloService();
                // Both arguments are passed as 1, and the returned voice and text lists decide
                // whether a toast or the dialog follows.
                Call helloMessagesByStatus = autoHelloService.getHelloMessagesByStatus(1, 1);
                SnsRepository.getInstance().execute(helloMessagesByStatus, new HttpCallBack<HelloMessageVo>() {
                    @Override
                    public void onSuccess(HelloMessageVo data) {
                        List<HelloMessageVo.MessageContent> voiceMessages = data.getVoiceMessages();
                        List<HelloMessageVo.MessageContent> textMessages = data.getTextMessages();
                        // Voice greetings are checked first, so when both lists are null or empty
                        // only the voice prompt appears, and the text check runs only once voice
                        // greetings exist.
                        if (voiceMessages == null || voiceMessages.size() == 0) {
                            ToastUtils.showLong("请先录入打招呼语音");

                        } else if (textMessages == null || textMessages.size() == 0) {
                            ToastUtils.showLong("请先录入打招呼语");
                        } else {
                            OneKeyDialog oneKeyDialog = new OneKeyDialog(getActivity(),
                                    getActivity(), voiceMessages, textMessages);
                            oneKeyDialog.show();
                        }
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        // The server's message is appended to the failure text so the user sees
                        // the reason.
                        ToastUtils.showLong("一键打招呼启动失败，原因：" + message);
                    }
                });
            }
        });

    }

}
