/*
 * Shows the outcome of a lucky draw from the LuckyDrawBean passed in: the prize name, the
 * struck-through original price, the current price, and the discount as text and card image. The
 * bean must be non-null, since onCreate reads it right away through initData. The commit button
 * opens RechargeDialog with the bean's name, pid and two pay values, then closes this dialog. Each
 * dismiss posts DismissDilaogEvent, which closes the still-open LuckyDrawDialog.
 */
package com.caltebex.sns.ui.task.View.dialog.luckyDraw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.LuckyDrawBean;
import com.caltebex.sns.event.DismissDilaogEvent;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.task.View.dialog.RechargeDialog;

import org.greenrobot.eventbus.EventBus;

public class LuckyDrawResultDialog extends DialogQueue implements View.OnClickListener {

    private final String TAG = "--LuckyDrawResultDialog";
    private Context context;

    private TextView tv_discount;
    private ImageView iv_discount;
    private TextView tv_diamond_num;
    private TextView tv_original_price;
    private TextView tv_current_price;
    private TextView tv_commit;
    private ImageView iv_close;

    /**
     * Read in initData and on commit; never replaced after construction.
     */
    private LuckyDrawBean luckyDrawBean;

    public LuckyDrawResultDialog(Context context,LuckyDrawBean luckyDrawBean) {
        super(context);
        this.context = context;
        this.luckyDrawBean = luckyDrawBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky_draw_result);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the draw dialog, a touch outside closes this one.
        setCanceledOnTouchOutside(true);

        initView();

        // Must follow initView, because it writes into the views found there.
        initData();
    }

    /**
     * 数据初始化
     */
    private void initData() {

        tv_diamond_num.setText(luckyDrawBean.getName()); // 钻石数量text
        // Both prices get the suffix "元"; only the original price is struck through.
        tv_original_price.setText(luckyDrawBean.getShowPrice() + "元"); // 原价text
        tv_current_price.setText(luckyDrawBean.getPrice() + "元"); // 现价text
        // OR-ing keeps the existing paint flags and adds the strike-through.
        tv_original_price.setPaintFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //给text加上删除线
        // Same 1–9 mapping as LuckyDrawDialog.onSuccess, so this image matches the chosen card;
        // other values leave the layout's default text and image.
        switch (luckyDrawBean.getDiscount()) {
            case 1:
                tv_discount.setText("一折");
                iv_discount.setImageResource(R.mipmap.icon_card_select);
                break;
            case 2:
                tv_discount.setText("二折");
                iv_discount.setImageResource(R.mipmap.icon_card1_select);
                break;
            case 3:
                tv_discount.setText("三折");
                iv_discount.setImageResource(R.mipmap.icon_card2_select);
                break;
            case 4:
                tv_discount.setText("四折");
                iv_discount.setImageResource(R.mipmap.icon_card3_select);
                break;
            case 5:
                tv_discount.setText("五折");
                iv_discount.setImageResource(R.mipmap.icon_card4_select);
                break;
            case 6:
                tv_discount.setText("六折");
                iv_discount.setImageResource(R.mipmap.icon_card5_select);
                break;
            case 7:
                tv_discount.setText("七折");
                iv_discount.setImageResource(R.mipmap.icon_card6_select);
                break;
            case 8:
                tv_discount.setText("八折");
                iv_discount.setImageResource(R.mipmap.icon_card7_select);
                break;
            case 9:
                tv_discount.setText("九折");
                iv_discount.setImageResource(R.mipmap.icon_card8_select);
                break;
            default:
                break;
        }
    }


    private void initView() {
        tv_discount = findViewById(R.id.tv_discount);
        iv_discount = findViewById(R.id.iv_discount);
        tv_diamond_num = findViewById(R.id.tv_diamond_num);
        tv_original_price = findViewById(R.id.tv_original_price);
        tv_current_price = findViewById(R.id.tv_current_price);
        tv_commit = findViewById(R.id.tv_commit);
        iv_close = findViewById(R.id.iv_close);

        // Both buttons go through this dialog's onClick, which switches on the view id.
        tv_commit.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       Tracker.onClick(v);

        switch (v.getId()) {
            case R.id.iv_close: // 关闭弹窗
                dismiss();
                break;
            case R.id.tv_commit: // 弹出支付框
                // pid becomes a String by concatenation; the recharge dialog is shown before this
                // one closes.
                new RechargeDialog(this.context,
                        luckyDrawBean.getName(),
                        luckyDrawBean.getPid() + "",
                        luckyDrawBean.getWxPay(),
                        luckyDrawBean.getAliPay()).show();
                // Dismissing here also posts DismissDilaogEvent, which closes the draw dialog
                // behind it.
                dismiss();
                break;
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // LuckyDrawDialog is still registered with its card area hidden, so this event is what
        // closes it.
        EventBus.getDefault().post(new DismissDilaogEvent());
    }
}
