/*
 * Shows the signed-in user's profile and lets them edit it. onCreate and onRestart both call
 * initData, which fetches the user info and fills each row. A row with no value shows a
 * placeholder and a red dot view, and a pending value shows with a review marker. Each click
 * handler opens a dialog or picker, sends the chosen value through SnsRepository, and mostly calls
 * initData again to redraw. Avatar changes run through picture selection, cropping and then upload
 * in onActivityResult. The city and occupation pickers read asset JSON into list fields that their
 * callbacks index into.
 */
package com.caltebex.sns.ui.me;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.OptionListDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.utils.BitmapHandleUtils;
import com.caltebex.sns.data.http.model.ApiBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.soundcloud.android.crop.Crop;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MeEditActivity extends BaseActivity {
    /**
     * Request code handled in onActivityResult, where the result's "data" extra is read as a
     * Bitmap and shown as the avatar.
     */
    public static final int PHOTOREQUEST = 3;

    @BindView(R.id.tv_purpose_status)
    TextView tvPurposeStatus;

    @BindView(R.id.v_purpose_red)
    View vPurposeRed;

    @BindView(R.id.ll_modify_purpose)
    LinearLayout llModifyPurpose;
    String TAG = "SNS--MeEditActivity";
    @BindView(R.id.ll_modify_city)
    LinearLayout llModifyCity;
    @BindView(R.id.ll_modify_occupation)
    LinearLayout llModifyOccupation;
    /**
     * Rebuilt every time modifySalary runs; the dialog callback maps the tapped position back to a
     * label through this list.
     */
    private List<String> monthlyIncomeList = new ArrayList<>();



    @BindView(R.id.tv_date_status)
    TextView tvDateStatus;
    @BindView(R.id.ll_modify_date)
    LinearLayout llModifyDate;

    @BindView(R.id.ll_modify_cohabitation)
    LinearLayout llModifyCohabitation;
    @BindView(R.id.tv_cohabitation_status)
    TextView tvCohabitationStatus;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_occupation)
    TextView tvOccupation;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_edit_avatar)
    QMUIRadiusImageView ivEditAvatar;
    @BindView(R.id.rl_edit_user_avatar)
    ConstraintLayout rlEditUserAvatar;
    @BindView(R.id.ll_modify_photo)
    LinearLayout llModifyPhoto;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.ll_modify_height)
    LinearLayout llModifyHeight;
    @BindView(R.id.tv_avatar_status)
    TextView tvAvatarStatus;
    @BindView(R.id.tv_setting_item_left_text)
    TextView tvSettingItemLeftText;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    /**
     * Both WeChat fields are copied from the latest user info in initData. On screen modifyWxCode
     * wins over wxCode, but SettingWX prefills its dialog with wxCode when both are set.
     */
    private String modifyWxCode;
    private String wxCode;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    /**
     * Lower bound of the birthday picker's range, parsed with the "yyyy-MM-dd" pattern; a
     * one-digit month still parses because the fields are split by dashes.
     */
    private String earliestBirthday = "1940-5-27";
    /**
     * Snapshot taken when the activity is created. modifyBirthday later reuses this Calendar as
     * the upper bound of the birthday range and overwrites its time.
     */
    private Calendar mCalendar = Calendar.getInstance();
    String year = String.valueOf(mCalendar.get(Calendar.YEAR));
    String month = String.valueOf(mCalendar.get(Calendar.MONTH));
    String day = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
    /**
     * The year is moved back 18 so the newest selectable birthday is 18 years before the snapshot.
     */
    int intYear = Integer.parseInt(year) - 18;
    /**
     * Calendar.MONTH counts from zero, so one is added before the value goes into a "yyyy-MM-dd"
     * string; a MONTH of 4 becomes 5. DAY_OF_MONTH already starts at one and is used as is.
     */
    int intMonth = Integer.parseInt(month) + 1;

    /**
     * Stays null until the first initData fetch succeeds; jump_meSignatureActivity checks for that
     * case.
     */
    private MyUserInfo mMyUserInfo;
    /**
     * Self reference that lambdas and anonymous listeners use as the Context and as the target
     * when storing fetched user info.
     */
    private MeEditActivity activity;
    /**
     * Set only when there is no pending voice message and an approved URL exists; goVoiceSignature
     * plays from it.
     */
    private String voicePath;

    //    签名
    @BindView(R.id.tv_sign_status)
    TextView tvSignStatus;

    @BindView(R.id.ll_go_voice_signature)
    LinearLayout llGoVoiceSignature;
    @BindView(R.id.ll_modify_sex)
    LinearLayout llModifySex;


    @BindView(R.id.ll_modify_nickname)
    LinearLayout llModifyNickname;
    @BindView(R.id.tv_nickname_status)
    TextView tvNicknameStatus;


    @BindView(R.id.ll_modify_sign)
    LinearLayout llModifySign;

    @BindView(R.id.ll_modify_birthday)
    LinearLayout llModifyBirthday;
    @BindView(R.id.ll_modify_marriage)
    LinearLayout llModifyMarriage;
    List<String> maritalStatusList;
    @BindView(R.id.tv_marriage_status)
    TextView tvMarriageStatus;//婚姻状况
    @BindView(R.id.ll_modify_money)
    LinearLayout llModifyMoney;


    @BindView(R.id.v_marriage_red)
    View vMarriageRed;
    @BindView(R.id.v_height_red)
    View vHeightRed;
    @BindView(R.id.v_money_red)
    View vMoneyRed;
    @BindView(R.id.v_date_red)
    View vDateRed;
    @BindView(R.id.v_cohabitation_red)
    View vCohabitationRed;

    @BindView(R.id.v_occupation_red)
    View vOccupationRed;
    @BindView(R.id.v_birthday_red)
    View vBirthdayRed;
    @BindView(R.id.iv_voice)
    ImageView iv_voice;

    @BindView(R.id.tv_emotional_experience)
    TextView tvEmotionalExperience;

    @BindView(R.id.v_emotional_experience_red)
    View vEmotionalExperienceRed;

    @BindView(R.id.tv_go_voice_signature)
    TextView tvGoVoiceSignature;

    @BindView(R.id.v_sign_red)
    View vSignRed;

    @BindView(R.id.v_city_red)
    View vCityRed;

    //    地址
    List<String> provinceBeanList = new ArrayList<>();
    /**
     * Runs parallel to provinceBeanList: cityList.get(i) holds the cities of province i.
     * showCityPicker depends on that pairing for both wheels.
     */
    List<List<String>> cityList = new ArrayList<>();


    /**
     * Occupation labels filled by parseProfessionJson; the occupation picker's first wheel index
     * selects from this list.
     */
    List<String> positionsList = new ArrayList<>();


    /**
     * Scratch list replaced once per province in parseCityJson and then appended to cityList.
     */
    List<String> cities;
    /**
     * A new instance is created on every play tap; onStop stops it if it is still playing.
     */
    public MediaPlayer mediaPlayer;
    List<String> heightList;
    List<String> appointmentlist;
    List<String> cohabitationList;
    List<String> friendPurposeList;
    List<String> experienceList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_edit);
        // Fills every @BindView field. It must follow setContentView and come before initData,
        // because the fetch callback writes to these views.
        ButterKnife.bind(this);

        // Assigned before initData so that its callback can store the result through activity.
        activity=this;
        initTitle("编辑资料");

        initData();
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        KLog.i(LogTag.COMMON,"onRestart执行");
        // Refetches when the user returns from another screen, so edits made in the voice, photo
        // or signature activities show here.
        initData();
    }

    private void initData() {
        // The current time in milliseconds is sent as the argument, so every request carries a
        // different value.
        Call<ApiBean<MyUserInfo>> myUserInfoCall = SnsRepository.getInstance().getUserService().myUserInfo(System.currentTimeMillis());
        // The lambda parameter hides the field of the same name, so the result is stored through
        // activity. Only a success callback is given, so the screen keeps its previous values when
        // a request fails.
        SnsRepository.getInstance().execute(myUserInfoCall, (HttpSuccessCallBack<MyUserInfo>) mMyUserInfo -> {
            activity.mMyUserInfo = mMyUserInfo;
            // A nickname awaiting review takes precedence and shows with a review prefix;
            // otherwise the approved nickname is shown when present.
            if (mMyUserInfo.getModifyNickName() != null) {
                tvNicknameStatus.setText("审核中--" + mMyUserInfo.getModifyNickName());
            } else {
                if (mMyUserInfo.getNickName() != null) tvNicknameStatus.setText(mMyUserInfo.getNickName());
            }

            String sex = "未设置";
            // 1 and 2 map to the two sexes. 0 and any other code keep the "not set" label.
            switch (mMyUserInfo.getSex()) {
                case 0:
                    sex = "未设置";
                    break;
                case 1:
                    sex = "男";
                    break;
                case 2:
                    sex = "女";
                    break;
            }
            tvSex.setText(sex);

            // The same pattern repeats for each field below: a non-null value is shown and the red
            // dot is hidden, and null shows the placeholder and the dot. An empty string counts as
            // set.
            if (activity.mMyUserInfo.getBirthday() != null) {
                tvBirthday.setText(mMyUserInfo.getBirthday());
                vBirthdayRed.setVisibility(View.GONE);
            } else {
                vBirthdayRed.setVisibility(View.VISIBLE);
                tvBirthday.setText("未设置");
            }


            // A pending signature hides the dot just like an approved one and is shown with a
            // review prefix.
            if (activity.mMyUserInfo.getModifySignature() != null) {
                vSignRed.setVisibility(View.GONE);
                tvSignStatus.setText("审核中-" + activity.mMyUserInfo.getModifySignature());
            } else if (activity.mMyUserInfo.getSignature() != null) {
                tvSignStatus.setText(activity.mMyUserInfo.getSignature());
                vSignRed.setVisibility(View.GONE);
            } else {
                vSignRed.setVisibility(View.VISIBLE);
                tvSignStatus.setText("未设置签名");
            }


            if (activity.mMyUserInfo.getProv() != null) {
                // Shown as "province-city", the same format showCityPicker writes after a
                // selection.
                tvCity.setText(activity.mMyUserInfo.getProv() + "-" + activity.mMyUserInfo.getCity());
                vCityRed.setVisibility(View.GONE);
            } else {
                vCityRed.setVisibility(View.VISIBLE);
                tvCity.setText("未设置");
            }


            if (activity.mMyUserInfo.getOccupation() != null) {
                tvOccupation.setText(activity.mMyUserInfo.getOccupation());
                vOccupationRed.setVisibility(View.GONE);
            } else {
                vOccupationRed.setVisibility(View.VISIBLE);
                tvOccupation.setText("未设置");
            }


            if (activity.mMyUserInfo.getMake_friends() != null) {
                tvPurposeStatus.setText(activity.mMyUserInfo.getMake_friends());
                vPurposeRed.setVisibility(View.GONE);
            } else {
                // With no purpose set, only the dot is shown and the label keeps whatever text it
                // already had.
                vPurposeRed.setVisibility(View.VISIBLE);
            }

            // A pending avatar is preferred over the approved headImgUrl and also reveals the
            // review status label.
            if (activity.mMyUserInfo.getModifyHeadImg() != null) {
                GlideUtils.load(activity, Uri.parse(activity.mMyUserInfo.getModifyHeadImg()), ivEditAvatar);
                tvAvatarStatus.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.load(activity, Uri.parse(activity.mMyUserInfo.getHeadImgUrl()), ivEditAvatar);
            }

            if (activity.mMyUserInfo.getHeight() != null) {
                tvHeight.setText(activity.mMyUserInfo.getHeight());
                vHeightRed.setVisibility(View.GONE);
            } else {
                vHeightRed.setVisibility(View.VISIBLE);
                tvHeight.setText("未设置");
            }


            if (activity.mMyUserInfo.getIncome() != null) {
                tvMoney.setText(activity.mMyUserInfo.getIncome());
                vMoneyRed.setVisibility(View.GONE);
            } else {
                vMoneyRed.setVisibility(View.VISIBLE);
                tvMoney.setText("未设置");
            }


            if (activity.mMyUserInfo.getAccept_live() != null) {
                tvCohabitationStatus.setText(activity.mMyUserInfo.getAccept_live());
                vCohabitationRed.setVisibility(View.GONE);
            } else {
                vCohabitationRed.setVisibility(View.VISIBLE);
                tvCohabitationStatus.setText("未设置");
            }


            if (activity.mMyUserInfo.getAccept_tryst() != null) {
                tvDateStatus.setText(activity.mMyUserInfo.getAccept_tryst());
                vDateRed.setVisibility(View.GONE);
            } else {
                vDateRed.setVisibility(View.VISIBLE);
                tvDateStatus.setText("未设置");
            }

            if (activity.mMyUserInfo.getMarital_status() != null) {
                tvMarriageStatus.setText(activity.mMyUserInfo.getMarital_status());
                vMarriageRed.setVisibility(View.GONE);
            } else {
                vMarriageRed.setVisibility(View.VISIBLE);
                tvMarriageStatus.setText("未设置");
            }


            if (activity.mMyUserInfo.getEmotional_experience() != null) {
                tvEmotionalExperience.setText(activity.mMyUserInfo.getEmotional_experience());
                vEmotionalExperienceRed.setVisibility(View.GONE);
            } else {
                vEmotionalExperienceRed.setVisibility(View.VISIBLE);
                tvEmotionalExperience.setText("未设置");
            }


            // With no pending voice message, the play row is hidden and then shown again only when
            // an approved URL exists, which also sets voicePath. A pending message keeps the row
            // hidden.
            if (TextUtils.isEmpty(activity.mMyUserInfo.getModifyVoiceMessageUrl())) {
                llGoVoiceSignature.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(activity.mMyUserInfo.getVoiceMessageUrl())) {
                    voicePath = activity.mMyUserInfo.getVoiceMessageUrl();
                    tvGoVoiceSignature.setText("去录制");
                    llGoVoiceSignature.setVisibility(View.VISIBLE);
                }
            } else {
                tvGoVoiceSignature.setText("审核中");
                llGoVoiceSignature.setVisibility(View.GONE);
            }


            modifyWxCode = mMyUserInfo.getModifyWxCode();
            wxCode = mMyUserInfo.getWxCode();
            // The calls run in order, so each later one overrides the last: placeholder, then
            // approved ID, then pending ID with a review suffix.
            tvWx.setText("未设置");
            if (!TextUtils.isEmpty(wxCode)) {
                tvWx.setText(wxCode);
            }
            if (!TextUtils.isEmpty(modifyWxCode)) {
                tvWx.setText(modifyWxCode + "-审核中");
            }
        });
    }



