/*
 * Runs a nine-card lucky draw in a dialog. Tapping the start text flips every card face-down, and
 * each card except the middle one slides toward the centre and back; after that, all cards become
 * tappable. Tapping one card sends the draw request and spins that card. Once the spin has ended
 * and the reply is stored, revealCards shows the won card and turns the other eight to show the
 * remaining discount faces in shuffled order. The start text then becomes a button that opens
 * LuckyDrawResultDialog and hides the card area. The dialog listens on EventBus for
 * DismissDilaogEvent, so closing the result dialog, which posts that event, also closes this one.
 */
package com.caltebex.sns.ui.task.View.dialog.luckyDraw;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.LuckyDrawBean;
import com.caltebex.sns.event.DismissDilaogEvent;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 天降好运---显示抽卡界面
 */
public class LuckyDrawDialog extends DialogQueue implements View.OnClickListener {

    private final String TAG = "--LuckyDrawDialog";
    /**
     * Used for resources, the dp conversion and building the result dialog.
     */
    private Context context;

    /**
     * Card area; it is only made invisible when the result dialog opens, so this dialog stays open
     * until a DismissDilaogEvent reaches it.
     */
    private ConstraintLayout cl_content;
    private ImageView iv_close;
    /**
     * Nine cards with list indices 0–8. Index 4 never moves, and the offsets in
     * translationAnimator place 0–2 above it, 3 and 5 beside it and 6–8 below it.
     */
    private ImageView ivCard, ivCard1, ivCard2, ivCard3, ivCard4, ivCard5, ivCard6, ivCard7, ivCard8;
    private TextView tvStart;

    /**
     * Same order as the card ids in onClick, so a card's index here is the number passed to
     * openCardAnimator; revealCards removes the chosen card, leaving the other eight.
     */
    private List<ImageView> imageViewList;
    /**
     * Index n holds the face for discount n+1; revealCards drops the won discount's face and
     * shuffles the rest onto the other cards.
     */
    private List<Integer> discountList; // 随机显示的卡片折扣
    private LuckyDrawBean luckyDrawBean; // 抽卡信息

    /**
     * Set by onSuccess from the reply's discount. selectResource is drawn on the chosen card, and
     * normalResource is the face taken out of discountList so it is not shown twice. Both keep
     * their old value (0 at first) when the discount is outside 1–9.
     */
    private int selectResource, normalResource;
    private Runnable revealCards; // set when the chosen card has flipped

    //控件宽度
    private int intViewWidth = 0;
    //控件高度
    private int intViewHeight = 0;
    /**
     * Gap in px between cards, 10dp converted by dip2px; added to a card's size it gives one grid
     * step for translationAnimator.
     */
    private int intMargin = 0;


