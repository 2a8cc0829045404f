/*
 * The invite page: the user's card and invite code, the commission balance with withdrawal and
 * exchange, the live withdrawal feed, binding an inviter's code, and a share panel (links or
 * posters, to WeChat friends, moments or the clipboard). The title's right action opens the
 * commission ranking.
 */
package com.caltebex.sns.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.BalanceBean;
import com.caltebex.sns.data.http.model.ShareBean;
import com.caltebex.sns.data.http.model.ShareCodeModel;
import com.caltebex.sns.data.http.model.SharePosterBean;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.http.model.WithdrawalsDynamicModel;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.recharge.WithdrawActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.chaychan.viewlib.NumberRunningTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class InviteRewardActivity extends BaseActivity {

    private static final String TAG = "SNS--InviteRewardActivity";

    TextView tv_boys_rules;
    TextView tv_gils_rules;
    TextView tvInviteAccumulate;
    NumberRunningTextView nrtv_invite_balance_value;
    TextView tvInviteWithdraw;
    TextView tvInviteExchange;
    LinearLayout llInviteWithdrawAndConvert;
    TextView tvInviteRule;
    RecyclerView recyclerAutoPoll;
    ScrollView nsMineContent;
    TextView tvInviteButton;
    RelativeLayout rlInviteRoot;
    TextView tvShareLink;
    TextView tvSharePoster;
    ListView lvLink;
    ViewPager vpPoster;
    LinearLayout llShareType;
    TextView tvShareWxFriend;
    TextView tvShareCircle;
    TextView tvCopyLink;
    ConstraintLayout clShareDialog;
    TextView tvMyCode;
    TextView tv_copy_code;
    LinearLayout llInputCode;
    EditText et_input_code;
    TextView tv_binding_code;
    ConstraintLayout cl_binding_code;
    ImageView iv_head;
    TextView tv_nick_name;
    TextView tv_user_id;

    private final List<ShareBean> shareList = new ArrayList<>();
    private final List<SharePosterBean> posterList = new ArrayList<>();
    private final List<WithdrawalsDynamicModel> dynamicList = new ArrayList<>();
    private ShareAdapter shareAdapter;
    private int selectLink = 0;
    /** true: 分享海报，false: 分享链接 */
    private boolean isPoster = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_reward);
        ButterKnife.bind(this);
        initTitle("邀请有奖");
        setTitleRight("排行榜", view -> {
            Tracker.onClick(view);
            startActivity(new Intent(this, ShareRankingListActivity.class));
        });
        initView();
        getUserInfo();
        getShareCode();
        getCommission();
        getDynamic();
        getShareList();
        getPosterList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 提现、兑换后回到本页时刷新佣金
        getCommission();
    }

    private void initView() {
        shareAdapter = new ShareAdapter(this, shareList);
        lvLink.setAdapter(shareAdapter);
        lvLink.setOnItemClickListener((parent, view, position, id) -> {
            Tracker.onItemClick(parent, view, position, id);
            selectLink = position;
            shareAdapter.changeSelected(position);
        });
        vpPoster.setAdapter(new PosterAdapter());
        recyclerAutoPoll.setLayoutManager(new LinearLayoutManager(this));
        recyclerAutoPoll.setAdapter(new DynamicAdapter());
        clShareDialog.setVisibility(View.GONE);
        showShareType(false);
    }

    private void getUserInfo() {
        Call call = SnsRepository.getInstance().getUserService().myUserInfoSimple(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                if (data == null) {
                    return;
                }
                GlideUtils.loadRounded(InviteRewardActivity.this, data.getHeadImgUrl(), iv_head);
                tv_nick_name.setText(data.getNickName());
                tv_user_id.setText("ID：" + data.getSid());
                // 规则按性别显示
                tv_boys_rules.setVisibility(data.getSex() == 2 ? View.GONE : View.VISIBLE);
                tv_gils_rules.setVisibility(data.getSex() == 2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void getShareCode() {
        Call call = SnsRepository.getInstance().getShareService().mySharCode(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<ShareCodeModel>() {
            @Override
            public void onSuccess(ShareCodeModel data) {
                showShareCode(data);
            }
        });
    }

    private void showShareCode(ShareCodeModel data) {
        if (data == null) {
            return;
        }
        tvMyCode.setText(data.getCode());
        // 已绑定邀请人后不再显示绑定入口
        cl_binding_code.setVisibility(TextUtils.isEmpty(data.getInviterCode()) ? View.VISIBLE : View.GONE);
    }

    private void getCommission() {
        Call call = SnsRepository.getInstance().getShareService().findMyCommission(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean data) {
                if (data == null || data.getCommission() == null) {
                    nrtv_invite_balance_value.setContent("0.00");
                    return;
                }
                nrtv_invite_balance_value.setContent(data.getCommission().toPlainString());
            }
        });
    }

    private void getDynamic() {
        Call call = SnsRepository.getInstance().getShareService().animation(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<WithdrawalsDynamicModel>>() {
            @Override
            public void onSuccess(List<WithdrawalsDynamicModel> data) {
                dynamicList.clear();
                if (data != null) {
                    dynamicList.addAll(data);
                }
                recyclerAutoPoll.setVisibility(dynamicList.isEmpty() ? View.GONE : View.VISIBLE);
                recyclerAutoPoll.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void getShareList() {
        Call call = SnsRepository.getInstance().getShareService().shareUrlList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ShareBean>>() {
            @Override
            public void onSuccess(List<ShareBean> data) {
                shareList.clear();
                if (data != null) {
                    shareList.addAll(data);
                }
                selectLink = 0;
                shareAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getPosterList() {
        Call call = SnsRepository.getInstance().getShareService().sharePosterList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<SharePosterBean>>() {
            @Override
            public void onSuccess(List<SharePosterBean> data) {
                posterList.clear();
                if (data != null) {
                    posterList.addAll(data);
                }
                vpPoster.getAdapter().notifyDataSetChanged();
            }
        });
    }

    public void onViewClicked(View view) {
        Tracker.onClick(view);
        switch (view.getId()) {
            case R.id.tv_invite_accumulate:
                startActivity(new Intent(this, CommissionDetailsActivity.class));
                break;
            case R.id.tv_invite_withdraw:
                // 佣金提现
                Intent withdraw = new Intent(this, WithdrawActivity.class);
                withdraw.putExtra("withDrawType", false);
                startActivity(withdraw);
                break;
            case R.id.tv_invite_exchange:
                startActivity(new Intent(this, InviteExchangeActivity.class));
                break;
            case R.id.tv_invite_rule:
                nsMineContent.smoothScrollTo(0, tv_boys_rules.getVisibility() == View.VISIBLE
                        ? tv_boys_rules.getTop() : tv_gils_rules.getTop());
                break;
            case R.id.tv_invite_button:
                clShareDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.cl_share_dialog:
                clShareDialog.setVisibility(View.GONE);
                break;
            case R.id.tv_share_link:
                showShareType(false);
                break;
            case R.id.tv_share_poster:
                showShareType(true);
                break;
            case R.id.tv_share_wx_friend:
                shareToWx(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_share_circle:
                shareToWx(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.tv_copy_link:
                String url = shareUrl();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort("暂无分享内容");
                } else {
                    copy(url);
                }
                break;
            case R.id.tv_copy_code:
                String code = tvMyCode.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    copy(code);
                }
                break;
            case R.id.tv_binding_code:
                bindCode();
                break;
            default:
                break;
        }
    }

    private void showShareType(boolean poster) {
        isPoster = poster;
        lvLink.setVisibility(poster ? View.GONE : View.VISIBLE);
        vpPoster.setVisibility(poster ? View.VISIBLE : View.GONE);
        tvShareLink.setSelected(!poster);
        tvSharePoster.setSelected(poster);
    }

    private String shareUrl() {
        if (isPoster) {
            int index = vpPoster.getCurrentItem();
            return index < posterList.size() ? posterList.get(index).getShareUrl() : null;
        }
        return selectLink < shareList.size() ? shareList.get(selectLink).getUrl() : null;
    }

    private void shareToWx(int scene) {
        String url = shareUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("暂无分享内容");
            return;
        }
        IWXAPI api = Constants.wx_api != null ? Constants.wx_api
                : WXAPIFactory.createWXAPI(getApplicationContext(), Constants.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong("暂未安装微信");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        if (isPoster) {
            message.title = posterList.get(vpPoster.getCurrentItem()).getTilte();
        } else {
            message.title = shareList.get(selectLink).getTitle();
            message.description = shareList.get(selectLink).getDesc();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "invite" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        boolean sent = api.sendReq(req);
        KLog.i(TAG, "分享到微信：" + sent);
        if (sent) {
            clShareDialog.setVisibility(View.GONE);
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    private void bindCode() {
        String code = et_input_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入邀请码");
            return;
        }
        Call call = SnsRepository.getInstance().getShareService().reportSharCode(code);
        SnsRepository.getInstance().execute(call, new HttpCallBack<ShareCodeModel>() {
            @Override
            public void onSuccess(ShareCodeModel data) {
                ToastUtils.showShort("绑定成功");
                et_input_code.setText("");
                showShareCode(data);
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    private void copy(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("simple text", text));
        ToastUtils.showShort("复制成功");
    }

    /** 海报预览图，一页一张。 */
    private class PosterAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return posterList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtils.load(InviteRewardActivity.this, posterList.get(position).getPreviewImgUrl(), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /** 提现动态 */
    private class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView ivHead;
            final TextView tvNickName;
            final TextView tvMoney;

            Holder(View itemView) {
                super(itemView);
                ivHead = itemView.findViewById(R.id.iv_head);
                tvNickName = itemView.findViewById(R.id.tv_nick_name);
                tvMoney = itemView.findViewById(R.id.tv_money);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_text, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            WithdrawalsDynamicModel item = dynamicList.get(position);
            GlideUtils.loadRounded(InviteRewardActivity.this, item.getAvatar(), holder.ivHead);
            holder.tvNickName.setText(item.getNickname());
            holder.tvMoney.setText("成功提现" + item.getAmount() + "元");
        }

        @Override
        public int getItemCount() {
            return dynamicList.size();
        }
    }
}
