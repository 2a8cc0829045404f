/*
 * Lets the user write a post, attach up to nine images and publish it with the device's latest
 * coordinates. Each picked image gets its own upload token and is uploaded at once; on completion
 * its storage key, local path and bitmap are appended to three index-aligned lists, and the grid
 * is refreshed through handler. The title-bar button checks that there is text or at least one
 * uploaded image, then ReleaseDynamics copies the keys into the nine-slot uploadImg array and
 * sends it with the text, longitude and latitude. A location listener started in onCreate keeps
 * the coordinates updated, and isRelease blocks a second submission while the flag is set.
 */
package com.caltebex.sns.ui.UserInfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.utils.GlideEngine;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 发布动态
 */
public class ReleaseDynamicsActivity extends BaseActivity {
    private final String TAG="SNS--ReleaseDynamicsActivity";
    @BindView(R.id.et_dynamics)
    EditText etDynamics;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_text_num)
    TextView tv_text_num;
    private String strContent;
    private ReleaseDynamicsAdapter adapter;
    /**
     * imgBitmapsList, imgList and uploadImgList are kept index-aligned: entry i in each belongs to
     * the same image, so every append and removal must touch all three together.
     */
    private List<Bitmap> imgBitmapsList;
    /**
     * Recomputed before each picker launch as 9 minus the number of images already attached or
     * still uploading.
     */
    private int intMaxPhoto = 9;
    /**
     * Number of picked images whose token request or upload has not finished yet.
     */
    private int pendingUploads;
    private List<String> uploadImgList;
    //选中的图片
    private List<String> imgList;
    // 图片上传完成后刷新列表
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler is created while the activity is constructed, so this callback runs on
            // the main thread's looper whichever thread posted the message.
            adapter.notifyDataSetChanged();
            return false;
        }
    });
    private boolean isRelease;
    /**
     * Sent to save as it is, so any slots past the attached keys stay null.
     */
    private String[] uploadImg = new String[9];
    private int position;   //当前上传图片的序号
    private boolean isEnd = false;
    /**
     * 获取当前定位
     */
    private Double longitude,latitude;
    private String strUploadImg;
    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamics);
        ButterKnife.bind(this);
        initTitle("发布动态");
        // Location tracking starts as soon as the screen is created so that coordinates can arrive
        // before publishing; until the first fix, longitude and latitude stay null and are sent
        // that way.
        initLocationOption();
        setTitleRight("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                strContent = etDynamics.getText().toString();
                if (pendingUploads > 0) {
                    ToastUtils.showLong("图片上传中，请稍候");
                    return;
                }
                // Once no upload is pending, publishing is refused only when the text is empty and
                // no image key has been uploaded; either one alone is enough to publish.
                if (TextUtils.isEmpty(strContent) && (uploadImgList == null || uploadImgList.size() <= 0)) {
                    ToastUtils.showLong("动态不能为空");
                    return;
                } else {
                    ReleaseDynamics();
                }
            }
        });
        initReyclerView();
        TextChangedListener();

    }

    private void initReyclerView() {
        imgBitmapsList = new ArrayList<>();
        uploadImgList = new ArrayList<>();
        imgList = new ArrayList<>();
        adapter = new ReleaseDynamicsAdapter(ReleaseDynamicsActivity.this, imgBitmapsList,
                () -> {
                    // Limits the picker to the free slots: with 4 images attached, only 5 more can
                    // be chosen.
                    intMaxPhoto = 9 - imgBitmapsList.size() - pendingUploads;
                    if (intMaxPhoto <= 0) {
                        ToastUtils.showShort("最多选择9张图片");
                        return;
                    }
                    PictureSelector.create(ReleaseDynamicsActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(intMaxPhoto)
                            .isCompress(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    KLog.i("选中图片数量" + result.size());
                                    if (result.size() > 0) {
                                        // Each picked item is handled on its own, first with a
                                        // token request and then with an upload. The compressed
                                        // flag is read from the first result and applies to every
                                        // item in the batch.
                                        for (LocalMedia localMedia : result) {
                                            //在目标sdk为Q上并且用户开启了压缩,要用AndroidQToPath
                                            String srcFileName = result.get(0).isCompressed()
                                                    ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                                    ? localMedia.getAndroidQToPath() : localMedia.getPath()
                                                    : localMedia.getPath();
                                            Call call = SnsRepository.getInstance().getKodoService()
                                                    .getUploadToken("dynamicImg", "jpeg");
                                            String finalSrcFileName = srcFileName;
                                            pendingUploads++;
                                            SnsRepository.getInstance().execute(call, new HttpCallBack<KodoUploadToken>() {
                                                @Override
                                                public void onSuccess(KodoUploadToken data) {
                                                    KLog.i(LogTag.COMMON, "key=" + data.getKey());
                                                    try {
                                                        KodoUploadUtils.upload(data, finalSrcFileName, new UpCompletionHandler() {
                                                            @Override
                                                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                                                // The stored key comes from the token. All three
                                                                // lists are appended in the same callback, so they
                                                                // stay aligned even when uploads finish out of
                                                                // order, and the preview bitmap is decoded from the
                                                                // local file.
                                                                pendingUploads--;
                                                                if (200 == info.statusCode) {
                                                                    uploadImgList.add(data.getKey());
                                                                    imgList.add(finalSrcFileName);
                                                                    imgBitmapsList.add(BitmapFactory.decodeFile(finalSrcFileName));
                                                                } else {
                                                                    KLog.e(TAG, "key:" + key + ",info:" + new Gson().toJson(info));
                                                                    ToastUtils.showShort("上传失败");
                                                                }
                                                                handler.sendMessage(new Message());
                                                            }
                                                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                                                            @Override
                                                            public void progress(String key, double percent) {
                                                                KLog.i(TAG, "key=" + key + ",percent:" + percent);
                                                            }
                                                        }, null));
                                                    } catch (Exception e) {
                                                        pendingUploads--;
                                                        String message = e.getMessage();
                                                        Log.e("test--", String.valueOf(message), e);
                                                        ToastUtils.showShort("上传失败");
                                                    }
                                                }

                                                @Override
                                                public void onError(int errCode, String message) {
                                                    // A token failure is logged, and that image is
                                                    // not attached.
                                                    KLog.e(LogTag.COMMON, errCode + "," + message);
                                                    pendingUploads--;
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }, new ReleaseDynamicsAdapter.OnLongDeleteOnclickListener() {
            @Override
            public void onClick(int position) {
                // The same index is removed from all three lists to keep them aligned; the index
                // comes from the adapter's long-press callback.
                imgBitmapsList.remove(position);
                imgList.remove(position);
                uploadImgList.remove(position);
                adapter.notifyDataSetChanged();
                ToastUtils.showLong("删除照片");
            }
        });
        rvPhoto.setLayoutManager(new GridLayoutManager(ReleaseDynamicsActivity.this, 3));
        rvPhoto.setAdapter(adapter);
    }

    private void TextChangedListener() {
        etDynamics.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only updates the counter, so 15 characters shows 15/120; nothing here limits the
                // length.
                tv_text_num.setText(s.length() + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //上传图片
    private void UploadImg() {
        // Uploads every path in imgList again, each with a token requested under headerImg.
        // position is shared by all of these callbacks: each token's key is stored at
        // uploadImg[position] when the token arrives, position steps once per finished upload
        // whether it succeeded or failed, and a successful upload calls ReleaseDynamics once
        // position has reached imgList.size().
        for (int num = 0; num < imgList.size(); num++) {
            String finalSrcFileName = imgList.get(num);
            Call call = SnsRepository.getInstance().getKodoService().getUploadToken("headerImg", "jpeg");
            SnsRepository.getInstance().execute(call, new HttpCallBack<KodoUploadToken>() {
                @Override
                public void onSuccess(KodoUploadToken data) {
                    uploadImg[position] = data.getKey();
                    KLog.i(LogTag.COMMON, "CosCredential=" + data.getKey());
                    KodoUploadUtils.upload(data, finalSrcFileName, (key, info, res) -> {
                        // Status 200 counts as success. Any other status only steps position, logs
                        // the response info as JSON and shows 上传失败.
                        if (200 == info.statusCode) {
                            //创建动态
                            if (position >= imgList.size()) {
                                KLog.i(TAG, "发布动态" + uploadImg.toString());
                                ReleaseDynamics();
                            }
                            position++;
                        } else {
                            position++;
                            KLog.i(TAG, "key:" + key + ",info:" + new Gson().toJson(info));
                            ToastUtils.showShort("上传失败");
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    KLog.i(TAG, "key=" + key + ",percent:" + percent);
                                }
                            }, null));
                }

                @Override
                public void onError(int errCode, String message) {

                }
            });
        }
    }

    private void ReleaseDynamics() {
        // Copies the keys into the fixed array in order: three keys fill slots 0 to 2, and slots 3
        // to 8 are cleared to null first. The picker limit keeps the list at nine or fewer,
        // matching the array length.
        Arrays.fill(uploadImg, null);
        if (uploadImgList != null && uploadImgList.size() > 0) {
            for (int i = 0; i < uploadImgList.size(); i++) {
                uploadImg[i] = uploadImgList.get(i);
            }
        }
        // isRelease is set right after the request is handed to execute, so further taps do
        // nothing. onError clears it so the user can try again, and onSuccess closes the screen.
        if (!isRelease) {
            Log.i("发布动态","longitude:"+longitude+",latitude"+latitude);
            Call call = SnsRepository.getInstance().getUserListService().save(strContent, uploadImg,longitude,latitude);
            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    ToastUtils.showLong("发布成功");
                    finish();
                }

                @Override
                public void onError(int errCode, String message) {
                    ToastUtils.showLong("发布失败，请重试");
                    isRelease = false;
                }
            });
            isRelease = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 定位
     */
    private void initLocationOption() {
        // The client is kept in a field so that onDestroy can stop it, and it reports through
        // MyLocationListener. The listener is registered before start so that it receives fixes
        // from the beginning.
        locationClient=new LocationClient(getApplicationContext());
        //定位初始化
        LocationClientOption option = new LocationClientOption();
        BDAbstractLocationListener listener=new MyLocationListener();
        locationClient.registerLocationListener(listener);
        // 设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回经纬度坐标类型，gcj02：国测局坐标
        option.setCoorType("gcj02");
        // 设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        // 需要地址信息
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(true);
        // 设置stop的时候不杀死定位进程
        option.setIgnoreKillProcess(true);
        // 需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        // 需要周边POI信息
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);
        option.setIsNeedAltitude(false);
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(3000,1,1);
        locationClient.setLocOption(option);
        locationClient.start();
    }
    /**
     * Stores each usable fix in the activity's longitude and latitude fields, which
     * ReleaseDynamics reads when it builds the save request.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A fix whose latitude or longitude equals Double.MIN_VALUE is ignored, and the
            // previous values, or null, are kept.
            Log.i("发布动态","longitude:"+bdLocation.getLongitude()+",latitude:"+bdLocation.getLatitude());
            // 获取经纬度相关（常用）的结果信息
            if(bdLocation.getLatitude()!=Double.MIN_VALUE&&bdLocation.getLongitude()!=Double.MIN_VALUE){
                //获取纬度信息
                ReleaseDynamicsActivity.this.latitude = bdLocation.getLatitude();
                //获取经度信息
                ReleaseDynamicsActivity.this.longitude = bdLocation.getLongitude();
                Log.i("发布动态","longitude:"+bdLocation.getLongitude()+",latitude"+bdLocation.getLatitude());
            }
        }
    }
}
