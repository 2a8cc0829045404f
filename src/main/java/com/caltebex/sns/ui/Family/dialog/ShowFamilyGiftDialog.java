/*
 * A bottom-anchored dialog for giving a gift to one family member, or to everyone, and announcing
 * it in a group chat. onCreate binds the views, wires the refresh layout and three lists, then
 * starts independent requests for the diamond balance, the first page of members and the gift
 * catalog with backpack, and builds the quantity picker. Taps on lists and pickers write shared
 * fields (selectGift, userId, receiverUserName, receiverHeadUrl, count). The send button reads
 * those fields, calls giveGift, and on success posts a FamilyGiftMessage into the group through
 * RongIM. The dialog closes only after that message is sent.
 */
package com.caltebex.sns.ui.Family.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyGiftBean;
import com.caltebex.sns.data.http.model.FamilyUserBean;
import com.caltebex.sns.data.http.model.Gift;
import com.caltebex.sns.data.http.model.NewGiftBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.im.message.FamilyGiftMessage;
import com.caltebex.sns.ui.Family.adapter.FamilyGiftUserListAdapter;
import com.caltebex.sns.ui.Family.adapter.GiftListAdapter;
import com.caltebex.sns.ui.Family.adapter.KnapsackGiftListAdapter;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.data.http.model.ApiBean;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class ShowFamilyGiftDialog extends Dialog {
    Context mContext;
    private long lastClickTime = 0;
    private TextView tvGif, tvVipGif, tvMyKnapsack, tvGiftQuantity, tvSendGift, tvKnapsackEmpty, tvSendUserName, tvDiamond;
    private RecyclerView rvGiftList, rvKnapsackList, rvUserList;
    private LinearLayout llGiftList, llKnapsackList, llSelectUser,llUserList,llNum,llRecharge,llGiftNum;
    /**
     * The gift the send button uses. It is replaced by item taps in either adapter and by each tab
     * switch, and it is null when the backpack tab is shown with nothing in it.
     */
    private Gift selectGift;
    private GiftListAdapter giftListAdapter;
    private KnapsackGiftListAdapter knapsackGiftListAdapter;

    private final String TAG = "--ShowGiftDialog";
    private List<Gift> backPackList;
    String targetId;
    Conversation.ConversationType conversationType;
    /**
     * Family id passed to every family request and copied into the outgoing gift message.
     */
    private int fid;

    private String receiverUserName, receiverHeadUrl;

    //刷新加载
    private SmartRefreshLayout smrlWithdrawalList;
    private ClassicsFooter cfClassicsFooter;
    private ClassicsHeader chClassicsHeader;

    /**
     * Tells the member-list callback what to do with the page it receives: false replaces the list
     * (refresh), true appends to it (load more).
     */
    private boolean isMore = false;
    /**
     * One-based page index. Refresh sets it back to 1 and load more increments it before
     * requesting, so pages are 1, 2, 3 with pageSize 20 rows each.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private FamilyGiftUserListAdapter familyGiftUserListAdapter;
    /**
     * Receiver id. An empty value blocks sending, and "-1" stands for the everyone entry picked in
     * the member list.
     */
    private String userId = "";
    View view;
    /**
     * Quantity sent with giveGift and in the message. It starts at 1 until the quantity picker
     * changes it.
     */
    private int count = 1;

    /**
     * Only stores the arguments, because the views do not exist until onCreate inflates the
     * layout. A null or empty nickName makes initView show the placeholder text.
     */
    public ShowFamilyGiftDialog(@NonNull Context context, int fid, String targetId, String userId, String nickName, String headUrl) {
        super(context);
        mContext = context;
        this.targetId = targetId;
        this.fid = fid;
        this.userId = userId;
        this.receiverUserName = nickName;
        this.receiverHeadUrl = headUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gift_family_list);
        // A transparent window background, bottom gravity and a full-width, wrap-height layout
        // make the content appear as a bottom sheet.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // Order matters here: views must be bound before the refresh layout and adapters are
        // configured, and the adapters must exist before any request callback writes into them or
        // switches tabs.
        initView(view);
        initSmartRefreshLayout();
        initRecyclerView();
        getDiamond();
        getFamilyUserList();
        getGiftList();
        addNumListView();
    }

    private void initView(View view) {
        tvGif = findViewById(R.id.tv_gif);
        tvVipGif = findViewById(R.id.tv_vip_gif);
        tvMyKnapsack = findViewById(R.id.tv_my_knapsack);
        tvGiftQuantity = findViewById(R.id.tv_gift_quantity);
        tvSendGift = findViewById(R.id.tv_send_gift);
        rvGiftList = findViewById(R.id.rv_gift_list);
        rvKnapsackList = findViewById(R.id.rv_knapsack_list);
        llGiftList = findViewById(R.id.ll_gift_list);
        llKnapsackList = findViewById(R.id.ll_knapsack_list);
        tvKnapsackEmpty = findViewById(R.id.tv_knapsack_empty);
        llSelectUser = findViewById(R.id.ll_select_user);
        tvSendUserName = findViewById(R.id.tv_send_user_name);
        llRecharge = findViewById(R.id.ll_recharge);
        tvDiamond = findViewById(R.id.tv_diamond);
        smrlWithdrawalList = findViewById(R.id.smrl_withdrawal_list);
        cfClassicsFooter = findViewById(R.id.cf_classics_footer);
        chClassicsHeader = findViewById(R.id.ch_classics_header);
        llUserList = findViewById(R.id.ll_user_list);
        rvUserList = findViewById(R.id.rv_user_list);
        llGiftNum = findViewById(R.id.ll_gift_num);
        llNum = findViewById(R.id.ll_num);
        // With no preset receiver, a prompt is shown until a member is picked from the list.
        if (TextUtils.isEmpty(receiverUserName)){
            tvSendUserName.setText("选择赠送对象");
        }else {
            tvSendUserName.setText(receiverUserName);
        }
        // Listeners are attached here, but clicks can only arrive after onCreate has also built
        // the adapters they use.
        addListener();
    }

    private void addListener() {
        llSelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opens the member panel. The adapter's select callback in initRecyclerView hides
                // it again.
                llUserList.setVisibility(View.VISIBLE);
            }
        });
        tvGiftQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opens the quantity panel. Each row built in addNumListView hides it once tapped.
                llGiftNum.setVisibility(View.VISIBLE);
            }
        });
        llRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                mContext.startActivity(new Intent(mContext, RechargeNewActivity.class));
            }
        });

        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                KLog.i(TAG, "选择礼物:" + selectGift);
                // Checks run in this order: a gift must be chosen, the catalog adapter must exist,
                // and a receiver id must be set. The first failing check shows a toast and stops
                // the send.
                if (selectGift == null) {
                    ToastUtils.showShort("请选择礼物");
                    return;
                }
                if (giftListAdapter == null) {
                    ToastUtils.showShort("没有礼物信息");
                    return;
                }
                if (TextUtils.isEmpty(userId)) {
                    KLog.i(TAG, "targetId:" + targetId+"userId:"+userId);
                    ToastUtils.showLong("你要把礼物送给谁呢？");
                    return;
                }
                // userId may be "-1" for everyone. count is whatever the picker last stored, 1 by
                // default.
                Call<ApiBean<List<FamilyGiftBean>>> call = SnsRepository.getInstance().getFamilyService().giveGift(userId ,fid, selectGift.getId(),count);
                SnsRepository.getInstance().execute(call, new HttpCallBack<List<FamilyGiftBean>>(){
                    @Override
                    public void onSuccess(List<FamilyGiftBean> data) {

                        // The message carries the first returned record's log id as a string,
                        // together with the gift details, count, receiver and family id.
                        FamilyGiftMessage familyGiftMessage = FamilyGiftMessage.obtain(
                                selectGift.getId(),
                                selectGift.getName(),
                                selectGift.getImgUrl(),
                                selectGift.getSvgUrl(),
                                count,
                                selectGift.getPrice(),
                                "" + data.get(0).getLogId(),
                                receiverUserName,
                                receiverHeadUrl,
                                userId,
                                fid
                        );
                        // Always addressed to targetId as a GROUP conversation. In RongIM's
                        // sendMessage, the next two arguments are the push content and push data.
                        Message message = Message.obtain(targetId, Conversation.ConversationType.GROUP, familyGiftMessage);
                        String giftName = "[礼物]" + selectGift.getName();
                        io.rong.imkit.RongIM.getInstance().sendMessage(message, "收到礼物", giftName,
                                new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        ToastUtils.showShort("赠送礼物成功！");
                                        // Success toast and dismiss happen only after the chat
                                        // message is delivered. If delivery fails, the dialog
                                        // stays open, and tapping send again calls giveGift again.
                                        dismiss();
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        ToastUtils.showShort("赠送礼物失败，请重试");
                                    }
                                });
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong(message);
                        // After the server message is shown, error code 7005 also opens the
                        // recharge screen.
                        if (errCode==7005){
                            mContext.startActivity(new Intent(mContext, RechargeNewActivity.class));
                        }
                    }
                });

            }
        });
        tvGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Switching to the catalog tab always resets its selection to the first gift, and
                // selectGiftList then adopts it.
                giftListAdapter.setSelectedIndex(0);
                selectGiftList();
            }
        });
        tvMyKnapsack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Unlike the catalog tab, the backpack tab keeps whatever backpack item was last
                // selected.
                selectKnapsackList();

            }
        });
    }

    private void initSmartRefreshLayout() {
        // Pull-down refresh reloads page 1 of members, and pull-up loads the next page even when
        // the first page does not fill the screen.
        smrlWithdrawalList.setEnableRefresh(true);//是否启用下拉刷新功能
        smrlWithdrawalList.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        smrlWithdrawalList.setEnableOverScrollDrag(false);
        smrlWithdrawalList.setEnableOverScrollBounce(false);//是否启用越界回弹
        smrlWithdrawalList.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        smrlWithdrawalList.setEnableLoadMore(true);//是否启用上拉加载功能
        // The footer starts loading once it is pulled out to half its height.
        smrlWithdrawalList.setFooterTriggerRate(0.5f);//Footer 触发加载距离
        smrlWithdrawalList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting both fields makes the callback clear the list and re-add the everyone
                // entry before filling page 1.
                pageNum = 1;
                isMore = false;
                getFamilyUserList();
            }
        });
        smrlWithdrawalList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request is made and is not rolled back by
                // the shown callback, so the next load-more asks for the following page either
                // way.
                pageNum++;
                isMore = true;
                getFamilyUserList();
            }
        });
    }

    private void initRecyclerView() {
        // All three adapters start with empty lists, and the request callbacks fill them later.
        List<FamilyUserBean> userList = new ArrayList<>();
        familyGiftUserListAdapter = new FamilyGiftUserListAdapter(mContext, userList);
        rvUserList.setLayoutManager(new LinearLayoutManager(mContext));
        rvUserList.setAdapter(familyGiftUserListAdapter);
        familyGiftUserListAdapter.setOnSelectItemListener(new FamilyGiftUserListAdapter.OnSelectItemListener() {
            @Override
            public void onClick(String nickNmae, String id, String imgHeadUrl) {
                llUserList.setVisibility(View.GONE);
                tvSendUserName.setText(nickNmae);
                receiverUserName = nickNmae;
                receiverHeadUrl = imgHeadUrl;
                userId = id;
                if (nickNmae.equals("选择所有人")){
                    receiverUserName = "所有人";
                    userId = "-1";
                    receiverHeadUrl = "";
                }
            }
        });

        List<Gift> list = new ArrayList<>();
        // Two rows by four columns, paging horizontally, so each page shows 8 gifts. For example,
        // 10 gifts fill one page and put 2 on the next.
        PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(
                2, 4, PagerGridLayoutManager.HORIZONTAL);
        rvGiftList.setLayoutManager(pagerGridLayoutManager);
        giftListAdapter = new GiftListAdapter(list, mContext);
        giftListAdapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int gId) {
                // The gift is read back from the adapter's own selection rather than from gId.
                selectGift = giftListAdapter.getSelectGift();
            }
        });
        rvGiftList.setAdapter(giftListAdapter);


        List<Gift> knapsackList = new ArrayList<>();
        PagerGridLayoutManager knapsackLayoutManager = new PagerGridLayoutManager(
                2, 4, PagerGridLayoutManager.HORIZONTAL);
        rvKnapsackList.setLayoutManager(knapsackLayoutManager);
        knapsackGiftListAdapter = new KnapsackGiftListAdapter(knapsackList, mContext);
        knapsackGiftListAdapter.setOnItemClickListener(new KnapsackGiftListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int gId) {
                selectGift = knapsackGiftListAdapter.getSelectGift();
            }
        });
        rvKnapsackList.setAdapter(knapsackGiftListAdapter);

    }

    private void getDiamond(){
        // Passes the current time in milliseconds as the request argument, and the callback writes
        // the returned diamond count into tvDiamond.
        Call<ApiBean<UserBalance>> call = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>(){
            @Override
            public void onSuccess(UserBalance data) {
                tvDiamond.setText(""+data.getDiamonds());
            }
        });
    }

    //获取指定id家族用户列表
    private void getFamilyUserList(){
        // Requests page pageNum of size pageSize for family fid. The callback uses isMore to
        // decide between replacing and appending.
        Call<ApiBean<Page<FamilyUserBean>>> familyUserList = SnsRepository.getInstance().getFamilyService().getLastUsers(fid,pageNum,pageSize);
        SnsRepository.getInstance().execute(familyUserList, new HttpSuccessCallBack<Page<FamilyUserBean>>(){
            @Override
            public void onSuccess(Page<FamilyUserBean> data) {
                // A null page or null list leaves the adapter and the refresh indicators
                // unchanged.
                if (data!=null&&data.getList()!=null){
                    if (!isMore){
                        // For a first page: clear old rows, stop the refresh animation, then
                        // insert the everyone entry so it is always the top row.
                        familyGiftUserListAdapter.clearUserList();
                        smrlWithdrawalList.finishRefresh();//传入false表示刷新失败
                        FamilyUserBean familyUserBean = new FamilyUserBean();
                        familyUserBean.setNickName("选择所有人");
                        familyGiftUserListAdapter.addUserList(familyUserBean);
                    }
                    // Called for first pages and later pages alike, so the footer animation stops
                    // after every non-null response.
                    smrlWithdrawalList.finishLoadMore();//传入false表示加载失败
                    for (int i = 0; i <data.getList().size() ; i++) {
                        // Skips the logged-in user. For example, a first page of 20 that contains
                        // the current user becomes the everyone entry plus 19 members.
                        if (!SnsRepository.getInstance().getUserId().equals(data.getList().get(i).getUserId())){
                            familyGiftUserListAdapter.addUserList(data.getList().get(i));
                        }
                    }
                    familyGiftUserListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getGiftList() {
        Call<ApiBean<NewGiftBean>> call = SnsRepository.getInstance().getFamilyService().queryByAll(fid);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<NewGiftBean>(){
            @Override
            public void onSuccess(NewGiftBean data) {
                // Kept so that selectKnapsackList can tell an empty backpack from a filled one.
                backPackList = data.getBackpack();
                // Catalog gifts are appended without clearing, while the backpack adapter is
                // cleared first and then refilled.
                giftListAdapter.addAllGiftList(data.getGeneral());
                giftListAdapter.notifyDataSetChanged();
                knapsackGiftListAdapter.clearGiftList();
                knapsackGiftListAdapter.addAllGiftList(data.getBackpack());
                knapsackGiftListAdapter.notifyDataSetChanged();
                //判断背包里有没有礼物， 如果有礼物则默认选择背包，没有礼物默认选择礼物列表
                if (backPackList != null && backPackList.size() > 0) {
                    //默认选择第一个礼物
                    knapsackGiftListAdapter.setSelectedIndex(0);
                    selectKnapsackList();
                } else {
                    //默认选择第一个礼物
                    giftListAdapter.setSelectedIndex(0);
                    selectGiftList();
                }
            }
        });
    }
    //数量选择
    private void addNumListView(){
        // numList and nameList are parallel by index: 9 rows, where value 0 at index 0 is the
        // custom-amount row and the rest are fixed amounts with their labels.
        List<Integer> numList = new ArrayList<>();
        numList.add(0);
        numList.add(3344);
        numList.add(1314);
        numList.add(520);
        numList.add(188);
        numList.add(66);
        numList.add(30);
        numList.add(10);
        numList.add(1);
        List<String> nameList = new ArrayList<>();
        nameList.add("其他数量");
        nameList.add("生生世世");
        nameList.add("一生一世");
        nameList.add("我爱你");
        nameList.add("要抱抱");
        nameList.add("一切顺利");
        nameList.add("想你");
        nameList.add("十全十美");
        nameList.add("一心一意");
        for (int i = 0; i < numList.size(); i++) {
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // One row is inflated per amount and appended to llNum in list order.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_num, null, false);
            view.setLayoutParams(itemParams);
            LinearLayout llSelectNum = view.findViewById(R.id.ll_select_num);
            TextView tvNum = view.findViewById(R.id.tv_num);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            View vView = view.findViewById(R.id.v_view);
            // The custom row hides its number, and the last row hides its divider view.
            if (i==0){
                tvNum.setVisibility(View.GONE);
             }else {
                tvNum.setVisibility(View.VISIBLE);
            }
            if (i==numList.size()-1){
                vView.setVisibility(View.GONE);
            }else {
                vView.setVisibility(View.VISIBLE);
            }
            tvNum.setText(""+numList.get(i));
            tvTitle.setText(nameList.get(i));
            // Copied into a local so each row's click listener keeps its own amount.
            int num = numList.get(i);
            llSelectNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Amount 0 opens a text input. Entering "5" sets count to 5 and the label to
                    // "5∧", while "abc" throws in parseInt, is caught, shows a toast and leaves
                    // count unchanged.
                    if (num==0){
                        InputDialog dialog = new InputDialog(
                                mContext, "其他礼物数量", "");
                        dialog.show();
                        dialog.setOnClick(new InputDialog.OnCommitResult() {
                            @Override
                            public void onClick(String text) {
                                try{
                                    count = Integer.parseInt(text);
                                    tvGiftQuantity.setText(count+"∧");
                                }catch (Exception e){
                                    ToastUtils.showLong("数量需为整型");
                                }
                            }
                        });
                    }else {
                        count = num;
                        tvGiftQuantity.setText(count+"∧");
                    }
                    // The panel closes right away, even while the custom input dialog is still
                    // open.
                    llGiftNum.setVisibility(View.GONE);
                }
            });
            // Gives each row's inner layout a weight of 1 by changing its existing layout params
            // before the row is added.
            LinearLayout.LayoutParams selectNumParams = (LinearLayout.LayoutParams) llSelectNum.getLayoutParams();
            selectNumParams.weight = 1;
            llNum.addView(view);
        }
    }

    /**
     * Highlights the catalog tab, shows its panel and makes the catalog adapter's current
     * selection the gift to send.
     */
    private void selectGiftList(){
        tvGif.setTextColor(mContext.getResources().getColor(R.color.color_00C6FF));
        tvMyKnapsack.setTextColor(mContext.getResources().getColor(R.color.gray_b2));
        llGiftList.setVisibility(View.VISIBLE);
        llKnapsackList.setVisibility(View.GONE);
        selectGift = giftListAdapter.getSelectGift();
    }

    /**
     * Highlights the backpack tab and shows its panel. With an empty or missing backpack it shows
     * the empty text and clears selectGift, so send stops at the choose-a-gift toast.
     */
    private void selectKnapsackList(){
        tvMyKnapsack.setTextColor(mContext.getResources().getColor(R.color.color_00C6FF));
        tvGif.setTextColor(mContext.getResources().getColor(R.color.gray_b2));
        llKnapsackList.setVisibility(View.VISIBLE);
        llGiftList.setVisibility(View.GONE);
        if (backPackList != null && backPackList.size() > 0) {
            tvKnapsackEmpty.setVisibility(View.GONE);
            rvKnapsackList.setVisibility(View.VISIBLE);
            selectGift = knapsackGiftListAdapter.getSelectGift();
        } else {
            tvKnapsackEmpty.setVisibility(View.VISIBLE);
            rvKnapsackList.setVisibility(View.GONE);
            selectGift = null;
        }
    }

    /**
     * Only forwards to Dialog.dismiss, and it is called here after a successful send.
     */
    @Override
    public void dismiss() {
        super.dismiss();

    }
}
