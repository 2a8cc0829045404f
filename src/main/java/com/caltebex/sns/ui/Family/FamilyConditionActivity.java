/*
 * Reads and edits one family's application conditions: either the default option (condit 0) or
 * custom minimum levels for men and women (condit 1). getData loads the current values and sets
 * the checkboxes and level fields. onCheckedChanged makes the two checkboxes exclusive, sets
 * condit, and enables the level fields only for the custom option. The title's submit action
 * checks the levels in custom mode, sends fid, condit and both levels, and closes the screen on
 * success.
 */
package com.caltebex.sns.ui.Family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyConditionBean;
import com.caltebex.sns.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class FamilyConditionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private final String TAG = "SNS--FamilyConditionActivity";
    @BindView(R.id.cb_default)
    CheckBox cbDefault;
    @BindView(R.id.cb_custom)
    CheckBox cbCustom;
    @BindView(R.id.et_man_level)
    EditText etManLevel;
    @BindView(R.id.et_woman_level)
    EditText etWomanLevel;
    /**
     * 0 for the default option, 1 for custom; it stays 0 until the server response or a checkbox
     * change sets it.
     */
    private int condit = 0;
    /**
     * Filled by getData; in default mode these values are sent unchanged, because the fields are
     * parsed only in custom mode.
     */
    private int boyCondit;
    private int girlCondit;
    private int fid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_condition);
        ButterKnife.bind(this);
        // The listeners are attached before getData, so the setChecked calls in the response also
        // pass through onCheckedChanged, which sets condit and enables or disables the fields.
        cbCustom.setOnCheckedChangeListener(this);
        cbDefault.setOnCheckedChangeListener(this);
        getData();
        setTitle();

    }

    private void setTitle() {
        initTitle("设置家族申请条件");
        setTitleRight("提交",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String manLevel = etManLevel.getText().toString();
                String girlLevel = etWomanLevel.getText().toString();
                // In default mode the field text is ignored; the levels keep whatever getData
                // loaded, or 0 if no response has arrived.
                if (condit==1){
                    if (TextUtils.isEmpty(manLevel)||TextUtils.isEmpty(girlLevel)){
                        ToastUtils.showLong("请输入申请条件");
                        return;
                    } else {
                        try {
                            // parseInt rejects text such as "3.5" or "abc", and the catch shows a
                            // toast; "-2" parses and would be sent. The assignments happen in
                            // order, so with man "5" and woman "x", boyCondit is already 5 when
                            // the second parse fails.
                            boyCondit = Integer.parseInt(manLevel);
                            girlCondit = Integer.parseInt(girlLevel);
                        }catch (Exception e){
                            ToastUtils.showLong("请输入整数");
                            return;
                        }

                    }
                }
                KLog.i(TAG,"condit:"+condit+"boyCondit:"+boyCondit+"girlCondit:"+girlCondit);
                Call call = SnsRepository.getInstance().getFamilyService().modifyCondition(fid, condit, boyCondit, girlCondit);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showLong("设置成功");
                        finish();
                    }
                });

            }
        });
    }

    private void getData() {
        // Defaults to 0 when the intent has no "fid" extra.
        fid = getIntent().getIntExtra("fid", 0);
        Call call = SnsRepository.getInstance().getFamilyService().getFamilyCondition(fid);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<FamilyConditionBean>() {
            @Override
            public void onSuccess(FamilyConditionBean data) {
                condit = data.getCondit();
                boyCondit = data.getBoyCondit();
                girlCondit = data.getGirlCondit();
                KLog.i(TAG,"男："+boyCondit+"女："+girlCondit);
                // Any value other than 0 selects the custom box.
                if (condit==0){
                    cbCustom.setChecked(false);
                    cbDefault.setChecked(true);
                }else {
                    cbCustom.setChecked(true);
                    cbDefault.setChecked(false);
                }
                // The concatenation turns the number into text, for example 5 becomes "5".
                etManLevel.setText(""+boyCondit);
                etWomanLevel.setText(""+girlCondit);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        // Unchecking is ignored. If the user taps the checked box, both boxes end up unchecked and
        // condit keeps its last value.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_default:
                    // Unchecking the other box calls this method again with isChecked false, which
                    // returns at once, so the calls do not loop.
                    cbCustom.setChecked(false);
                    condit=0;
                    etManLevel.setEnabled(false);
                    etWomanLevel.setEnabled(false);
                    break;
                case R.id.cb_custom:
                    cbDefault.setChecked(false);
                    condit=1;
                    etManLevel.setEnabled(true);
                    etWomanLevel.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }
}
