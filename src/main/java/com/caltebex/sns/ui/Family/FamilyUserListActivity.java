/*
 * Lists a family's members page by page, grouped by role, and lets the viewer act on other members
 * according to the viewer's own role. onCreate reads the family id, sets up the list and the
 * pull-to-refresh layout, fetches the viewer's role and loads page 1; the role and the list arrive
 * by separate asynchronous calls. Refresh and load-more both go through initData and differ only
 * in pageNum and isMore, which decide whether the accumulated userList is cleared or extended.
 * After any choice in the option dialog, paging is reset and the list is reloaded from page 1.
 * Roles 99, 88 and 10 each have their own group, and any other value counts as an ordinary member.
 */
package com.caltebex.sns.ui.Family;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyUserBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserInFamilyInfoBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.Family.adapter.FamilyUserListAdapter;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.OptionListDialog;
import com.caltebex.sns.data.http.model.ApiBean;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 家族成员列表
 */
public class FamilyUserListActivity extends BaseActivity {
    private final String TAG = "SNS--FamilyUserListActivity";
    //触发加载更多  true  是加载更多   false 下拉刷新
    private boolean isMore = false;
    //页码
    private int pageNum = 1;
    //每页显示条数
    private int pageSize = 20;
    //家族id
    private int fid;
    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;
    @BindView(R.id.cf_classics_footer)
    ClassicsFooter cfClassicsFooter;
    @BindView(R.id.ch_classics_header)
    ClassicsHeader chClassicsHeader;
    @BindView(R.id.smrl_withdrawal_list)
    SmartRefreshLayout smrlWithdrawalList;
    /**
     * Holds every member loaded so far across pages, in server order. The four role lists below
     * are rebuilt from it after each page. The same list objects are handed to the adapter when it
     * is created, and initData only clears and refills them, never replaces them.
     */
    private List<FamilyUserBean> userList = new ArrayList<>();
    private List<FamilyUserBean> patriarchList = new ArrayList<>();//族长列表
    private List<FamilyUserBean> vicePatriarchList = new ArrayList<>();//副族长列表
    private List<FamilyUserBean> elderList = new ArrayList<>();//长老列表
    private List<FamilyUserBean> memberList = new ArrayList<>();//成员列表
    /**
     * Stays 0 until getMyPositon's response arrives. With 0, no case in setOptionListDialog
     * matches, so only view-profile and cancel are offered.
     */
    private int myRole;//当前用户在家族的权限     10 是长老   88是副族长，99是族长
    private FamilyUserListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_user_list);
        // Binding must come before initRecyclerView and initSmartRefreshLayout, which use the
        // bound views.
        ButterKnife.bind(this);
        //初始化title
        initTitle("成员列表");
        //获取家族id
        fid = getIntent().getIntExtra("fid", fid);
        //初始化列表
        initRecyclerView();
        //初始化下拉刷新布局
        initSmartRefreshLayout();
        //刷新监听器，加载更多
        setListener();
        //获取当前用户在家族的权限
        getMyPositon();
        //加载数据
        initData();
    }

    /**
     * 获取当前用户在家族的权限
     */
    private void getMyPositon() {
        // Asks the server for the current user's own record in family fid; a null body leaves
        // myRole unchanged.
        int id = SnsRepository.getInstance().getId();
        Call<ApiBean<UserInFamilyInfoBean>> userInfoCall = SnsRepository.getInstance().getFamilyService().getFamilyUserInfo(fid, id);
        SnsRepository.getInstance().execute(userInfoCall, new HttpSuccessCallBack<UserInFamilyInfoBean>(){
            @Override
            public void onSuccess(UserInFamilyInfoBean data) {
                if(data != null ){
                    myRole = data.getRole();
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        adapter = new FamilyUserListAdapter(this, userList, patriarchList, vicePatriarchList, elderList, memberList);
        rvUserList.setLayoutManager(new LinearLayoutManager(this));
        rvUserList.setAdapter(adapter);
        adapter.setOnItemPosition(new FamilyUserListAdapter.OnItemPosition() {
            @Override
            public void onClick(List<FamilyUserBean> selectUserList, int position) {
                int uid = selectUserList.get(position).getUid();//这个用户的id
                // Tapping your own row always opens your profile with no menu; any other row opens
                // the option list for your role.
                if(selectUserList.get(position).getUid() == SnsRepository.getInstance().getId()){  //选择的是主用户
                    enterUserInfo(uid);
                }else{
                    setOptionListDialog(selectUserList, uid, position);
                }
            }
        });
    }

    /**
     * 选项列表
     * @param selectUserList 选择的成员列表
     * @param uid 选择的成员id
     * @param position 列表位置
     */
    private void setOptionListDialog(List<FamilyUserBean> selectUserList, int uid, int position) {
        // The tapped member's role and mute status decide which labels appear and which of them
        // are swapped for their "undo" form.
        int role = selectUserList.get(position).getRole();//当前列表的用户的权限
        KLog.i(TAG, "role:" + role);
        int status = selectUserList.get(position).getStatus();//是否被禁言
        //选择的用户是自己或者权限与自己相同，只能查看资料
        List<String> stringList = new ArrayList<>();
        //1.如果是自己是族长,则可以选择把他设为副族长，长老，禁言，逐出家族，查看用户，取消
        //2.如果是自己是副族长，如果当前的权限比自己低，可以设置长老，禁言，逐出家族，查看用户，取消
        //3.如果是自己是长老，如果权限比自己低，可以设置禁言，查看用户，取消
        switch (myRole){
            // The patriarch case has no rank check and puts four actions at fixed indexes: 0 vice,
            // 1 elder, 2 mute, 3 kick. The set calls swap labels in place; for example, a muted
            // vice patriarch gets 撤销副族长职位 at 0 and 取消禁言 at 2.
            case 99://我是族长
                //role 88 副族长，10 长老，0 成员
                stringList.add("设为副族长");
                stringList.add("设为长老");
                stringList.add("禁言");
                stringList.add("逐出家族");
                if(role == 88){//他是副族长
                    stringList.set(0, "撤销副族长职位");
                }
                if(role == 10){//他是长老
                    stringList.set(1, "撤销长老职位");
                }
                if(status == 1){//他被禁言了，显示取消禁言
                    stringList.set(2, "取消禁言");
                }
                break;
            case 88://我是副族长
                // A member of equal or higher rank gets no actions; for example, a vice patriarch
                // tapping another vice patriarch (88 >= 88) sees only view-profile and cancel.
                if(role >= myRole){//如果列表中用户的权限和自己的权限一样高或者比自己高，这个用户被选择后只能查看资料
                    break;
                }
                stringList.add("设为长老");
                stringList.add("禁言");
                // set(1) has to run after 禁言 is added at index 1 and before 逐出家族 is appended. For
                // a muted elder the list becomes 撤销长老职位, 取消禁言, 逐出家族, 查看资料, 取消.
                if(status == 1){//他被禁言了，显示取消禁言
                    stringList.set(1, "取消禁言");
                }
                stringList.add("逐出家族");
                if(role == 10){//他是长老
                    stringList.set(0, "撤销长老职位");
                }
                break;
            case 10://我是长老
                // An elder can only mute or unmute members ranked below 10 and gets no kick or
                // role options.
                if(role >= myRole){//如果列表中用户的权限和自己的权限一样高或者比自己高，这个用户被选择后只能查看资料
                    break;
                }
                stringList.add("禁言");
                if(status == 1){//他被禁言了，显示取消禁言
                    stringList.set(0, "取消禁言");
                }
                break;
        }
        // These two entries are appended in every case, including when myRole matched no case.
        stringList.add("查看资料");
        stringList.add("取消");
        //显示选项对话框
        OptionListDialog optionListDialog = new OptionListDialog(this, stringList);
        optionListDialog.show();
        optionListDialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int index) {
                // Dispatch is by label text, so every label added above must match one of these
                // cases exactly. 取消 matches none and just falls through to the reload.
                switch (stringList.get(index)){
                    case "设为副族长": //设置为副族长
                        setRole(uid, 88);
                        // The local bean is changed right after the request is sent, without
                        // waiting for the response; the reload after the server answers then
                        // replaces it with server data.
                        selectUserList.get(position).setRole(88);
                        return;
                    case "设为长老":   //设置为 长老
                        setRole(uid, 10);
                        selectUserList.get(position).setRole(10);
                        return;
                    case "禁言":  //禁言
                        modifyMute(uid, 1);
                        selectUserList.get(position).setStatus(1);
                        return;
                    case "取消禁言": //取消禁言
                        modifyMute(uid, 0);
                        selectUserList.get(position).setStatus(0);
                        return;
                    case "逐出家族": //逐出家族
                        // Kicking first opens a confirmation dialog. The reload below still runs
                        // at once, and a second reload follows if the kick succeeds.
                        kickOutUser(position, uid);
                        break;
                    case "查看资料":  //查看资料
                        enterUserInfo(uid);
                        break;
                    case "撤销副族长职位": //撤销副族长职位
                    case "撤销长老职位": //撤销长老职位
                        setRole(uid, 0);
                        selectUserList.get(position).setRole(0);
                        return;
                }
                //重新加载数据
                isMore = false;
                // Page 1 with isMore false makes initData clear userList, so after any action only
                // the first 20 members are shown, even if more pages had been loaded.
                pageNum = 1;
                //初始化数据列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 100 ms later through a Handler on the current thread's looper.
                        initData();
                    }
                }, 100);
            }
        });
    }

    /**
     * 逐出家族
     * @param position 列表位置
     * @param uid 选择的成员id
     */
    private void kickOutUser(int position, int uid) {
        CommitDialog commitDialog = new CommitDialog(this, "踢出成员", "确定将该成员逐出家族");
        commitDialog.show();
        commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                // The request is sent only after the user confirms in the dialog.
                Call<ApiBean<String>> outFamilyCall = SnsRepository.getInstance().getFamilyService().outFamily(fid, uid);
                SnsRepository.getInstance().execute(outFamilyCall, new HttpSuccessCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        //重新加载数据
                        pageNum = 1;
                        isMore = false;
                        //初始化数据列表
                        initData();
                        // The server's reply text is shown as it is.
                        ToastUtils.showLong(data);
                    }
                });
            }
        });
    }

    /**
     * 禁言/取消禁言
     * @param uid 被禁言的用户ID
     * @param state 禁言状态
     */
    private void modifyMute(int uid, int state) {
        Call<ApiBean<String>> muteCall = SnsRepository.getInstance().getFamilyService().modifyMute(fid, uid, state);
        SnsRepository.getInstance().execute(muteCall, new HttpSuccessCallBack<String>(){
            @Override
            public void onSuccess(String data) {
                pageNum = 1;
                isMore = false;
                initData();
                ToastUtils.showLong(data);
            }
        });
    }

    /**
     * 修改权限
     * @param uid 被修改的用户ID
     * @param role 被修改的权限等级
     */
    private void setRole(int uid, int role) {
        // Role 0 is also passed here to take away a vice patriarch or elder post.
        Call<ApiBean<String>> roleCall = SnsRepository.getInstance().getFamilyService().modifyRole(fid, uid, role);
        SnsRepository.getInstance().execute(roleCall, new HttpSuccessCallBack<String>(){
            @Override
            public void onSuccess(String data) {
                pageNum = 1;
                isMore = false;
                initData();
                ToastUtils.showLong(data);
            }
        });
    }

    /**
     * 进入用户个人信息
     * @param uid uid
     */
    private void enterUserInfo(int uid) {
        // Profiles are opened by a userId string that the server maps from the numeric family uid,
        // so the screen starts only after that lookup succeeds.
        Call<ApiBean<String>> uidCall = SnsRepository.getInstance().getUserListService().uidToUserId(uid);
        SnsRepository.getInstance().execute(uidCall, s -> {
            Intent intent = new Intent();
            // The flag is needed because the intent is started from the application context rather
            // than from this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId", s);
            intent.setClass(FamilyUserListActivity.this, UserInfoActivity.class);
            SnsApplication.getContext().startActivity(intent);
        });
    }

    /**
     * 下拉刷新
     */
    private void initSmartRefreshLayout() {
        smrlWithdrawalList.setEnableRefresh(true);
        smrlWithdrawalList.setEnableOverScrollDrag(false);//禁止越界拖动
        smrlWithdrawalList.setEnableOverScrollDrag(false);//禁止越界拖动
        smrlWithdrawalList.setEnableOverScrollBounce(false);//关闭越界回弹功能
        // Load-more stays available even when the rows do not fill one screen.
        smrlWithdrawalList.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        smrlWithdrawalList.setEnableLoadMore(true);
        smrlWithdrawalList.setFooterTriggerRate(0.5f);
    }

    /**
     * 监听器
     */
    private void setListener() {
        //下拉刷新
        smrlWithdrawalList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down always restarts at page 1 in replace mode.
                pageNum = 1;
                isMore = false;
                //初始化数据列表
                initData();
            }
        });
        smrlWithdrawalList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is advanced before the request; for example, after pages 1 and 2
                // it asks for page 3 with isMore true, so the results are appended.
                pageNum++;
                isMore = true;
                //初始化数据列表
                initData();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        KLog.i(TAG, "请求页码：" + pageNum);
        //获取成员列表
        Call<ApiBean<Page<FamilyUserBean>>> pageCall = SnsRepository.getInstance().getFamilyService().getUserList(fid, pageNum, pageSize);
        SnsRepository.getInstance().execute(pageCall, new HttpSuccessCallBack<Page<FamilyUserBean>>() {
            @Override
            public void onSuccess(Page<FamilyUserBean> data) {
                // A null page or list leaves the lists untouched; it only finishes the refresh and
                // load-more indicators and takes back an advanced page number.
                if(data != null && data.getList() != null){
                    if(!isMore){
                        //清空
                        userList.clear();
                        smrlWithdrawalList.finishRefresh();
                    }
                    // finishLoadMore runs in both modes, while finishRefresh runs only on a
                    // refresh.
                    smrlWithdrawalList.finishLoadMore();
                    userList.addAll(data.getList());
                    // The role groups are rebuilt from all of userList rather than just the new
                    // page, so after page 2 is appended they cover both pages.
                    patriarchList.clear();
                    vicePatriarchList.clear();
                    elderList.clear();
                    memberList.clear();
                    for(int i = 0; i < data.getList().size(); i++){
                        KLog.i(TAG, "用户列表：" + data.getList().get(i).getNickName());
                    }
                    for(FamilyUserBean familyUser : userList){
                        // Any role other than 99, 88 or 10, including 0, goes into memberList.
                        if(familyUser.getRole() == 99){//族长
                            patriarchList.add(familyUser);
                        }else if(familyUser.getRole() == 88){//副族长
                            vicePatriarchList.add(familyUser);
                        }else if(familyUser.getRole() == 10){//长老
                            elderList.add(familyUser);
                        }else{//成员
                            memberList.add(familyUser);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    smrlWithdrawalList.finishRefresh();
                    smrlWithdrawalList.finishLoadMore();
                    if(isMore){
                        pageNum--;
                    }
                }
            }
        });
    }
}
