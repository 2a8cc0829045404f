/*
 * A dialog that slides up from the bottom and lets the user pick a gift from either a shop list or
 * a backpack list, then send it to one IM conversation. onCreate binds the views first and then
 * starts three requests: the diamond balance, the shop gifts and the backpack gifts. Each list's
 * success callback rebuilds that list, its paged grid of 12 cells per page and its row of page
 * dots. Both tabs share one selectGift and the giftType flag, and tab clicks, item clicks and list
 * reloads all rewrite them. Sending asks the server to give the gift, tells the optional
 * MessageDeal, then sends a GiftMessage through the IM SDK.
 */
package com.caltebex.sns.ui.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.GifBean;
import com.caltebex.sns.data.http.model.Gift;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.im.message.GiftMessage;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.google.gson.Gson;

import io.rong.eventbus.EventBus;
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

public class ShowGiftDialog extends Dialog implements View.OnClickListener {

    private static String TAG = "SNS--ShowGiftDialog";
    private LinearLayout llIndicator;
    private LinearLayout llPackageIndicator;

    /**
     * Time of the last accepted send click, in epoch milliseconds. It is compared in onClick to
     * drop sends that come less than 500 ms apart.
     */
    private long lastClickTime = 0;
    /**
     * Holds the diamond count as plain integer text. The shop send path parses it back with
     * Integer.parseInt and subtracts the price, so only whole numbers should be written here.
     */
    TextView tvDiamondCount;
    private TextView tvGift;
    private TextView tvPackageGift;
    private RecyclerView rvGift;
    private RecyclerView rvPackageGift;
    private LinearLayout llGift;
    private LinearLayout llPackageGit;
    private LinearLayout llEmpty;
    private GiftListAdapter giftListAdapter;//礼物页adapter
    private GiftListAdapter packageGiftListAdapter;//背包页adapter
    private int giftType = 0;       //0:礼物，1:背包
    /**
     * Shared by both tabs and used as the gift to send. Item clicks, tab switches, the first load
     * of the shop list and an empty backpack reload all overwrite it. A null value makes the send
     * button show a prompt instead of sending.
     */
    private Gift selectGift;        //选中礼物
    private List<Gift> giftList = new ArrayList<>();
    private List<Gift> packageGiftList = new ArrayList<>();
    /**
     * One dot view per grid page, in page order. onPageSelect uses the page index directly as a
     * position in this list.
     */
    private List<View> indicatorList = new ArrayList<>();
    private List<View> packageIndicatorList = new ArrayList<>();
    private Context mContext;
    /**
     * Optional hook. When it is null, the send flow skips it and goes on to the IM message.
     */
    private MessageDeal mMessageDeal;
    /**
     * The conversation partner. It is used both as the receiver in the server give-gift call and
     * as the IM message target; conversationType only goes into the IM message.
     */
    String targetId;
    Conversation.ConversationType conversationType;

    public ShowGiftDialog(Context context, String targetId,
               Conversation.ConversationType conversationType) {
        super(context);
        this.mContext = context;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    public void setMessageDeal(MessageDeal messageDeal) {
        mMessageDeal = messageDeal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window settings below need the content view to be set first. The bottom gravity and
        // full-width layout turn the dialog into a bottom sheet.
        setContentView(R.layout.fragment_gift_list_new);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);// 设置窗口从底部弹出，否则默认居中
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // Views must be bound before the requests start, because every success callback writes
        // into these fields.
        initView();
        initData();
        getGiftList();
        getPackageGiftList();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvDiamondCount = (TextView) findViewById(R.id.tv_package_diamond_count);
        Button btnSendNotMike = (Button) findViewById(R.id.btn_send_not_mike);
        tvGift = (TextView) findViewById(R.id.tv_gift);
        tvPackageGift = (TextView) findViewById(R.id.tv_package_gift);
        llGift = (LinearLayout) findViewById(R.id.ll_gift);
        llPackageGit = (LinearLayout) findViewById(R.id.ll_package_git);
        rvGift = (RecyclerView) findViewById(R.id.rv_gift);
        rvPackageGift = (RecyclerView) findViewById(R.id.rv_package_gift);
        llIndicator = (LinearLayout) findViewById(R.id.ll_indicator);
        llPackageIndicator = (LinearLayout) findViewById(R.id.ll_package_indicator);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        btnSendNotMike.setOnClickListener(this);
        tvGift.setOnClickListener(this);
        tvPackageGift.setOnClickListener(this);
    }

