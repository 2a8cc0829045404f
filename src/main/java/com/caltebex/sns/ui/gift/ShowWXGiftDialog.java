/*
 * Shows a bottom-anchored dialog where the user picks a gift from a paged grid and buys it with
 * diamonds for the user id passed to the constructor. When the dialog is created, two independent
 * requests load the gift list and the user's balance. A non-empty list builds one indicator dot
 * per page, a 3 by 4 paged grid and a preselected first gift. The send button checks the
 * selection, throttles taps and calls buyWeiXinCode. It then passes the order id and the gift's
 * image, name and price to the OnCommitResult listener.
 */
package com.caltebex.sns.ui.gift;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.AskForWXResultBean;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.data.http.model.WXGifBean;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.gcssloop.widget.PagerGridLayoutManager;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class ShowWXGiftDialog extends Dialog {
    private final String TAG = "--ShowGiftDialog";
    Context mContext;
    /**
     * Target user id, sent with the gift id in every purchase request.
     */
    int uid;
    Conversation.ConversationType conversationType;

    /**
     * Time of the last accepted send tap in epoch milliseconds; starting at 0 lets the first tap
     * through.
     */
    long lastClickTime = 0L;
    RecyclerView mRecyclerView;
    TextView tvDiamondCount;
    /**
     * Stays null until the gift list loads with at least one item, which is why the send handler
     * checks it first.
     */
    GiftListAdapter giftListAdapter;
    List<WXGifBean> mList;

    LinearLayout llIndicator;
    /**
     * Indicator dots in page order, so the page index from onPageSelect addresses its own dot.
     */
    private List<View> viewList;
    Dialog dialog;
    private OnCommitResult result;
    View view;

    /**
     * Only stores the arguments; views are looked up and requests start in onCreate, which runs
     * when the dialog is first created or shown.
     */
    public ShowWXGiftDialog(Context context, int uid, Conversation.ConversationType conversationType) {
        super(context);
        this.mContext = context;
        this.uid = uid;
        this.conversationType = conversationType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gift_list);
        // A transparent window background leaves only the layout's own background visible; the
        // window sits at the bottom, full width, as tall as its content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        mRecyclerView = findViewById(R.id.rv_gift_list);
        tvDiamondCount = findViewById(R.id.tv_package_diamond_count);
        TextView tvRechargeBtn = findViewById(R.id.tv_package_recharge);
        Button btnSend = findViewById(R.id.btn_send_not_mike);
        llIndicator = findViewById(R.id.ll_indicator);
        // Runs after every findViewById above because its callbacks write to llIndicator,
        // mRecyclerView and tvDiamondCount.
        initData();
        // The recharge shortcut is hidden, so recharge is opened only from the purchase error path
        // below.
        tvRechargeBtn.setVisibility(View.GONE);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);

                if (giftListAdapter == null) {
                    ToastUtils.showShort("没有礼物信息");

                    return;
                }

                WXGifBean gift = giftListAdapter.getSelectGift();

                if (gift == null) {

                    ToastUtils.showShort("请选择礼物");

                    return;
                }

                // Throttle example: a tap at 1000 passes, a tap at 1300 is rejected (300 < 500), a
                // tap at 1550 passes (550 since 1000); rejected taps do not move lastClickTime.
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 500) {
                    ToastUtils.showShort("亲，先休息下吧");
                    return;
                }
                // Recorded before the request is sent, so a purchase that later fails still blocks
                // taps for the next 500 ms.
                lastClickTime = now;

                Call call = SnsRepository.getInstance().getWeiXinService().buyWeiXinCode(gift.getId(), uid);

                SnsRepository.getInstance().execute(call, new HttpCallBack<AskForWXResultBean>() {
                    @Override
                    public void onSuccess(AskForWXResultBean data) {
                        // A missing or empty order id counts as failure; it is only logged, with
                        // no toast and no listener call.
                        if (data == null || TextUtils.isEmpty(data.getOrderId())) {
                            KLog.i(TAG,"查看失败，订单为空，请重试");
                            return;
                        }
                        // The listener is optional; without one, a successful purchase has no
                        // visible effect here.
                        if (result != null) {
                            result.onResult(data.getOrderId(), gift.getImgUrl(), gift.getName(), gift.getPrice());
                        }
                    }

                    @Override
                    public void onError(int errCode,String message) {
                        // not enough balance: open the recharge page
                        if (errCode == 7005){
                            mContext.startActivity(new Intent(mContext, RechargeNewActivity.class));
                        }
                        // The server message is shown on every error, including 7005 after the
                        // recharge screen opens.
                        ToastUtils.showLong(message);
                    }
                });

            }
        });


    }

    /**
     * Sends the gift-list and balance requests one after the other without waiting; each callback
     * updates only its own views, so either may finish first.
     */
    private void initData() {
        Call call = SnsRepository.getInstance().getWeiXinService().getGiftList(System.currentTimeMillis());

        SnsRepository.getInstance().execute(call, new HttpCallBack<List<WXGifBean>>() {

            @Override
            public void onSuccess(List<WXGifBean> data) {
                // A null or empty list leaves giftListAdapter null, so send taps show the no-gift
                // toast.
                if (data != null && data.size() > 0) {
                    viewList = new ArrayList<>();
                    // one indicator per page of 12 gifts
                    int targetPage = data.size() / 12;
                    // Rounds the page count up: 25 gifts give 25 / 12 = 2 with remainder 1, so 3
                    // pages; 24 gifts give exactly 2.
                    if(data.size()%12 != 0 ){
                        targetPage = data.size() / 12 + 1;
                        KLog.i(TAG,"指示器：" + (data.size() / 12));
                    }
                    KLog.i(TAG,"指示器：" + targetPage);

                    // Sizes are raw pixels: 40 by 40 dots with a 10 pixel right margin, one params
                    // object shared by all dots.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(40, 40);
                    layoutParams.rightMargin = 10;
                    for (int i = 0; i < targetPage; i++) {
                        View view = new View(mContext);
                        view.setLayoutParams(layoutParams);
                        // Only the first dot starts highlighted, matching the grid's opening page.
                        if (i == 0) {
                            view.setBackgroundResource(R.drawable.bg_msg_count_pink);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_msg_count_black);
                        }

                        llIndicator.addView(view);
                        viewList.add(view);
                    }

                    mList = data;
                    // Three rows by four columns hold 12 gifts per page, the same divisor used for
                    // the dot count.
                    PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(3, 4, PagerGridLayoutManager.HORIZONTAL);
                    mRecyclerView.setLayoutManager(pagerGridLayoutManager);
                    // The adapter keeps the same list object as mList.
                    giftListAdapter = new GiftListAdapter(mList, mContext);

                    giftListAdapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tap only changes the selection; buying still needs the send
                            // button.
                            giftListAdapter.setSelectedIndex(position);
                        }
                    });
                    pagerGridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                        @Override
                        public void onPageSizeChanged(int pageSize) {
                            KLog.i(TAG,"总页数：" + pageSize);
                        }

                        @Override
                        public void onPageSelect(int location) {
                            KLog.i(TAG,"选择页数：" + location);
                            // Resets every dot, then highlights the selected page's dot with
                            // bg_msg_count, a different drawable from the pink one used at
                            // startup.
                            for (View view : viewList) {
                                view.setBackgroundResource(R.drawable.bg_msg_count_black);
                            }
                            viewList.get(location).setBackgroundResource(R.drawable.bg_msg_count);
                        }
                    });
                    mRecyclerView.setAdapter(giftListAdapter);
                    // Preselecting index 0 lets the user send without tapping a gift first.
                    giftListAdapter.setSelectedIndex(0);
                }
            }

            @Override
            public void onError(int errCode,String message) {
                // On failure no dots or grid are built, and giftListAdapter stays null.
                ToastUtils.showShort("获取礼物失败");
            }
        });

        Call call1 = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());

        // The callback handles only success; on failure the count keeps whatever text the layout
        // started with.
        SnsRepository.getInstance().execute(call1, new HttpSuccessCallBack<UserBalance>() {
            @Override
            public void onSuccess(UserBalance data) {
                // Adding the empty string turns the number into text.
                tvDiamondCount.setText(data.getDiamonds() + "");
            }

        });
    }

    /**
     * Binds gifts to grid cells and keeps the single selected index that the dialog reads when
     * sending.
     */
    public static class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.RecyclerHolder> {

        private List<WXGifBean> giftList;
        /**
         * -1 means no gift is selected; the dialog sets 0 once the list loads.
         */
        private int selectedIndex = -1;
        private Context mContext;

        public GiftListAdapter(List<WXGifBean> giftList, Context context) {
            this.giftList = giftList;
            this.mContext = context;
        }


        /**
         * Rebinding every item clears the highlight on the previously selected cell as well as
         * drawing the new one.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        /**
         * Returns null when nothing is selected or there is no list, so the send handler can show
         * its prompt instead of buying.
         */
        public WXGifBean getSelectGift() {
            if (selectedIndex == -1) {
                return null;
            }
            if (giftList == null) {
                return null;
            }
            if (giftList.size() < selectedIndex) {
                return null;
            }
            return giftList.get(selectedIndex);
        }


        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_gift_view, parent, false);
            return new RecyclerHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder, final int position) {
            // The click listener captures the position it was bound with and reports it to the
            // item click listener.
            WXGifBean mGift = giftList.get(position);
            holder.tvName.setText(mGift.getName());
            holder.tvPrice.setText(mGift.getPrice() + "钻石");
            GlideUtils.load(mContext, mGift.getImgUrl(), holder.giftImage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });

            // The selected cell is fully opaque with the select border; every other cell gets the
            // unselect border at 0.8 alpha.
            if (selectedIndex == position) {
                holder.clItem.setAlpha(1.0f);
                holder.clItem.setBackgroundResource(R.drawable.gift_boder_select);
            } else {
                holder.clItem.setBackgroundResource(R.drawable.gift_boder_un_select);
                holder.clItem.setAlpha(0.8f);
            }

        }

        @Override
        public int getItemCount() {
            // Reads the list without a null check, so the adapter needs a non-null list from its
            // constructor.
            return giftList.size();
        }

        /**
         * Looks up each cell's views once, when the holder is created, so binding does not search
         * the view tree again.
         */
        static class RecyclerHolder extends RecyclerView.ViewHolder {
            ImageView giftImage;
            TextView tvName;
            TextView tvPrice;
            ConstraintLayout clItem;
            ImageView ivGiftLabelLT;
            ImageView ivGiftLabelRT;
            ImageView ivGiftLabelLB;
            ImageView ivGiftLabelRB;
            ImageView ivGiftLabelCEN;
            TextView tvGiftNum;

            public RecyclerHolder(View itemView) {
                super(itemView);
                giftImage = (ImageView) itemView.findViewById(R.id.img_gift);
                tvName = (TextView) itemView.findViewById(R.id.tv_gift_name);
                tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                clItem = (ConstraintLayout) itemView.findViewById(R.id.cl_item);
                ivGiftLabelLT = (ImageView) itemView.findViewById(R.id.iv_gift_label_lt);
                ivGiftLabelRT = (ImageView) itemView.findViewById(R.id.iv_gift_label_rt);
                ivGiftLabelLB = (ImageView) itemView.findViewById(R.id.iv_gift_label_lb);
                ivGiftLabelRB = (ImageView) itemView.findViewById(R.id.iv_gift_label_rb);
                ivGiftLabelCEN = (ImageView) itemView.findViewById(R.id.iv_gift_label_center);
                tvGiftNum = (TextView) itemView.findViewById(R.id.tv_gift_num);


            }
        }


        /**
         * Receives the tapped cell's view and adapter position.
         */
        public interface OnItemClickListener {
            void onItemClick(View v, int position);
        }


    }

    /**
     * Receives the order id from a successful purchase together with the bought gift's image URL,
     * name and diamond price.
     */
    public interface OnCommitResult {
        public void onResult(String orderId, String imgUrl, String name, int price);
    }

    /**
     * Register before the user taps send; a later call replaces the earlier listener, and only the
     * current one is called.
     */
    public void setCommitResult(OnCommitResult result) {
        this.result = result;
    }
}