//    修改头像
    public void modifyHead(View view) {
        // Request code 21 ties this selection to the matching case in onActivityResult, which
        // passes the chosen picture on to cropping.
        PictureSelector.create(this, 21)
                .selectPicture(false, 400, 400, 1, 1);
    }


//    语音签名
    public void voiceSignature(View view) {
        // onRestart refreshes the screen when this activity returns.
        startActivity(new Intent(this, VoiceSignatureActivity.class));
    }

//    播放/暂停语音签名
    public void goVoiceSignature(View view) {
        // The current icon stands in for player state: the play icon means idle, so this tap
        // starts playback and switches to the pause icon. prepare() is synchronous, so start()
        // runs only once the source is ready.
        if (iv_voice.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.mipmap.icon_record_play).getConstantState()) {
            iv_voice.setImageResource(R.mipmap.icon_record_pause);
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(voicePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                iv_voice.setImageResource(R.mipmap.icon_record_play);
                ToastUtils.showShort("语音播放失败");
            }
        } else {
            iv_voice.setImageResource(R.mipmap.icon_record_play);
            // Stops the current player; the next play tap builds a fresh instance instead of
            // restarting this one.
            mediaPlayer.stop();
        }

        // Attached to the current player on each tap so the icon goes back to play when the audio
        // ends by itself.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_voice.setImageResource(R.mipmap.icon_record_play);
            }
        });
    }



    //    昵称
    public void modifyNickName(View view) {
        showEditNickNameDialog();
    }

    public void modifySex(View view) {
        // Sex cannot be edited here; the handler only shows a toast.
        ToastUtils.showLong("性别不可修改");
    }


    public void myPhoto(View view) {
        jump_mePhoto();
    }

    public void sign(View view) {
        jump_meSignatureActivity();
    }


    //    修改生日
    public void modifyBirthday(View view) {

        // startDate is the earliest selectable date, taken from earliestBirthday. The field mCalendar
        // becomes the latest, the date 18 years before activity creation.
        Calendar startDate = Calendar.getInstance();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date startTime = dateFormat.parse(earliestBirthday);
            startDate.setTime(startTime);
            // setTime changes the shared field. Because it is recomputed from the same ints each
            // time, repeated opens give the same bound.
            mCalendar.setTime(dateFormat.parse(intYear + "-" + intMonth + "-" + day));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Date the picker wheels focus on when they open, parsed from a fixed string with the same
        // pattern.
        Calendar defaultDate = Calendar.getInstance();
        try {
            defaultDate.setTime(dateFormat.parse("1999-5-27"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        new TimePickerBuilder(activity, (date, v) -> {

            // The picked date is formatted with the same pattern, so month and day are zero padded
            // (for example "yyyy-03-09"). initData runs only after the server accepts the change.
            Call<ApiBean<Object>> modifyBirthdayCall = SnsRepository.getInstance().getUserService().modifyBirthday(dateFormat.format(date));
            SnsRepository.getInstance().execute(modifyBirthdayCall, (HttpSuccessCallBack<Void>) o -> {
                ToastUtils.showLong("日期更改成功");
                initData();
            });
        }).setRangDate(startDate, mCalendar).setDate(defaultDate/*default focused date*/).build().show();
    }

    public void modifyCity(View view) {
        // The asset must be parsed before the picker is built, because showCityPicker reads
        // provinceBeanList and cityList directly.
        initJsonData("city.json");
        showCityPicker();
    }


    //    修改婚姻状况
    public void modifyMarriage(View view) {
        maritalStatusList = new ArrayList<>();
        maritalStatusList.add("保密");
        maritalStatusList.add("未婚");
        maritalStatusList.add("离异");

        // The tapped position indexes maritalStatusList. The toast and initData run once the
        // server accepts the change.
        OptionListDialog optionListDialog = new OptionListDialog(activity, maritalStatusList);
        optionListDialog.show();
        optionListDialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int positon) {
                Call<ApiBean<Object>> modifyMaritalStatusCall = SnsRepository.getInstance().getUserService().modifyMaritalStatus(maritalStatusList.get(positon));
                SnsRepository.getInstance().execute(modifyMaritalStatusCall, updateCallBack());
            }
        });
    }

    //    修改身高
    public void modifyHeight(View view) {
        heightList = new ArrayList<>();
        heightList.add("保密");
        // Produces 52 entries: index 0 is the "secret" option, and index k is (144 + k)cm, so
        // index 1 is 145cm and index 51 is 195cm.
        for (int i = 145; i <= 195; i++) {
            heightList.add(i + "cm");
        }
        OptionListDialog optionListDialog = new OptionListDialog(activity, heightList);
        optionListDialog.show();
        optionListDialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int positon) {
                Call<ApiBean<Object>> modifyHeightCall = SnsRepository.getInstance().getUserService().modifyHeight(heightList.get(positon));
                // initData is called once the server accepts the change.
                SnsRepository.getInstance().execute(modifyHeightCall, updateCallBack());
            }
        });
    }

    //    修改月收入
    public void modifySalary(View view) {
        monthlyIncomeList = new ArrayList<>();
        monthlyIncomeList.add("保密");
        monthlyIncomeList.add("3千~5千");
        monthlyIncomeList.add("5千~1万");
        monthlyIncomeList.add("不到2万");
        monthlyIncomeList.add("2万以上");
        monthlyIncomeList.add("5万以上");
        monthlyIncomeList.add("8万以上");
        // Same flow as the other single-choice dialogs: the position maps to a label, and the
        // toast and refresh wait for the server.
        OptionListDialog optionListDialog = new OptionListDialog(activity, monthlyIncomeList);
        optionListDialog.show();
        optionListDialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int positon) {
                Call<ApiBean<Object>> modifyIncomeCall = SnsRepository.getInstance().getUserService().modifyIncome(monthlyIncomeList.get(positon));
                SnsRepository.getInstance().execute(modifyIncomeCall, updateCallBack());
            }
        });
    }


    //    同居意愿
    public void modifyCohabitation(View view) {

        cohabitationList = new ArrayList<>();
        cohabitationList.add("可以");
        cohabitationList.add("不可以");
        cohabitationList.add("看情况");
        OptionListDialog optionListDialog = new OptionListDialog(activity, cohabitationList);
        optionListDialog.show();
        optionListDialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int positon) {
                Call<ApiBean<Object>> modifyAcceptLiveCall = SnsRepository.getInstance().getUserService().modifyAcceptLive(cohabitationList.get(positon));
                SnsRepository.getInstance().execute(modifyAcceptLiveCall, updateCallBack());
            }
        });
    }


    //    意愿赴约
    public void modifyData(View view) {

        appointmentlist = new ArrayList<>();
        appointmentlist.add("可以");
        appointmentlist.add("不可以");
        appointmentlist.add("看情况");
        OptionListDialog optionListDialog = new OptionListDialog(activity, appointmentlist);
        optionListDialog.show();
        optionListDialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int positon) {
                Call<ApiBean<Object>> modifyAcceptTrystCall = SnsRepository.getInstance().getUserService().modifyAcceptTryst(appointmentlist.get(positon));
                SnsRepository.getInstance().execute(modifyAcceptTrystCall, updateCallBack());
            }
        });
    }


    //    情感经历
    public void modifyEmotionalExperience(View view) {
        experienceList = new ArrayList<>();
        experienceList.add("无感情经历");
        experienceList.add("一段感情经历");
        experienceList.add("二段感情经历");
        experienceList.add("三段感情经历");
        OptionListDialog optionListDialog = new OptionListDialog(activity, experienceList);
        optionListDialog.show();
        // Lambda form of the same OnItemClick listener used by the other option dialogs.
        optionListDialog.setOnItemClick(positon -> {
            Call<ApiBean<Object>> modifyEmotionalExperienceCall = SnsRepository.getInstance().getUserService().modifyEmotionalExperience(experienceList.get(positon));
            SnsRepository.getInstance().execute(modifyEmotionalExperienceCall, updateCallBack());
        });
    }


    public void modifyOccupation(View view) {
        // Fills positionsList from the asset before the picker that reads it is built.
        initJsonData("direction.json");
        showProfessionPicker();
    }


    public void modifyPurpose(View view) {
        friendPurposeList = new ArrayList<>();
        friendPurposeList.add("交朋友");
        friendPurposeList.add("找对象");
        friendPurposeList.add("觅温暖");
        friendPurposeList.add("聊天打发时间");
        friendPurposeList.add("随便逛逛");
        friendPurposeList.add("求刺激");
        OptionListDialog optionListDialog = new OptionListDialog(activity, friendPurposeList);
        optionListDialog.show();
        optionListDialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int positon) {
                Call<ApiBean<Object>> modifyMakeFriendsCall = SnsRepository.getInstance().getUserService().modifyMakeFriends(friendPurposeList.get(positon));
                SnsRepository.getInstance().execute(modifyMakeFriendsCall, updateCallBack());
            }
        });
    }

    private HttpCallBack<Object> updateCallBack() {
        return new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showLong("修改成功");
                initData();
            }
        };
    }

