/*
 * Shows a bottom-sheet recharge dialog, offered when the balance runs short, where the user picks
 * a diamond product and a pay method and then starts a WeChat or Alipay order. BottomDialog builds
 * and shows the dialog, then fires three independent requests whose callbacks fill it in: the pay
 * switches (which then wire the pay rows and pay button in initView), the product list (which
 * fills a paged grid and sets productId) and the balance (which writes the title). The click
 * handlers share state through payStyle and productId. The order requests also carry the channel
 * code and data captured from OpenInstall. Despite the name, the class is a plain object, not an
 * Android Fragment.
 */
package com.caltebex.sns.ui.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.PayType;
import com.caltebex.sns.data.http.model.Product;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.data.http.model.WxPayInfo;
import com.caltebex.sns.utils.AppLogUtils;
import com.caltebex.sns.utils.WXPayUtils;
import com.caltebex.sns.utils.alipay.Pay;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.gcssloop.widget.PagerGridLayoutManager;

import io.rong.imlib.model.Conversation;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class ShowNoSuchMoneyFragment {

    View view;
    RecyclerView mRecyclerView;
    NoSuchMoneyRechargeListAdapter mNoSuchMoneyRechargeListAdapter;
    // 0 = WeChat pay, 1 = Alipay
    private int payStyle = 1;
    private Unbinder unbinder;
    long lastClickTime = 0;
    List<Product> mList;
    /**
     * Server switches for WeChat and Alipay, where 1 means enabled and any other value leaves that
     * option unwired. Both are written in the pay-type callback just before initView reads them.
     */
    private int wxPaySwitchStatus = 0;
    private int aliPaySwitchStatus = 0;
    TextView tvNoSuchMoneyPay,tvTitle;
    LinearLayout llNoSuchMoneyRechargeDiamondWechat, llNoSuchMoneyRechargeDiamondZfb;
    ImageView ivNoSuchMoneyRechargeDiamondZfbSelect, ivNoSuchMoneyRechargeDiamondWechatSelect;
    Activity mActivity;
    Dialog dialog;
    /**
     * Id of the product to order. It is set to the first product when the list loads and replaced
     * on each grid tap; until the list arrives it stays 0, and that 0 is what an order would send.
     */
    private int productId;
    /**
     * Install channel and attached data from OpenInstall, passed unchanged to both order requests.
     * They stay null if the install listener has not fired by the time the user pays.
     */
    private String channelCode;
    private String bindData;
    Conversation.ConversationType conversationType;
    String targetId;
    Context mContext;

    /**
     * Entry point. The dialog and its content view must exist before the requests start, because
     * every callback writes into view, mRecyclerView or views found on it. The context is used for
     * inflating and for WeChat pay, the activity for Alipay.
     */
    public void BottomDialog(Context context, Activity activity) {
        mActivity = activity;
        dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.fragment_show_no_such_money, null);
        mContext=context;
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_no_such_money_recharge_list);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // Full width, wrapped height and bottom gravity make the dialog a bottom sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        //通过openinstall出来的所有安装，你可以在所有安装的渠道里看到这个app的统计数。按code分类就可以了

        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                channelCode = appData.getChannel();
                bindData = appData.getData();
            }
        });
        // The three requests can finish in any order. The balance callback needs tvTitle and looks
        // it up itself if initView has not run yet.
        initPayType();
        initProductListData();
        initBalance();
    }
    private void initPayType() {
        Call call = SnsRepository.getInstance().getPayService().payType(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<PayType>() {
            @Override
            public void onSuccess(PayType type) {
                wxPaySwitchStatus = type.getWxPay();
                aliPaySwitchStatus = type.getAliPay();
                // Views are bound only here, after the switches are known, so no pay row or pay
                // button responds until this response arrives.
                initView(view);
                KLog.i(LogTag.COMMON,"aliPay:"+type.getAliPay()+" wxPay:"+type.getWxPay()+"wxAppId"+type.getWxPayAppId());
            }
        });
    }

    /**
     * Example: with wx=1 and ali=1 both rows are wired but neither shows a check, and payStyle
     * keeps its default of 1, so paying without a tap goes to Alipay.
     */
    private void initView(View view) {
        llNoSuchMoneyRechargeDiamondZfb = view.findViewById(R.id.ll_no_such_money_recharge_diamond_zfb);
        llNoSuchMoneyRechargeDiamondWechat = view.findViewById(R.id.ll_no_such_money_recharge_diamond_wechat);
        ivNoSuchMoneyRechargeDiamondWechatSelect = view.findViewById(R.id.iv_no_such_money_recharge_diamond_wechat_select);
        ivNoSuchMoneyRechargeDiamondZfbSelect = view.findViewById(R.id.iv_no_such_money_recharge_diamond_zfb_select);
        tvNoSuchMoneyPay=view.findViewById(R.id.tv_no_such_money_Pay);
        tvTitle=view.findViewById(R.id.tvTitle);
        //判断微信支付是否开启
        if (wxPaySwitchStatus == 1) {
            llNoSuchMoneyRechargeDiamondWechat.setVisibility(View.VISIBLE);
            // Tapping a row swaps the two check images and sets payStyle, which the pay button
            // reads later.
            llNoSuchMoneyRechargeDiamondWechat.setOnClickListener(v -> {
                Tracker.onClick(v);
                payStyle = 0;
                if (ivNoSuchMoneyRechargeDiamondZfbSelect != null) {
                    ivNoSuchMoneyRechargeDiamondZfbSelect.setImageResource(R.drawable.shape_recharge_unchoose);
                }
                ivNoSuchMoneyRechargeDiamondWechatSelect.setImageResource(R.mipmap.recharge_choose_circle);
            });
        }
        //判断支付宝支付是否开启
        if (aliPaySwitchStatus == 1) {
            llNoSuchMoneyRechargeDiamondZfb.setVisibility(View.VISIBLE);
            llNoSuchMoneyRechargeDiamondZfb.setOnClickListener(v -> {
                Tracker.onClick(v);
                payStyle = 1;
                if (ivNoSuchMoneyRechargeDiamondWechatSelect != null) {
                    ivNoSuchMoneyRechargeDiamondWechatSelect.setImageResource(R.drawable.shape_recharge_unchoose);
                }
                ivNoSuchMoneyRechargeDiamondZfbSelect.setImageResource(R.mipmap.recharge_choose_circle);
            });
        }
        //只开启支付宝支付
        if (aliPaySwitchStatus == 1 && wxPaySwitchStatus == 0) {
            payStyle = 1;
            llNoSuchMoneyRechargeDiamondZfb.setVisibility(View.VISIBLE);
            ivNoSuchMoneyRechargeDiamondZfbSelect.setImageResource(R.mipmap.recharge_choose_circle);
        }
        //只开启微信支付
        if (aliPaySwitchStatus == 0 && wxPaySwitchStatus == 1) {
            payStyle = 0;
            llNoSuchMoneyRechargeDiamondWechat.setVisibility(View.VISIBLE);
            ivNoSuchMoneyRechargeDiamondWechatSelect.setImageResource(R.mipmap.recharge_choose_circle);
        }
        TextView payView = view.findViewById(R.id.tv_no_such_money_Pay);
        // With both switches off the pay button gets no listener, so tapping it does nothing.
        if(wxPaySwitchStatus==1||aliPaySwitchStatus==1){
            payView.setOnClickListener(v -> {
                Tracker.onClick(v);
                // The chosen product is reported before the order request, whichever method is
                // used.
                AppLogUtils.rechargeDialog(productId);
                // payStyle and productId are read at tap time, so the latest row and grid
                // selections apply.
                if (payStyle == 0) {
                    Call call = SnsRepository.getInstance().getPayService().wxpay3(productId, channelCode, bindData);
                    SnsRepository.getInstance().execute(call, new HttpCallBack<WxPayInfo>() {
                        @Override
                        public void onSuccess(WxPayInfo data) {
                           OpenInstall.reportEffectPoint("WxOrder", 1);
                            // The server returns the WeChat order fields. They are copied into the
                            // builder, with the timestamp turned into a string, and passed to
                            // toWXPayNotSign with mContext.
                            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                            builder.setAppId(data.getAppid())
                                    .setPartnerId(data.getPartnerid())
                                    .setPrepayId(data.getPrepayid())
                                    .setNonceStr(data.getNoncestr())
                                    .setTimeStamp("" + data.getTimestamp())
                                    .setSign(data.getSign())
                                    .build().toWXPayNotSign(mContext);
                        }
                        @Override
                        public void onError(int errCode, String message) {
                            // A failed WeChat order request is only logged and the user gets no
                            // toast.
                            Log.i("微信支付", message);
                        }
                    });

                } else if (payStyle == 1) {
                    // The string returned by this request is handed unchanged to toAliPay.
                    Call call = SnsRepository.getInstance().getPayService().alipay2(productId, channelCode, bindData);

                       SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {

                           OpenInstall.reportEffectPoint("AliOrder", 1);
                            Pay.getIntance(mActivity).toAliPay(data, new Pay.AliPayListener() {
                                @Override
                                public void onPaySuccess() {
                                    OpenInstall.reportEffectPoint("AliPaySuccess", 1);
                                    ToastUtils.showLong("支付成功");
                                    if(dialog!=null&&dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onPayError(int error_code, String message) {
                                    ToastUtils.showLong(message);
                                }

                                @Override
                                public void onPayCancel() {
                                    ToastUtils.showLong("取消支付");
                                }
                            });
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            Log.i("支付信息", message);
                        }
                    });
                }
            });
        }
    }
    //获取余额
    private void initBalance() {
        // Fetches the diamond balance and writes it into the dialog title.
        Call call=SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
            @Override
            public void onSuccess(UserBalance data) {
                KLog.i(LogTag.COMMON,"success钻石:"+data.getDiamonds()+"----"+tvTitle);
                // If the balance response comes back before the pay-type response, tvTitle is not
                // yet bound by initView, so it is looked up here.
                if(tvTitle==null){
                    tvTitle=view.findViewById(R.id.tvTitle);
                }
                if(tvTitle!=null){
                    tvTitle.setText("余额不足（余额:"+data.getDiamonds()+"钻石)");
                }
            }
        });
    }

    /**
     * Loads products into a horizontal paged grid of 2 rows by 3 columns, i.e. 6 per page. The
     * first product becomes the default, matching the adapter's initial selectedIndex of 0.
     */
    private void initProductListData() {
        Call call = SnsRepository.getInstance().getProductService().list(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<Product>>() {
            @Override
            public void onSuccess(List<Product> data) {
                mList = data;
                if (!mList.isEmpty()) {
                    productId = mList.get(0).getId();
                }
                PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2,3,PagerGridLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(layoutManager);
                mNoSuchMoneyRechargeListAdapter = new NoSuchMoneyRechargeListAdapter(mList, mContext);
                mNoSuchMoneyRechargeListAdapter.setOnItemClickListener(new NoSuchMoneyRechargeListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The highlight and productId are updated together, so the ordered product
                        // always matches the highlighted cell.
                        mNoSuchMoneyRechargeListAdapter.setSelectedIndex(position);
                        productId = mList.get(position).getId();
                    }
                });
                mRecyclerView.setAdapter(mNoSuchMoneyRechargeListAdapter);
            }
        });
    }

    /**
     * Grid adapter over the product list with a single selected index. The list reference is held
     * as passed, and the selection is changed from outside through setSelectedIndex.
     */
    public static class NoSuchMoneyRechargeListAdapter extends RecyclerView.Adapter<NoSuchMoneyRechargeListAdapter.RecyclerHolder> {
        private List<Product> productList;
        private Context mContext;
        private int selectedIndex = 0;

        /**
         * Rebinds every cell so the old highlight is cleared and the new one drawn. The index is
         * not range-checked here.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;

            notifyDataSetChanged();
        }

        /**
         * Returns null for -1 or for an index past the end of the list, otherwise the selected
         * product.
         */
        public Product getSelectProduct() {
            if (selectedIndex == -1) {
                return null;
            }
            if (productList != null && productList.size() > selectedIndex) {
                return productList.get(selectedIndex);
            }
            return null;
        }


        public NoSuchMoneyRechargeListAdapter(List<Product> productList, Context mContext) {
            this.productList = productList;
            this.mContext = mContext;
        }

        private OnItemClickListener mOnItemClickListener;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_diamond, parent, false);
            return new RecyclerHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
            // The click lambda captures position, hence the lint suppression. It stays correct
            // here because every selection change rebinds all cells.
            Product product = productList.get(position);

            holder.diamondCount.setText(product.getName());
            KLog.i(LogTag.COMMON,"充值名称"+product.getName());
            // The price is divided by 100 and shown with 元 appended.
            holder.diamondRmb.setText(product.getPrice() / 100 + "元");

            // Both branches set visibility because holders are recycled. A product with a bonus of
            // 0 hides the label and icon, and a non-zero bonus shows e.g. 首充送100.
            if (product.getFirstTimeDiamonds() == 0) {
                holder.tvFirstRecharge.setVisibility(View.GONE);
                holder.ivDiamondFirstRechargeIcon.setVisibility(View.GONE);
            } else {
                holder.tvFirstRecharge.setVisibility(View.VISIBLE);
                holder.ivDiamondFirstRechargeIcon.setVisibility(View.VISIBLE);
                holder.tvFirstRecharge.setText("首充送" + product.getFirstTimeDiamonds());
            }

            holder.itemView.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
            // The background is set in both branches so a recycled holder never keeps the previous
            // item's highlight.
            if (selectedIndex == position) {
                holder.rechargeDiamondInfoLayout.setBackgroundResource(R.drawable.recharge_boder_select);
            } else {
                holder.rechargeDiamondInfoLayout.setBackgroundResource(R.drawable.recharge_boder_un_select);
            }
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        /**
         * Holds the cell views, looked up once when the holder is created.
         */
        static class RecyclerHolder extends RecyclerView.ViewHolder {
            TextView diamondCount;
            TextView diamondRmb;
            ConstraintLayout rechargeDiamondInfoLayout;
            TextView tvFirstRecharge;
            ImageView ivDiamondFirstRechargeIcon;

            public RecyclerHolder(View itemView) {
                super(itemView);
                diamondCount = (TextView) itemView.findViewById(R.id.view_diamond_item_count);
                diamondRmb = (TextView) itemView.findViewById(R.id.view_diamond_item_rmb);
                rechargeDiamondInfoLayout = itemView.findViewById(R.id.view_diamond_item_root);
                tvFirstRecharge = (TextView) itemView.findViewById(R.id.tvFirstRecharge);
                ivDiamondFirstRechargeIcon = (ImageView) itemView.findViewById(R.id.ivDiamondFirstRechargeIcon);
            }
        }
    }

}
