/*
 * Family home screen. It shows either the user's own family or a not-joined panel, along with a
 * five-slot row of members, a search action in the title and a pager with two tabs of family
 * lists. isJoinFamily requests the user's family; its callback picks which panel is visible,
 * stores fid for LookFamilyInfo and refills usersEntityList, which addView turns into the member
 * row. The row is removed in onStop and rebuilt on restart through RefreshMyFamily, which shows a
 * loading state that the callback dismisses. Search sends the dialog text to queryFamily and opens
 * FamilyInfoActivity with the id that comes back.
 */
package com.caltebex.sns.ui.Family;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.MyFamilyInfoBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.Family.fragment.FamilyListFragment;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class FamilyMainActivity extends BaseActivity {
    private final String TAG = "SNS--FamilyMainActivity";
    @BindView(R.id.iv_family_head)
    ImageView ivFamilyHead;
    @BindView(R.id.tv_family_name)
    TextView tvFamilyName;
    @BindView(R.id.tv_patriarch)
    TextView tvPatriarch;
    @BindView(R.id.tv_awesome_value)
    TextView tvAwesomeValue;
    @BindView(R.id.tv_family_desc)
    TextView tvFamilyDesc;
    @BindView(R.id.ll_user_list)
    LinearLayout llUserList;
    @BindView(R.id.ll_my_family_info)
    LinearLayout llMyFamilyInfo;
    @BindView(R.id.tv_family_level)
    TextView tvFamilyLevel;
    @BindView(R.id.cl_not_join_family)
    ConstraintLayout clNotJoinFamily;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_viewpager)
    ViewPager2 vpViewpager;

    /**
     * Members from the latest family response; addView reads its first five entries.
     */
    private List<MyFamilyInfoBean.UsersEntity> usersEntityList = new ArrayList<>();
    /**
     * Id of the user's own family. It stays 0 until a response with a family arrives, and
     * LookFamilyInfo passes it on.
     */
    private int fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_main);
        ButterKnife.bind(this);
        setTitles();
        isJoinFamily();
        initFamilyList();
    }

    private void isJoinFamily() {
        Call call = SnsRepository.getInstance().getFamilyService().myFamilyInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyFamilyInfoBean>() {
            @Override
            public void onSuccess(MyFamilyInfoBean data) {
                // Pairs with showLoading in RefreshMyFamily; nothing else in this class dismisses
                // it.
                dismissLoading();
                //没有加入家族
                if (data == null) {
                    llMyFamilyInfo.setVisibility(View.GONE);
                    clNotJoinFamily.setVisibility(View.VISIBLE);
                } else {//已加入家族
                    llMyFamilyInfo.setVisibility(View.VISIBLE);
                    clNotJoinFamily.setVisibility(View.GONE);
                    fid = data.getFid();
                    GlideUtils.loadRoundedCorner(FamilyMainActivity.this, data.getImgUrl(),ivFamilyHead);
                    tvFamilyName.setText(data.getName());
                    tvAwesomeValue.setText("" + data.getDayPrestige());
                    tvFamilyDesc.setText(data.getDeclare());
                    tvFamilyLevel.setText("LV." + data.getGrade());
                    // The first entry of users is shown as the patriarch, so the order returned by
                    // the service decides this name.
                    tvPatriarch.setText(data.getUsers().get(0).getNickName());
                    // The list and the row are both emptied before refilling because addView
                    // appends five new slots on every call; without this, a refresh would stack a
                    // second row.
                    usersEntityList.clear();
                    llUserList.removeAllViews();
                    usersEntityList.addAll(data.getUsers());
                    addView();
                }
            }
        });
    }

    private void setTitles() {
        initTitle("家族系统");
        setTitleRight("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                InputDialog inputDialog = new InputDialog(FamilyMainActivity.this, "寻找你的家", "");
                inputDialog.show();
                inputDialog.setHintText("请输入家族ID或者家族名称");
                inputDialog.setCommitText("搜素");
                // Caps the search text at 10 characters.
                inputDialog.setMaxLeng(10);
                inputDialog.setOnClick(new InputDialog.OnCommitResult() {
                    @Override
                    public void onClick(String content) {
                        Call call = SnsRepository.getInstance().getFamilyService().queryFamily(content);
                        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (!TextUtils.isEmpty(data)) {
                                    // The reply is read as a decimal family id, so "1024" opens
                                    // family 1024. This local fid shadows the field, so a search
                                    // never changes which family LookFamilyInfo opens.
                                    int fid = Integer.parseInt(data);
                                    Intent intent = new Intent(FamilyMainActivity.this, FamilyInfoActivity.class);
                                    intent.putExtra("fid", fid);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showLong("哎呀！找不到该家族，搜搜其他试试？");
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    private void initFamilyList() {
        // The array length sets the page count (2), and each position indexes its tab label.
        String[] tabName = {"热门", "同城"};
//头部导航条
        try {
            vpViewpager.setAdapter(new FragmentStateAdapter(this) {
                @Override
                public Fragment createFragment(int position) {
                    FamilyListFragment fragment2 = new FamilyListFragment();
                    Bundle bundle = new Bundle();
                    // The fragment gets its tab index as the "position" argument: 0 for the 热门
                    // tab, 1 for 同城.
                    bundle.putInt("position", position);
                    fragment2.setArguments(bundle);
                    return fragment2;
                }

                @Override
                public int getItemCount() {
                    return tabName.length;
                }
            });
        } catch (Exception e) {
            // If setting the adapter throws, the error is only logged and the pager stays without
            // pages.
            KLog.e(TAG, e.fillInStackTrace());
        }

        vpViewpager.setUserInputEnabled(true);

        // TabLayoutMediator.attach needs the pager's adapter set above; if it throws, a short
        // toast is shown instead of tab labels.
        try {
            //把TabLayout 与Viewpager2绑定
            new TabLayoutMediator(tabLayout, vpViewpager, (tab, position) -> {
                tab.setText(tabName[position]);
            }).attach();
        } catch (Exception e) {
            ToastUtils.showShort("数据出错");
        }
    }


    private void addView() {
        // Always builds exactly five slots. With 3 members, slots 0 to 2 are filled and slots 3
        // and 4 are made INVISIBLE, which keeps their space; members past the fifth are not shown.
        for (int index = 0; index < 5; index++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);

            // Inflated with no parent, so the item root gets no layout params from the XML; the
            // next line supplies them.
            View view = LayoutInflater.from(this).inflate(R.layout.item_family_user, null, false);
            view.setLayoutParams(layoutParams);
            LinearLayout lay = view.findViewById(R.id.ll_root);
            ImageView iv_user_head = view.findViewById(R.id.iv_user_head);
            TextView tv_user_name = view.findViewById(R.id.tv_user_name);
            TextView tv_family_position = view.findViewById(R.id.tv_family_position);
            if (index < usersEntityList.size()) {
                MyFamilyInfoBean.UsersEntity entity = usersEntityList.get(index);
                // Copied into a local on each iteration so that each click listener opens its own
                // member.
                int uid = entity.getUid();
                GlideUtils.loadRoundedCorner(this, entity.getHeadImgUrl(), iv_user_head);

                tv_user_name.setText(entity.getNickName());
                int role = entity.getRole();
                // Role codes map to labels: 99 to 族长, 88 to 副族长, 10 to 长老, and any other value to
                // 成员. FamilyMentionListActivity groups members by the same codes.
                tv_family_position.setText(role == 99 ? "族长" : (role == 88 ? "副族长" : role == 10 ? "长老" : "成员"));
                //点击成员 前往用户信息页
                lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        IntentUserInfo(uid);
                    }
                });
            } else {
                lay.setVisibility(View.INVISIBLE);
            }
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) lay.getLayoutParams();
            // Weight 1 on every slot gives the five slots equal shares of the parent
            // LinearLayout's free space.
            layoutParams1.weight = 1;
            llUserList.addView(view);
        }
    }

    private void IntentUserInfo(int uid) {
        // Members carry a numeric uid, but UserInfoActivity is opened with the userId string that
        // this call returns for it.
        Call call = SnsRepository.getInstance().getUserListService().uidToUserId(uid);
        SnsRepository.getInstance().execute(call, (String userId) -> {
            Intent intent = new Intent();
            // 通过Application上下文启动Activity需要此标志
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId", userId);
            intent.setClass(FamilyMainActivity.this, UserInfoActivity.class);
            SnsApplication.getContext().startActivity(intent);
        });
    }

    /**
     * 前往我的家族信息
     */
    public void LookFamilyInfo(View view) {
        Intent intent = new Intent(this, FamilyInfoActivity.class);
        // Sends 0 if no family response has arrived yet.
        intent.putExtra("fid", fid);
        startActivity(intent);
    }

    /**
     * 创建家族
     */
    public void CreateFamily(View view) {
        startActivity(new Intent(this, CreateFamilyActivity.class));
    }

    /**
     * 刷新
     */
    public void RefreshFamily(View view) {
        RefreshMyFamily();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the member row that onStop removed and picks up any change to the family.
        RefreshMyFamily();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The row is dropped whenever the screen is hidden; onRestart calls RefreshMyFamily to
        // build it again.
        llUserList.removeAllViews();
    }

    private void RefreshMyFamily() {
        // Loading is shown before the request and hidden in isJoinFamily's success callback.
        showLoading();
        isJoinFamily();
    }

}