//     设置微信
    public void SettingWX(View view){
        // wxCode is assigned second, so it wins when both exist. With neither set, the dialog
        // opens with null.
        String initialWx = null;
        if (!TextUtils.isEmpty(modifyWxCode)) {
            initialWx = modifyWxCode;
        }
        if (!TextUtils.isEmpty(wxCode)) {
            initialWx = wxCode;
        }

        InputDialog inputDialog = new InputDialog(this, "设置微信", initialWx);
        inputDialog.show();
        // Entry is limited to 30 characters.
        inputDialog.setMaxLeng(30);
        inputDialog.setHintText("请输入您的微信号");
        inputDialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String content) {
                Call<ApiBean<Boolean>> modifyWxCodeCall = SnsRepository.getInstance().getUserService().modifyWxCode(content);
                SnsRepository.getInstance().execute(modifyWxCodeCall, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // The Boolean reply is unboxed. True updates the label locally with the
                        // review suffix and skips a refetch; false only shows a retry toast.
                        if (data) {
                            ToastUtils.showLong("设置成功，请等待审核");
                            tvWx.setText(content + "-审核中");
                        } else {
                            ToastUtils.showLong("设置失败，请重试");
                        }
                    }
                });
            }
        });
    }

    private void showEditNickNameDialog() {
        // Prefilled with the label's current text without the review prefix. Entry is
        // limited to 7 characters.
        String initialName = tvNicknameStatus.getText().toString();
        if (initialName.startsWith("审核中--")) {
            initialName = initialName.substring("审核中--".length());
        }
        InputDialog inputDialog = new InputDialog(activity, "修改昵称", initialName);
        inputDialog.show();
        inputDialog.setHintText("请输入7个字符以内昵称");
        inputDialog.setMaxLeng(7);
        inputDialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String content) {
                Call<ApiBean<Object>> modifyNickNameCall = SnsRepository.getInstance().getUserService().modifyNickName(content);
                // On success the raw input is shown right away, and initData then replaces it with
                // the server's view. Errors are ignored.
                SnsRepository.getInstance().execute(modifyNickNameCall, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        tvNicknameStatus.setText(content);
                        ToastUtils.showShort("修改昵称成功，审核通过后生效");
                        initData();
                    }

                    @Override
                    public void onError(int errCode, String message) {
                    }
                });
            }
        });
    }

    //    跳转到签名界面
    public void jump_meSignatureActivity() {
        // mMyUserInfo is still null if the first fetch has not succeeded; the user is told to
        // check the network and nothing opens.
        if (mMyUserInfo == null) {
            ToastUtils.showShort("读取用户信息失败，请检查网络");
            return;
        }

        Intent intent = new Intent(activity, MeSignatureActivity.class);
        String meSignature = mMyUserInfo.getSignature();
        Bundle bundle = new Bundle();
        bundle.putString("meSignature", meSignature);
        intent.putExtras(bundle);
        // Request code 666 carries the current approved signature into MeSignatureActivity under
        // the key "meSignature".
        startActivityForResult(intent, 666);
    }

    //    跳转到我的相册
    public void jump_mePhoto() {
        startActivity(new Intent(activity, MePhotoActivity.class));
    }


    /**
     * Expects an array of objects, each with a "province" string and a "city_list" array of
     * strings. The shared lists are cleared first, then every entry is appended.
     */
    public void parseCityJson(String result) {
        provinceBeanList.clear();
        cityList.clear();

        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                String provinceName = object.getString("province");
                provinceBeanList.add(provinceName);

                JSONArray cityArray = object.optJSONArray("city_list");


                cities = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject object1 = cityArray.optJSONObject(j);
                    Log.i("cityArray", cityArray.getString(j));
                    cities.add(cityArray.getString(j));
                }

                cityList.add(cities);

            }
        } catch (JSONException e) {
            // A JSONException stops parsing at that point and keeps whatever was already appended.
            e.printStackTrace();
        }
    }

    /**
     * Expects an array of objects and takes each object's "value" string as one occupation label,
     * appended to positionsList.
     */
    public void parseProfessionJson(String result) {
        positionsList.clear();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                String roleName = object.getString("value");
                KLog.i(LogTag.COMMON, roleName);
                positionsList.add(roleName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the two known asset names do anything; any other name leaves the lists unchanged.
     */
    private void initJsonData(String target) {
        if ("city.json".equals(target)) {
            KLog.i(LogTag.API, "开始获取城市数据");
            String json = getJson(target);
            KLog.i(LogTag.API, json);
            parseCityJson(json);
        } else if ("direction.json".equals(target)) {
            KLog.i(LogTag.API, "开始获取职业数据");

            String json = getJson(target);
            KLog.i(LogTag.API, json);
            parseProfessionJson(json);

        }
    }


    /**
     * Reads the whole asset with Android's default UTF-8 charset. readLine drops line breaks, so
     * lines are joined without separators, which is harmless for JSON. On an IOException the text
     * read so far is returned, possibly empty, and the JSON parse then fails in its own catch.
     */
    private String getJson(String target) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(target)
        ))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            KLog.w(LogTag.FILE, "读取文件出错" + e);
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    private void showProfessionPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect (int options1, int options2, int options3, View v){
                // Only the first wheel matters because positionsList is single level. The same
                // string is sent as both arguments, the label updates before the reply, and
                // initData runs on success.
                String position = positionsList.get(options1);
                tvOccupation.setText(position);

                Call<ApiBean<Integer>> modifyDirectionCall = SnsRepository.getInstance().getUserService().modifyDirection(position, position);
                SnsRepository.getInstance().execute(modifyDirectionCall, integer -> initData());
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("职业选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setContentTextSize(18)//滚轮文字大小
                .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有lable。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)
                .isRestoreItem(true)
                .build();

        Log.i("数据", "" + provinceBeanList + cityList);
        Log.i("数据长度", "" + provinceBeanList.size() + cityList.size());
        // Single-level data source, so only the first wheel is filled.
        pvOptions.setPicker(positionsList);//添加数据源
        pvOptions.show();
    }

    private void showCityPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {//返回的分别是三个级别的选中位置
            // option2 indexes the city list of the chosen province, which relies on
            // provinceBeanList and cityList staying parallel. The label is set locally and no
            // refetch follows the update.
            String tx = provinceBeanList.get(options1) + " " + cityList.get(options1).get(option2);
            Log.i("optionsSelect", tx);
            tvCity.setText(provinceBeanList.get(options1) + "-" + cityList.get(options1).get(option2));
            Call<ApiBean<Integer>> modifyAreaCall = SnsRepository.getInstance().getUserService().modifyArea(provinceBeanList.get(options1), cityList.get(options1).get(option2));
            SnsRepository.getInstance().execute(modifyAreaCall, integer -> {
            });

        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("城市选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setContentTextSize(18)//滚轮文字大小
                .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有lable。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)
                .isRestoreItem(true)
                .build();
        // Two-level linked data: the second wheel shows cityList.get(first wheel index).
        pvOptions.setPicker(provinceBeanList, cityList);//添加数据源
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != -1) {
            switch (requestCode) {

                case PHOTOREQUEST:
                    // Handles the PHOTOREQUEST result by showing the "data" bitmap from its extras
                    // on the avatar view.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmap = bundle.getParcelable("data");
                        ivEditAvatar.setImageBitmap(bitmap);
                    }
                    break;

                case 21:
                    if (data != null) {
                        // The selector returns a PictureBean under "picture_result". The image is
                        // compressed by BitmapHandleUtils.getimage and saved to MediaStore to get
                        // a content Uri, then cropped as a square into a fixed cache file.
                        PictureBean pictureBean = data.getParcelableExtra("picture_result");
                        String FilePicturePath = pictureBean.getPath();
                        // Fixed file name in the cache directory, so each crop overwrites the
                        // previous one.
                        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                        // 打开裁剪页面
                        showLoading();
                        ContentResolver contentResolver = getContentResolver();
                        Bitmap bitmapImage = BitmapHandleUtils.getimage(pictureBean.getPath());


                        // insertImage saves the bitmap to the shared image store and returns its
                        // content URI string, with the picture's path as the title; Crop uses that
                        // URI as its source.
                        Uri sourceUri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmapImage, FilePicturePath, null));

                        Crop.of(sourceUri, destination).asSquare().start(this);


                    }
                    break;

                default:
                    break;
            }
        } else if (requestCode == 666) {
            tvSignStatus.setText(Objects.requireNonNull(data.getExtras()).getString("signatureText"));
        }

        // The crop result is checked apart from the switch, and only RESULT_OK starts the upload.
        if (Crop.REQUEST_CROP == requestCode && resultCode == Activity.RESULT_OK) {
            KLog.i("图片uri路径", Crop.getOutput(data) + "");

            dismissLoading();
            UploadHead(data);
        }
        dismissLoading();
    }


    private void UploadHead(final Intent result) {

        String path = Crop.getOutput(result).getPath();
        // Asks the storage service for a token for a "headerImg" of type "jpeg"; the avatar change
        // request is sent only after the token call succeeds.
        Call uploadTokenCall = SnsRepository.getInstance().getKodoService().getUploadToken("headerImg", "jpeg");

        SnsRepository.getInstance().execute(uploadTokenCall, new MeEditAvatarCallback(this, result, path));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops any playing voice message when the screen stops; checking for null and isPlaying
        // keeps stop() from running with no active playback.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
