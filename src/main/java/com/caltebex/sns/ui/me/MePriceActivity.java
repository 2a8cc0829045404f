/*
 * Shows and edits the current user's three prices: per text message, per voice minute and per
 * video minute. On creation it fetches the user's current prices into the labels and, in a
 * separate request, the server's lists of selectable price options. Each setting handler opens an
 * option dialog. The dialog's labels come from the fetched list, or from a fixed fallback list
 * when that list is absent or empty. The chosen position is mapped to an amount, shown, and sent
 * to the server. The three price fields and the three option arrays are shared between the fetch
 * callbacks and the dialog handlers.
 */
package com.caltebex.sns.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.OptionListDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class MePriceActivity extends BaseActivity {

    private final String TAG = "SNS--MePriceActivity";

    @BindView(R.id.tv_text_price)
    TextView tvTextPrice;
    @BindView(R.id.tv_voice_price)
    TextView tvVoicePrice;
    @BindView(R.id.tv_video_price)
    TextView tvVideoPrice;

    /**
     * Labels shown in each dialog. Each list is cleared and rebuilt every time its dialog opens,
     * so a clicked position always lines up with the current option array or fallback list.
     */
    private java.util.List<String> textPriceList = new ArrayList<>();
    private List<String> voicePriceList = new ArrayList<>();
    private List<String> videoPriceList = new ArrayList<>();

    /**
     * Current prices in diamonds. They are set by the user info fetch, overwritten by each dialog
     * selection, and read again by the success toasts when the server replies.
     */
    private int priceImInt;
    private int priceVoiceInt;
    private int priceVideoInt;

    /**
     * Kept as the dialog context for use inside the anonymous callbacks.
     */
    private Activity activity;
    /**
     * Option arrays from the price-list request, each holding objects with a display name and an
     * amount. They stay null until that request succeeds.
     */
    private JSONArray textPriceArray;
    private JSONArray voicePriceArray;
    private JSONArray videoPriceArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because the bindings look up the price
        // TextViews inside it.
        setContentView(R.layout.activity_me_price);
        ButterKnife.bind(this);
        activity = this;
        initTitle("收费设置");
        // Runs after binding so the response callbacks can write into the bound labels.
        initData();
    }

    /**
     * Fires two independent requests with no ordering between them: one for the current prices and
     * one for the price options. A dialog opened before the options arrive uses its fallback list.
     */
    private void initData() {
        Call call = SnsRepository.getInstance().getUserService().myUserInfoSimple(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                KLog.i(TAG, new Gson().toJson(data));
                // Each label gets the amount followed by its unit suffix; for example, a message
                // price of 3 shows as 3钻/条消息.
                priceImInt = data.getPriceMesg();
                tvTextPrice.setText(priceImInt + "钻/条消息");

                priceVideoInt = data.getPriceVideo();
                tvVideoPrice.setText(priceVideoInt + "钻/分钟");

                priceVoiceInt = data.getPriceVoice();
                tvVoicePrice.setText(priceVoiceInt + "钻/分钟");
            }
        });

        Call priceList = SnsRepository.getInstance().getSystemService().getPriceList();
        SnsRepository.getInstance().execute(priceList, new HttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Each list is read as a string field and then parsed separately into an array.
                textPriceArray = JSON.parseArray(data.getString("textPriceList"));
                voicePriceArray = JSON.parseArray(data.getString("voicePriceList"));
                videoPriceArray = JSON.parseArray(data.getString("videoPriceList"));
                // Logging only; nothing here touches the UI, because the arrays are read only when
                // a dialog opens.
                KLog.i(TAG, textPriceArray);
                KLog.i(TAG, voicePriceArray);
                KLog.i(TAG, videoPriceArray);
            }

            @Override
            public void onError(int errCode, String message) {
                // On error the arrays keep their previous values, which are null on first load, so
                // the dialogs fall back to their fixed lists.
                KLog.i(TAG, errCode + "," + message);
            }
        });

    }

    /**
     * Builds the message-price labels, shows the dialog and handles the pick.
     */
    private void setPriceImMenuDialog() {
        textPriceList.clear();
        // Server options are used only when present and non-empty. Otherwise seven fixed labels
        // from free to 6 are used, and each one's position equals its price.
        if (textPriceArray != null && textPriceArray.size() > 0) {
            for (int i = 0; i < textPriceArray.size(); i++) {
                JSONObject jsonObject = textPriceArray.getJSONObject(i);
                textPriceList.add(jsonObject.getString("name"));
            }
        } else {
            textPriceList.add("免费");
            textPriceList.add("1钻/条消息");
            textPriceList.add("2钻/条消息");
            textPriceList.add("3钻/条消息");
            textPriceList.add("4钻/条消息");
            textPriceList.add("5钻/条消息");
            textPriceList.add("6钻/条消息");
        }
        // A new dialog is created on every open, using the freshly built label list.
        OptionListDialog dialog = new OptionListDialog(activity, textPriceList);
        dialog.show();

        dialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int position) {
                ToastUtils.showLong("修改成功");

                // The server amount is used when the picked position exists in the option array.
                // Because the labels were built from that same array in order, a pick from a
                // server list always reads its own entry. Otherwise the switch maps position to
                // price; for example, position 4 gives 4.
                if (textPriceArray != null && textPriceArray.size() > position) {
                    JSONObject jsonObject = textPriceArray.getJSONObject(position);
                    priceImInt = jsonObject.getIntValue("amount");
                } else {
                    switch (position) {
                        case 0: // 免费
                            priceImInt = 0;
                            break;
                        case 1:
                            priceImInt = 1;
                            break;
                        case 2:
                            priceImInt = 2;
                            break;
                        case 3:
                            priceImInt = 3;
                            break;
                        case 4:
                            priceImInt = 4;
                            break;

                        case 5:
                            priceImInt = 5;
                            break;

                        case 6:
                            priceImInt = 6;
                            break;
                    }
                }

                KLog.i(TAG, priceImInt + "钻/条消息");
                // The label shows the new price right away, before the server request below
                // completes.
                tvTextPrice.setText(priceImInt + "钻/条消息");

                // Only the chosen amount is sent. The confirming toast appears only on success,
                // and it reads the price field at that moment.
                Call call = SnsRepository.getInstance().getUserService().modifyPriceMesg(priceImInt);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort("设置价格为" + priceImInt + "钻/条消息");
                    }
                });
            }
        });
    }

    /**
     * Same flow as the message dialog, but the fallback is a twelve-entry per-minute list.
     */
    private void setPriceVoiceMenuDialog() {
        voicePriceList.clear();
        if (voicePriceArray != null && voicePriceArray.size() > 0) {
            for (int i = 0; i < voicePriceArray.size(); i++) {
                JSONObject jsonObject = voicePriceArray.getJSONObject(i);
                voicePriceList.add(jsonObject.getString("name"));
            }
        } else {

            voicePriceList.add("免费");
            voicePriceList.add("1钻/分钟");
            voicePriceList.add("5钻/分钟");
            voicePriceList.add("10钻/分钟");
            voicePriceList.add("15钻/分钟");
            voicePriceList.add("20钻/分钟");
            voicePriceList.add("25钻/分钟");
            voicePriceList.add("30钻/分钟");
            voicePriceList.add("35钻/分钟");
            voicePriceList.add("40钻/分钟");
            voicePriceList.add("45钻/分钟");
            voicePriceList.add("50钻/分钟");
        }
        OptionListDialog dialog = new OptionListDialog(activity, voicePriceList);
        dialog.show();
        dialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int positon) {
                ToastUtils.showLong("修改成功");

                // Fallback mapping: position 0 is free, position 1 is 1, and positions 2 to 11
                // give 5 times (position minus 1). For example, position 3 gives 10 and position
                // 11 gives 50.
                if (voicePriceArray != null && voicePriceArray.size() > positon) {
                    JSONObject jsonObject = voicePriceArray.getJSONObject(positon);
                    priceVoiceInt = jsonObject.getIntValue("amount");
                } else {
                    switch (positon) {
                        case 0://免费
                            priceVoiceInt = 0;
                            break;
                        case 1: // 1钻/分钟
                            priceVoiceInt = 1;
                            break;
                        case 2:
                            priceVoiceInt = 5;
                            break;
                        case 3:
                            priceVoiceInt = 10;
                            break;
                        case 4:
                            priceVoiceInt = 15;
                            break;

                        case 5:
                            priceVoiceInt = 20;
                            break;

                        case 6:
                            priceVoiceInt = 25;
                            break;

                        case 7:
                            priceVoiceInt = 30;
                            break;

                        case 8:
                            priceVoiceInt = 35;
                            break;

                        case 9:
                            priceVoiceInt = 40;
                            break;

                        case 10:
                            priceVoiceInt = 45;
                            break;

                        case 11:
                            priceVoiceInt = 50;
                            break;
                    }
                }

                // The label updates before the request, as in the message dialog.
                tvVoicePrice.setText(priceVoiceInt + "钻/分钟");

                Call call = SnsRepository.getInstance().getUserService().modifyPriceVoice(priceVoiceInt);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort("设置价格为" + priceVoiceInt + "钻/分钟");
                    }
                });
            }
        });
    }


    /**
     * Same flow again, with a fifteen-entry fallback list that extends the voice steps to 60, 70
     * and 80.
     */
    private void setPriceVideoMenuDialog() {
        videoPriceList.clear();
        if (videoPriceArray != null && videoPriceArray.size() > 0) {
            for (int i = 0; i < videoPriceArray.size(); i++) {
                JSONObject jsonObject = videoPriceArray.getJSONObject(i);
                videoPriceList.add(jsonObject.getString("name"));
            }
        } else {
            videoPriceList.add("免费");
            videoPriceList.add("1钻/分钟");
            videoPriceList.add("5钻/分钟");
            videoPriceList.add("10钻/分钟");
            videoPriceList.add("15钻/分钟");
            videoPriceList.add("20钻/分钟");
            videoPriceList.add("25钻/分钟");
            videoPriceList.add("30钻/分钟");
            videoPriceList.add("35钻/分钟");
            videoPriceList.add("40钻/分钟");
            videoPriceList.add("45钻/分钟");
            videoPriceList.add("50钻/分钟");
            videoPriceList.add("60钻/分钟");
            videoPriceList.add("70钻/分钟");
            videoPriceList.add("80钻/分钟");
        }
        OptionListDialog dialog = new OptionListDialog(activity, videoPriceList);
        dialog.show();

        dialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int positon) {
                ToastUtils.showLong("修改成功");
                if (videoPriceArray != null && videoPriceArray.size() > positon) {
                    JSONObject jsonObject = videoPriceArray.getJSONObject(positon);
                    priceVideoInt = jsonObject.getIntValue("amount");
                } else {
                    // Positions 0 to 11 map as in the voice dialog; positions 12, 13 and 14 give
                    // 60, 70 and 80.
                    switch (positon) {
                        case 0://免费
                            priceVideoInt = 0;
                            break;
                        case 1: // 1钻/分钟
                            priceVideoInt = 1;
                            break;
                        case 2:
                            priceVideoInt = 5;
                            break;
                        case 3:
                            priceVideoInt = 10;
                            break;
                        case 4:
                            priceVideoInt = 15;
                            break;

                        case 5:
                            priceVideoInt = 20;
                            break;

                        case 6:
                            priceVideoInt = 25;
                            break;

                        case 7:
                            priceVideoInt = 30;
                            break;

                        case 8:
                            priceVideoInt = 35;
                            break;

                        case 9:
                            priceVideoInt = 40;
                            break;

                        case 10:
                            priceVideoInt = 45;
                            break;

                        case 11:
                            priceVideoInt = 50;
                            break;

                        case 12:
                            priceVideoInt = 60;
                            break;

                        case 13:
                            priceVideoInt = 70;
                            break;

                        case 14:
                            priceVideoInt = 80;
                            break;
                    }
                }
                // The label updates immediately, and the request below reports success only
                // through its toast.
                tvVideoPrice.setText(priceVideoInt + "钻/分钟");

                Call call = SnsRepository.getInstance().getUserService().modifyPriceVideo(priceVideoInt);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort("设置价格为" + priceVideoInt + "钻/分钟");
                    }
                });
            }
        });
    }

    /**
     * Each entry point ignores the clicked View and opens the matching dialog. The View parameter
     * gives these methods the single-View signature of a click handler.
     */
    public void TextPriceSetting(View view) {
        setPriceImMenuDialog();
    }

    public void VoicePriceSetting(View view) {
        setPriceVoiceMenuDialog();
    }

    public void VideoPriceSetting(View view) {
        setPriceVideoMenuDialog();
    }
}
