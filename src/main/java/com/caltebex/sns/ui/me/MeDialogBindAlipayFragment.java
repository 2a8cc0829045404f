/*
 * Shows a dialog where the user enters or edits a payment account and submits it to the user
 * service, while a separate request fills in the verified real name. AlipayDialog builds its own
 * Dialog from the layout instead of using the fragment's view, so it works on an instance that was
 * never attached; onCreateView inflates the same layout only when the fragment is hosted. After a
 * submit, the result is posted on the default EventBus as an EarnMessage (0 on success, the
 * server's error code on failure), and the dialog closes in both cases. Two static helpers test
 * text against a phone-number pattern and an email pattern.
 */
package com.caltebex.sns.ui.me;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.VerifyIdCardInfoBean;
import com.caltebex.sns.event.EarnMessage;
import com.caltebex.sns.data.http.model.ApiBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MeDialogBindAlipayFragment extends Fragment {
    /**
     * These fields are replaced on each AlipayDialog call, which creates a new dialog and a new
     * view every time.
     */
    View view;
    Context mContext;
    TextView tvSubmit, tvUserRealName;
    EditText etAccount;
    private static String TAG = "SNS--MeDialogBindAlipayFragment";
    Dialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_dialog_bind_alipay, container, false);
    }

    public void AlipayDialog(Context context, String strAlipayAccount) {
        dialog = new Dialog(context);
        // Inflated with a null parent, so the size parameters on the layout root are ignored; the
        // window layout set below decides the width.
        view = View.inflate(context, R.layout.fragment_me_dialog_bind_alipay, null);

        mContext = view.getContext();
        dialog.setContentView(view);
        etAccount = view.findViewById(R.id.etAccount);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        tvUserRealName = view.findViewById(R.id.tv_user_real_name);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //ダイアログのレイアウトを設定します。
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown before the name request runs, so the real-name label fills in later,
        // once the response arrives.
        dialog.show();
        getIdCareInfo();

        // A null account leaves the field at its layout default.
        if (strAlipayAccount != null) {
            etAccount.setText(strAlipayAccount);
        }
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String strZhifubaoAccount = etAccount.getText().toString();
                // Only emptiness is checked, so whitespace-only text is sent as is; neither static
                // validator is applied here.
                if (strZhifubaoAccount.isEmpty()) {
                    ToastUtils.showLong("请输入支付宝账号");
                    return;
                }
                Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserService().updateAliPayAccount(strZhifubaoAccount);
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort("绑定成功");
                        // Success posts code 0 and failure posts the server's error code, so
                        // subscribers tell the two outcomes apart by the code.
                        EventBus.getDefault().post(new EarnMessage(0));
                        dialog.cancel();
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong("绑定失败：" + message);
                        EventBus.getDefault().post(new EarnMessage(errCode));
                        dialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * 查询用户信息
     */
    private void getIdCareInfo() {
        Call<ApiBean<VerifyIdCardInfoBean>> call = SnsRepository.getInstance().getUserService().verifyIdcardInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<VerifyIdCardInfoBean>() {
            @Override
            public void onSuccess(VerifyIdCardInfoBean data) {
                // Null data or an empty name returns early, which leaves the label at its layout
                // text.
                if (data == null) {
                    return;
                }
                KLog.i(TAG, "数据返回：" + data.getRealName() + "," + data.getVerifyldcard());
                if (TextUtils.isEmpty(data.getRealName())) {
                    return;
                }
                tvUserRealName.setText("实名认证姓名:" + data.getRealName());
            }
        });
    }

    /**
     * 验证电话
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches exactly 11 digits: a 1, then a digit from 3 to 9, then eight more. For example,
        // 13812345678 matches, while 12812345678 and 1381234567 do not. The pattern is compiled
        // again on every call.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证邮箱
     */
    public static boolean isEmailNO(String email) {
        // Uses the platform's email-address pattern; matches() requires the whole string to fit,
        // so leading or trailing spaces fail.
        Pattern p = android.util.Patterns.EMAIL_ADDRESS;
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
