package com.caltebex.sns.ui.utils;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.data.http.model.UserPhoto;
import com.caltebex.sns.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 我的相册大图预览：extras "MyUserInfo"（其 photoList）与 "newPicturePosition"，可删除当前照片；
 * 删除过照片则以 RESULT_OK 返回，相册页据此重新加载
 */
public class PicturePreviewActivity extends BaseActivity {
    private static final String TAG = "SNS--PicturePreviewActivity";

    private ViewPager viewPager;
    private final List<UserPhoto> photos = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int position = 0;
        if (extras != null) {
            position = extras.getInt("newPicturePosition", 0);
            MyUserInfo userInfo = (MyUserInfo) extras.getSerializable("MyUserInfo");
            if (userInfo != null && userInfo.getPhotoList() != null) {
                photos.addAll(userInfo.getPhotoList());
            }
        }
        for (UserPhoto photo : photos) {
            urls.add(photo.getImgUrl());
        }
        KLog.i(TAG, "onCreate -> size:" + photos.size() + ",position:" + position);
        viewPager = NewPicturePreviewActivity.createPager(this, urls, this::updateTitle);
        setContentView(viewPager);
        setTitleRight("删除", v -> deletePhoto());
        position = Math.max(0, Math.min(position, photos.size() - 1));
        viewPager.setCurrentItem(position, false);
        updateTitle(position);
    }

    private void updateTitle(int position) {
        initTitle(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }

    /**
     * 删除当前显示的照片
     */
    private void deletePhoto() {
        if (photos.isEmpty()) return;
        final UserPhoto photo = photos.get(viewPager.getCurrentItem());
        SnsRepository.getInstance().execute(SnsRepository.getInstance().getUserPhotoAlbumService().photoDelete(photo.getId()),
                new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        KLog.i(TAG, "deletePhoto -> id:" + photo.getId());
                        ToastUtils.showShort("删除成功");
                        setResult(RESULT_OK);
                        int index = photos.indexOf(photo);
                        if (index < 0) return;
                        photos.remove(index);
                        urls.remove(index);
                        if (photos.isEmpty()) {
                            finish();
                            return;
                        }
                        viewPager.getAdapter().notifyDataSetChanged();
                        updateTitle(viewPager.getCurrentItem());
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }
}