    /**
     * 初始化数据，用户钻石数
     */
    private void initData() {
        // The success callback only writes the diamond count. Only a success handler is given
        // here, so a failed balance call sets no text from this method.
        Call call = SnsRepository.getInstance().getUserService()
                .balance(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
            @Override
            public void onSuccess(UserBalance data) {
                tvDiamondCount.setText(data.getDiamonds() + "");
            }
        });
    }

    /**
     * 获取礼物列表
     */
    private void getGiftList() {
        Call call = SnsRepository.getInstance().getSystemService()
                .giftList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> data) {
                // Null or empty data leaves the old list, adapter and selection as they were, so
                // the shop grid simply never appears. When the list is empty, the shop tab click
                // shows the empty view instead.
                if(null != data && data.size() > 0) {
                    giftList.clear();
                    giftList.addAll(data);
                    // Dots are rebuilt from the item count. For example, 25 gifts give 3 dots,
                    // matching the 3 by 4 grid pages set just below.
                    addIndicator(data.size(), llIndicator, indicatorList);
                    giftListAdapter = new GiftListAdapter(giftList, getContext());
                    giftListAdapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Gift gift) {
                            // Tapping a cell makes it the gift to send. setSelectedIndex tells the
                            // adapter which cell to mark as chosen.
                            selectGift = gift;
                            giftListAdapter.setSelectedIndex(position);
                            KLog.i(TAG, "选中的位置" + selectGift.getName());
                        }
                    });
                    // With 3 and 4 cells, each page holds 12 gifts. This must stay in step with
                    // the 12 hard-coded in addIndicator, or page indices will not line up with the
                    // dots.
                    PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(3, 4, PagerGridLayoutManager.HORIZONTAL);
                    rvGift.setLayoutManager(pagerGridLayoutManager);
                    pagerGridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                        @Override
                        public void onPageSizeChanged(int allPageSize) {
                            KLog.i(TAG, "总页数：" + allPageSize);
                        }

                        @Override
                        public void onPageSelect(int pageIndex) {
                            KLog.i(TAG, "选择页数：" + pageIndex);
                            // 做指示器变化
                            for (View indicator : indicatorList) {
                                indicator.setBackgroundResource(R.drawable.bg_msg_count_black);
                            }
                            // Resets every dot to the idle drawable, then marks the one at
                            // pageIndex. This depends on there being as many dots as pages.
                            indicatorList.get(pageIndex).setBackgroundResource(R.drawable.bg_msg_count);
                        }
                    });
                    rvGift.setAdapter(giftListAdapter);
                    // Selects the first shop gift right after loading. This lets the send button
                    // work without a tap, because the dialog opens on the shop tab with giftType
                    // 0.
                    giftListAdapter.setSelectedIndex(0);
                    selectGift = giftListAdapter.getSelectGift();
                    KLog.i(TAG, "选中礼物" + giftListAdapter.getSelectGift().getName());
                }
            }

            // Shows only a short failure toast. The old list and adapter stay as they were.
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("获取礼物失败");
            }
        });
    }

    /**
     * 获取背包礼物列表
     */
    private void getPackageGiftList() {
        Call call = SnsRepository.getInstance().getGifService()
                .packList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> data) {
                // Unlike the shop list, this method is called again after each backpack send, so
                // both branches must fully replace the old list, dots and adapter.
                if(null != data && data.size() > 0) {
                    KLog.i(TAG, "背包礼物列表：" + data.size());
                    packageGiftList.clear();
                    packageGiftList.addAll(data);
                    addIndicator(data.size(), llPackageIndicator, packageIndicatorList);
                    // A fresh adapter starts with no selected cell. That is why the backpack tab
                    // click falls back to index 0 when getSelectGift returns null.
                    packageGiftListAdapter = new GiftListAdapter(packageGiftList, getContext());
                    packageGiftListAdapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Gift gift) {
                            selectGift = gift;
                            packageGiftListAdapter.setSelectedIndex(position);
                            KLog.i(TAG, "选中背包礼物" + packageGiftListAdapter.getSelectGift().getName());
                        }
                    });
                    PagerGridLayoutManager mLayoutManager = new PagerGridLayoutManager(3, 4, PagerGridLayoutManager.HORIZONTAL);
                    rvPackageGift.setLayoutManager(mLayoutManager);
                    mLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                        @Override
                        public void onPageSizeChanged(int allPageSize) {
                            KLog.i(TAG, "总页数：" + allPageSize);
                        }

                        @Override
                        public void onPageSelect(int pageIndex) {
                            KLog.i(TAG, "选择页数：" + pageIndex);
                            for (View indicator : packageIndicatorList) {
                                indicator.setBackgroundResource(R.drawable.bg_msg_count_black);
                            }
                            packageIndicatorList.get(pageIndex).setBackgroundResource(R.drawable.bg_msg_count);
                        }
                    });
                    rvPackageGift.setAdapter(packageGiftListAdapter);
                } else {
                    // The backpack came back empty, for example after the last item was sent. The
                    // list, dots and adapter are cleared so no stale cell can still be tapped.
                    packageGiftList.clear();
                    addIndicator(0, llPackageIndicator, packageIndicatorList);
                    rvPackageGift.setAdapter(null);
                    // The selection is only cleared when the backpack tab is showing. If the shop
                    // tab is showing, its selected gift stays in place.
                    if(giftType == 1) {
                        selectGift = null;
                        llPackageGit.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("获取背包礼物失败");
            }
        });
    }

    /**
     * 添加指示器
     */
    private void addIndicator(int size, LinearLayout indicatorView, List<View> indicatorList) {
        // Both the container and the tracking list are cleared first, so repeated backpack reloads
        // do not pile up dots.
        indicatorList.clear();
        indicatorView.removeAllViews();
        int indicator;
        // Rounds up to whole pages of 12. For example, 13 gifts give 13/12 = 1 plus 1 = 2 dots, 24
        // gifts give 2 dots, and 0 gifts give no dots at all.
        if(size%12 != 0) {
            indicator = size/12;
            indicator += 1;
            KLog.i(TAG, "指示器：" + (indicator - 1));
        } else {
            indicator = size/12;
        }
        KLog.i(TAG, "礼物数量：" + size);
        // The sizes are in pixels. The same params object is shared by every dot, and each dot
        // gets a 10 pixel gap on its right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 40);
        lp.rightMargin = 10;
        for (int i = 0; i < indicator; i++) {
            View view = new View(getContext());
            view.setLayoutParams(lp);
            // Only the first dot starts highlighted, because a freshly set grid opens on page 0.
            if (i == 0) {
                view.setBackgroundResource(R.drawable.bg_msg_count_pink);
            } else {
                view.setBackgroundResource(R.drawable.bg_msg_count_black);
            }
            // 添加到父容器中
            indicatorView.addView(view);
            indicatorList.add(view);
        }
    }

    /**
     * Tab 切换礼物
     */
    private void setSelectGift(){
        // This only swaps the colours of the two tab labels. giftType and the visible panel are
        // changed in onClick.
        tvGift.setBackgroundColor(getContext().getResources().getColor(R.color.color_00C6FF));
        tvGift.setTextColor(getContext().getResources().getColor(R.color.white));
        tvPackageGift.setTextColor(getContext().getResources().getColor(R.color.color_00C6FF));
        tvPackageGift.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Tab 切换背包礼物
     */
    private void setSelectPackageGift() {
        tvPackageGift.setBackgroundColor(getContext().getResources().getColor(R.color.color_00C6FF));
        tvPackageGift.setTextColor(getContext().getResources().getColor(R.color.white));
        tvGift.setTextColor(getContext().getResources().getColor(R.color.color_00C6FF));
        tvGift.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the app-log tracker before it is handled.
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send_not_mike:

                // A send needs a selected gift. It is null only until a list loads, or after an
                // empty backpack reload on the backpack tab.
                if(selectGift == null) {
                    ToastUtils.showShort("请选择礼物");
                    return;
                }

                long currentTime = System.currentTimeMillis();
                // For example, an accepted click at 1000 followed by one at 1300 is rejected,
                // because 300 is less than 500. The stored time stays 1000, so a click at 1600 is
                // accepted.
                if(currentTime - lastClickTime < 500){
                    ToastUtils.showShort("亲，先休息下吧");
                    return;
                }
                //记录点击时间
                lastClickTime = currentTime;

                KLog.i(TAG, "giveGift -> giftType:" + giftType
                        + " targetId:" + targetId + ",selectGift:"
                        + new Gson().toJson(selectGift));
                // The gift is fixed at click time, so the callbacks use the gift that was sent
                // even if the user changes selectGift before the responses arrive.
                final Gift sendGift = selectGift;

                // Sending is in two stages. The server records the gift first, and only on its
                // success is the IM message sent. The branch depends on the tab that was showing
                // at click time.
                switch (giftType) {
                    //礼物
                    case 0:
                        // A shop gift goes through giveGift. The returned log id is put into the
                        // chat message so it refers to this server record.
                        Call callGift = SnsRepository.getInstance().getIMService()
                                .giveGift(targetId, sendGift.getId());
                        SnsRepository.getInstance().execute(callGift, new HttpCallBack<GifBean>() {
                            @Override
                            public void onSuccess(GifBean data) {
                                KLog.i(TAG, "礼物ID：" + data.getLogId());
                                // The hook runs once the server has accepted the gift, before the
                                // IM message is sent. So it also runs when the IM send later
                                // fails.
                                if(mMessageDeal!=null){
                                    mMessageDeal.send(data, sendGift);
                                }
                                //发礼物消息
                                GiftMessage giftMessage = GiftMessage.obtain(sendGift.getId(), sendGift.getName(),
                                        sendGift.getImgUrl(), sendGift.getSvgUrl(), 1, sendGift.getPrice(),
                                        data.getLogId(), "ordinary");
                                Message message = Message.obtain(targetId, conversationType, giftMessage);
                                String pushContent = "[礼物]" + sendGift.getName();
                                // The two strings are passed to the IM SDK as its push text
                                // fields, alongside the message itself.
                                RongIM.getInstance().sendMessage(message, "收到礼物", pushContent, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }
                                    @Override
                                    public void onSuccess(Message message) {
                                        // Deducts locally without asking for the balance again.
                                        // For example, a shown "100" with a price of 30 becomes
                                        // "70".
                                        int balance = Integer.parseInt(tvDiamondCount.getText().toString()) - sendGift.getPrice();
                                        tvDiamondCount.setText(balance + "");
                                        ToastUtils.showShort("赠送礼物成功！");
                                        // Posts the sent message on EventBus so subscribers, such
                                        // as a chat screen, can show the gift.
                                        EventBus.getDefault().post(message);
                                    }
                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        ToastUtils.showShort("赠送礼物失败，请重试");
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String msg) {

                                // Shows the server's own message. For code 7005, it also opens the
                                // recharge screen using the context given to the constructor.
                                ToastUtils.showLong(msg);

                                //错误码7005时跳转到充值页面
                                if(code == 7005){
                                    mContext.startActivity(new Intent(mContext, RechargeNewActivity.class));
                                }
                            }
                        });
                        break;
                    //背包
                    case 1:
                        // A backpack gift goes through givePackGift instead of giveGift. The local
                        // diamond count is not changed on success.
                        Call callPackGift = SnsRepository.getInstance().getIMService()
                                .givePackGift(targetId, sendGift.getId());
                        SnsRepository.getInstance().execute(callPackGift, new HttpCallBack<GifBean>() {
                            @Override
                            public void onSuccess(GifBean data) {
                                KLog.i(TAG, "礼物ID：" + data.getLogId());
                                if(mMessageDeal!=null){
                                    mMessageDeal.send(data, sendGift);
                                }
                                //发礼物消息
                                GiftMessage giftMessage = GiftMessage.obtain(sendGift.getId(), sendGift.getName(),
                                        sendGift.getImgUrl(), sendGift.getSvgUrl(), 1, sendGift.getPrice(),
                                        data.getLogId(), "packAge");
                                Message message = Message.obtain(targetId, conversationType, giftMessage);
                                String pushContent = "[礼物]" + sendGift.getName();
                                RongIM.getInstance().sendMessage(message, "收到礼物", pushContent, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                    }
                                    @Override
                                    public void onSuccess(Message message) {
                                        ToastUtils.showShort("赠送礼物成功！");
                                        EventBus.getDefault().post(message);
                                        //重新查询背包礼物数据
                                        getPackageGiftList();
                                    }
                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        ToastUtils.showShort("赠送礼物失败，请重试");
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // Uses the same failure handling as the shop branch: a toast with
                                // the server message, and the recharge screen for code 7005.
                                ToastUtils.showLong(msg);
                                //错误码7005时跳转到充值页面
                                if(code == 7005){
                                    mContext.startActivity(new Intent(mContext, RechargeNewActivity.class));
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
                break;

            case R.id.tv_gift:
                // Shows the shop panel only when the list loaded. A non-empty giftList means
                // getGiftList also created giftListAdapter and preselected index 0, so the
                // getSelectGift call here has a value.
                giftType = 0;
                llPackageGit.setVisibility(View.GONE);
                // When the shop list is empty, the empty view is shown and selectGift keeps
                // whatever the backpack tab left in it.
                if(giftList.size() > 0) {
                    llGift.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    selectGift = giftListAdapter.getSelectGift();
                    KLog.i(TAG, "选中礼物" + selectGift.getName());
                } else {
                    llGift.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                setSelectGift();
                break;

            case R.id.tv_package_gift:
                // Switching tabs changes which server call a later send uses. The selection is
                // reloaded from that tab's adapter.
                giftType = 1;
                llGift.setVisibility(View.GONE);
                // A non-empty packageGiftList means packageGiftListAdapter was built in the same
                // callback, so it is never null here.
                if(packageGiftList.size() > 0) {
                    llPackageGit.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    selectGift = packageGiftListAdapter.getSelectGift();
                    // The first visit after a backpack load has no selected cell, so the first
                    // item is chosen. Later visits keep the item the user tapped.
                    if(selectGift == null) {
                        packageGiftListAdapter.setSelectedIndex(0);
                    }
                    selectGift = packageGiftListAdapter.getSelectGift();
                    KLog.i(TAG, "选中背包礼物" + selectGift.getName());
                } else {
                    llPackageGit.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                setSelectPackageGift();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Lets the host react to a gift the server accepted. It receives the server response and the
     * gift that was sent.
     */
    public interface MessageDeal {
        void send(GifBean gifBean, Gift gift);
    }
}