    public LuckyDrawDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky_draw);
        // A transparent window background lets the layout's own shape show; the width fills the
        // screen and the height follows the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside does not close this dialog; the close button or a DismissDilaogEvent
        // does.
        setCanceledOnTouchOutside(false);
        // Because the subscriber is sticky, a DismissDilaogEvent previously sent with postSticky
        // would be delivered as soon as this runs; dismiss() undoes the registration.
        EventBus.getDefault().register(this);

        initView();

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                LuckyDrawDialog.this.dismiss();
            }
        });
        // The start text shares this dialog's onClick with the cards until revealCards gives it
        // its own listener.
        tvStart.setOnClickListener(this);

        // Must follow initView, since the lists hold the views found there.
        addList();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        cl_content = findViewById(R.id.cl_content);
        iv_close = findViewById(R.id.iv_close);
        ivCard = findViewById(R.id.iv_card);
        ivCard1 = findViewById(R.id.iv_card1);
        ivCard2 = findViewById(R.id.iv_card2);
        ivCard3 = findViewById(R.id.iv_card3);
        ivCard4 = findViewById(R.id.iv_card4);
        ivCard5 = findViewById(R.id.iv_card5);
        ivCard6 = findViewById(R.id.iv_card6);
        ivCard7 = findViewById(R.id.iv_card7);
        ivCard8 = findViewById(R.id.iv_card8);

        tvStart = findViewById(R.id.tv_start);
    }

    /**
     * 添加数据
     */
    private void addList() {
        // Order must match the card ids in onClick and the cases in translationAnimator, because
        // both refer to cards by index.
        imageViewList = new ArrayList<>();
        imageViewList.add(ivCard);
        imageViewList.add(ivCard1);
        imageViewList.add(ivCard2);
        imageViewList.add(ivCard3);
        imageViewList.add(ivCard4);
        imageViewList.add(ivCard5);
        imageViewList.add(ivCard6);
        imageViewList.add(ivCard7);
        imageViewList.add(ivCard8);

        // Matches the onSuccess mapping, e.g. discount 1 removes icon_card_normal and discount 9
        // removes icon_card8_normal.
        discountList = new ArrayList<>();
        discountList.add(R.mipmap.icon_card_normal);
        discountList.add(R.mipmap.icon_card1_normal);
        discountList.add(R.mipmap.icon_card2_normal);
        discountList.add(R.mipmap.icon_card3_normal);
        discountList.add(R.mipmap.icon_card4_normal);
        discountList.add(R.mipmap.icon_card5_normal);
        discountList.add(R.mipmap.icon_card6_normal);
        discountList.add(R.mipmap.icon_card7_normal);
        discountList.add(R.mipmap.icon_card8_normal);
    }

    /**
     * 添加监听
     */
    private void addListener() {
        // Each of the eight moving cards calls this when its animation ends, and each call sets
        // all nine listeners, the unmoved centre card's included; repeated calls just set the same
        // listener again.
        ivCard.setOnClickListener(this);
        ivCard1.setOnClickListener(this);
        ivCard2.setOnClickListener(this);
        ivCard3.setOnClickListener(this);
        ivCard4.setOnClickListener(this);
        ivCard5.setOnClickListener(this);
        ivCard6.setOnClickListener(this);
        ivCard7.setOnClickListener(this);
        ivCard8.setOnClickListener(this);
    }

    /**
     * 移除监听
     */
    private void removeListener() {
        ivCard.setOnClickListener(null);
        ivCard1.setOnClickListener(null);
        ivCard2.setOnClickListener(null);
        ivCard3.setOnClickListener(null);
        ivCard4.setOnClickListener(null);
        ivCard5.setOnClickListener(null);
        ivCard6.setOnClickListener(null);
        ivCard7.setOnClickListener(null);
        ivCard8.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
       Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start:
                // Sizes are read at tap time, after layout has run, and set the distance each
                // outer card travels.
                intViewWidth = ivCard.getMeasuredWidth();
                intViewHeight = ivCard.getMeasuredHeight();
                // Example: at density 3, 10dp becomes 30px, so with 200px-wide cards a corner card
                // moves 230px sideways.
                intMargin = dip2px(context, 10);
                tvStart.setVisibility(View.VISIBLE);
                tvStart.setText("请点击翻牌");
                tvStart.setTextColor(context.getResources().getColor(R.color.red));
                tvStart.setBackground(null);
                // All nine cards start animating together.
                for (int number = 0; number < 9; number++) {
                    rotationAnimator(number);
                }
                break;
            case R.id.iv_card:
                // The request goes out and the card spins at the same moment; revealCards waits
                // for whichever of the two finishes last.
                initiateLuckyDraw();
                openCardAnimator(0);
                break;
            case R.id.iv_card1:
                initiateLuckyDraw();
                openCardAnimator(1);
                break;
            case R.id.iv_card2:
                initiateLuckyDraw();
                openCardAnimator(2);
                break;
            case R.id.iv_card3:
                initiateLuckyDraw();
                openCardAnimator(3);
                break;
            case R.id.iv_card4:
                initiateLuckyDraw();
                openCardAnimator(4);
                break;
            case R.id.iv_card5:
                initiateLuckyDraw();
                openCardAnimator(5);
                break;
            case R.id.iv_card6:
                initiateLuckyDraw();
                openCardAnimator(6);
                break;
            case R.id.iv_card7:
                initiateLuckyDraw();
                openCardAnimator(7);
                break;
            case R.id.iv_card8:
                initiateLuckyDraw();
                openCardAnimator(8);
                break;
            default:
                break;
        }

    }

    /**
     * 打开卡片动画
     *
     * @param CardNumber 操作卡片编号
     */
    private void openCardAnimator(final int CardNumber) {
        // Cards stop taking taps as soon as one is chosen, so a second tap cannot send another
        // request or spin another card.
        removeListener();
        // A full 0→360 turn over one second leaves the card facing front again, still showing the
        // back until revealCards swaps its image.
        ObjectAnimator floatAnimator = ObjectAnimator.ofFloat(imageViewList.get(CardNumber), "rotationY", 0, 360);
        floatAnimator.setDuration(1000);
        floatAnimator.start();
        // Attaching the listener after start() still catches the end, since the animation cannot
        // finish before this method returns on the main thread.
        floatAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //移除监听
                removeListener();

                // Created on the main thread, so the posted runnable updates the views there.
                Handler handler1 = new Handler();
                // The cards turn once the draw's reply is here: a reply that comes after the flip
                // turns them itself.
                revealCards = new Runnable() {
                    @Override
                    public void run() {
                        if (imageViewList.get(CardNumber) != null) {
                            //设置选择后的卡片和折扣
                            imageViewList.get(CardNumber).setImageResource(selectResource);
                            // remove(int) takes the card out by position, so only the other eight
                            // are turned below; choosing card 3 leaves cards 0, 1, 2, 4, 5, 6, 7,
                            // 8 at indices 0–7.
                            imageViewList.remove(CardNumber);
                            try {
                                // indexOf gives -1 when normalResource is absent (for example
                                // still 0), and remove(-1) throws IndexOutOfBoundsException. That
                                // exception is caught, so the list then keeps all nine faces.
                                discountList.remove(discountList.indexOf(normalResource));
                            } catch (Exception e) {
                                //如果没有找到对应位图，则会捕获到异常
                            }
                            // 打乱折扣卡片的位置
                            Collections.shuffle(discountList);

                            //翻转其余卡片，并显示打乱后的折扣卡片
                            for (int m = 0; m < imageViewList.size(); m++) {
                                //折扣卡片开始翻转
                                ObjectAnimator floatAnimator1 = ObjectAnimator.ofFloat(imageViewList.get(m), "rotationY", -180, 0);
                                // The one-second flip matches the one-second delay below, so each
                                // new face appears just as its card finishes turning.
                                floatAnimator1.setDuration(1000);
                                floatAnimator1.start();

                                // 延时1000毫秒后显示折扣图片
                                Handler handler2 = new Handler();
                                // Copied into an effectively final local so the delayed runnable
                                // sees this iteration's index.
                                int finalM = m;
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Remaining card m shows face m of the shuffled list.
                                        if (finalM < discountList.size()) {

                                            //显示对应折扣图片
                                            imageViewList.get(finalM).setImageResource(discountList.get(finalM));

                                            // This block runs once per revealed card; repeating it
                                            // sets the same text, look and listener each time.
                                            tvStart.setVisibility(View.VISIBLE);
                                            tvStart.setBackground(context.getResources().getDrawable(R.drawable.bg_status_layout_video));
                                            tvStart.setText("立即获取");
                                            tvStart.setTextColor(context.getResources().getColor(R.color.white));
                                            // Replaces this dialog as the start text's listener,
                                            // so later taps open the result dialog instead of
                                            // dealing again.
                                            tvStart.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Tracker.onClick(v);
                                                    //弹出抽卡结果弹窗
                                                    new LuckyDrawResultDialog(context, luckyDrawBean).show();
                                                    // Only the card area is hidden; this dialog stays
                                                    // registered and closes when the result dialog's
                                                    // dismiss posts DismissDilaogEvent.
                                                    cl_content.setVisibility(View.INVISIBLE);
                                                }
                                            });
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                };
                // Covers a reply that arrived before the spin ended; onSuccess then found
                // revealCards still null and posted nothing.
                if (luckyDrawBean != null) {
                    handler1.postDelayed(revealCards, 300);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    /**
     * @param number 操作卡片编号
     *               开始抽卡动画
     */
    private void rotationAnimator(final int number) {
        // Every card pivots on the centre computed from the first card's measured size.
        imageViewList.get(number).setPivotX(ivCard.getMeasuredWidth() / 2);
        imageViewList.get(number).setPivotY(ivCard.getMeasuredHeight() / 2);

        //从-180到-90自旋转---半程动画
        ObjectAnimator floatAnimator1 = ObjectAnimator.ofFloat(imageViewList.get(number), "rotationY", -180, -90);
        floatAnimator1.setDuration(350);

        //从-90到0自旋转---半程动画
        ObjectAnimator floatAnimator2 = ObjectAnimator.ofFloat(imageViewList.get(number), "rotationY", -90, 0);
        floatAnimator2.setDuration(350);

        //动画集合，以序列方式播放
        final AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(floatAnimator1).before(floatAnimator2);

        //更换卡面的handler
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageViewList.get(number).setImageResource(R.mipmap.icon_turn_card);
            }
        }, 100);

        // Card 4 only flips; translationAnimator has no case for it and would return null.
        if (number == 4) {
            mAnimatorSet.start();
        } else {
            //判断移动的方向
            AnimatorSet animatorSet = translationAnimator(number);
            final AnimatorSet animatorSet2 = new AnimatorSet();
            // Flip first, then gather and spread: 700 + 800 + 800 = 2300ms before addListener
            // runs.
            animatorSet2.play(mAnimatorSet).before(animatorSet);
            animatorSet2.start();

            animatorSet2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //添加监听
                    addListener();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * @param number 操作卡片编号
     *               判断移动方向
     */
    private AnimatorSet translationAnimator(int number) {
        // Each outer card moves one grid step toward card 4: positive X for the left column,
        // negative for the right; positive Y for the top row, negative for the bottom.
        switch (number) {
            case 0:
                return takeBackAnimator(imageViewList.get(number), true, intViewWidth + intMargin, true, intViewHeight + intMargin);
            case 1:
                return takeBackAnimator(imageViewList.get(number), false, 0, true, intViewHeight + intMargin);
            case 2:
                return takeBackAnimator(imageViewList.get(number), true, -(intViewWidth + intMargin), true, intViewHeight + intMargin);
            case 3:
                return takeBackAnimator(imageViewList.get(number), true, intViewWidth + intMargin, false, intViewHeight + intMargin);
            case 5:
                return takeBackAnimator(imageViewList.get(number), true, -(intViewWidth + intMargin), false, 0);
            case 6:
                return takeBackAnimator(imageViewList.get(number), true, intViewWidth + intMargin, true, -(intViewHeight + intMargin));
            case 7:
                return takeBackAnimator(imageViewList.get(number), false, 0, true, -(intViewHeight + intMargin));
            case 8:
                return takeBackAnimator(imageViewList.get(number), true, -(intViewWidth + intMargin), true, -(intViewHeight + intMargin));
            default:
                // Card 4 never reaches here, since rotationAnimator handles it first.
                return null;
        }
    }

    /**
     * 收回动画
     *
     * @param view  操作控件
     * @param isX   是否在X轴移动
     * @param MoveX x轴移动距离
     * @param isY   是否在Y轴移动
     * @param MoveY y轴移动距离
     */
    public AnimatorSet takeBackAnimator(View view, boolean isX, int MoveX, boolean isY, int MoveY) {
        ObjectAnimator objectAnimatorX = null;
        ObjectAnimator objectAnimatorY = null;
        if (isX) {
            objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", 0, MoveX);
        }

        if (isY) {
            objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", 0, MoveY);
        }

        // Only the enabled axes go into the set; every caller in translationAnimator enables at
        // least one.
        final AnimatorSet upAnimatorSet = new AnimatorSet();
        if (isX && isY) {
            upAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        } else if (isX) {
            upAnimatorSet.playTogether(objectAnimatorX);
        } else if (isY) {
            upAnimatorSet.playTogether(objectAnimatorY);
        }

        // A duration set on the AnimatorSet overrides its children's, so both axes move for 800ms.
        upAnimatorSet.setDuration(800);

        final AnimatorSet downAnimatorSet = spreadAnimator(view, isX, MoveX, isY, MoveY);

        final AnimatorSet backAnimatorSet = new AnimatorSet();
        // Gathering toward the centre plays first, then the reverse move returns the card to
        // translation 0.
        backAnimatorSet.play(upAnimatorSet).before(downAnimatorSet);
        return backAnimatorSet;
    }

    /**
     * 恢复原来位置的动画
     *
     * @param view  操作控件
     * @param isX   是否在X轴移动
     * @param MoveX x轴移动距离
     * @param isY   是否在Y轴移动
     * @param MoveY y轴移动距离
     */
    public AnimatorSet spreadAnimator(View view, boolean isX, int MoveX, boolean isY, int MoveY) {
        // Each enabled axis goes from its offset back to 0, so the card ends where the layout
        // placed it.
        ObjectAnimator objectAnimatorX = null;
        ObjectAnimator objectAnimatorY = null;
        if (isX) {
            objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", MoveX, 0);
        }

        if (isY) {
            objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", MoveY, 0);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        if (isX && isY) {
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        } else if (isX) {
            animatorSet.playTogether(objectAnimatorX);
        } else if (isY) {
            animatorSet.playTogether(objectAnimatorY);
        }
        animatorSet.setDuration(800);
        return animatorSet;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param dpValue dp值
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 请求接口获取抽卡结果
     */
    private void initiateLuckyDraw() {
        // The current time in milliseconds is the request's only argument.
        Call call = SnsRepository.getInstance().getLuckDrawService().luckDrawAction(System.currentTimeMillis());
        // Only onSuccess is overridden; until a non-null reply arrives, nothing is stored and
        // revealCards is not posted from here.
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LuckyDrawBean>() {
            @Override
            public void onSuccess(LuckyDrawBean data) {
                if (data != null) {
                    luckyDrawBean = data;
                    // Discount n picks the (n-1)th image pair; e.g. 5 gives icon_card4_select for
                    // the chosen card and removes icon_card4_normal from the faces.
                    switch (luckyDrawBean.getDiscount()) {
                        case 1:
                            selectResource = R.mipmap.icon_card_select;
                            normalResource = R.mipmap.icon_card_normal;
                            break;
                        case 2:
                            selectResource = R.mipmap.icon_card1_select;
                            normalResource = R.mipmap.icon_card1_normal;
                            break;
                        case 3:
                            selectResource = R.mipmap.icon_card2_select;
                            normalResource = R.mipmap.icon_card2_normal;
                            break;
                        case 4:
                            selectResource = R.mipmap.icon_card3_select;
                            normalResource = R.mipmap.icon_card3_normal;
                            break;
                        case 5:
                            selectResource = R.mipmap.icon_card4_select;
                            normalResource = R.mipmap.icon_card4_normal;
                            break;
                        case 6:
                            selectResource = R.mipmap.icon_card5_select;
                            normalResource = R.mipmap.icon_card5_normal;
                            break;
                        case 7:
                            selectResource = R.mipmap.icon_card6_select;
                            normalResource = R.mipmap.icon_card6_normal;
                            break;
                        case 8:
                            selectResource = R.mipmap.icon_card7_select;
                            normalResource = R.mipmap.icon_card7_normal;
                            break;
                        case 9:
                            selectResource = R.mipmap.icon_card8_select;
                            normalResource = R.mipmap.icon_card8_normal;
                            break;
                        default:
                            break;
                    }
                    if (revealCards != null) {
                        // Same 300ms delay as the post made when the spin ends second.
                        new Handler().postDelayed(revealCards, 300);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering before the post keeps this dialog from receiving its own event and
        // dismissing again; the check lets a second dismiss skip unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Other registered DismissDilaogEvent subscribers receive this.
        EventBus.getDefault().post(new DismissDilaogEvent());
    }

    /**
     * 接收关闭弹窗消息，触发关闭弹窗
     * @param event 关闭弹窗消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissDilaogEvent event) {
        // The subscription runs this on the main thread; dismiss unregisters, so one instance
        // handles at most one event.
        dismiss();
    }
}
