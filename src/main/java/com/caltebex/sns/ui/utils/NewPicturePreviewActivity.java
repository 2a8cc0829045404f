package com.caltebex.sns.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caltebex.sns.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 大图预览：extra "photoList"（图片地址列表）与 "selectPosition"（起始下标），左右滑动切换，点击图片关闭
 */
public class NewPicturePreviewActivity extends BaseActivity {
    private static final String TAG = "SNS--NewPicturePreviewActivity";

    private ViewPager viewPager;
    private final List<String> photoList = new ArrayList<>();

    public static void toPreview(Context context, int position, List<String> list) {
        if (context == null || list == null || list.isEmpty()) return;
        ArrayList<String> photos = new ArrayList<>();
        for (Object url : list) {
            photos.add(String.valueOf(url));
        }
        Intent intent = new Intent(context, NewPicturePreviewActivity.class);
        intent.putExtra("selectPosition", position);
        intent.putStringArrayListExtra("photoList", photos);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> list = getIntent().getStringArrayListExtra("photoList");
        if (list != null) photoList.addAll(list);
        int position = getIntent().getIntExtra("selectPosition", 0);
        KLog.i(TAG, "onCreate -> size:" + photoList.size() + ",position:" + position);
        viewPager = createPager(this, photoList, this::updateTitle);
        setContentView(viewPager);
        position = Math.max(0, Math.min(position, photoList.size() - 1));
        viewPager.setCurrentItem(position, false);
        updateTitle(position);
    }

    private void updateTitle(int position) {
        initTitle(photoList.isEmpty() ? "" : (position + 1) + "/" + photoList.size());
    }

    interface OnPageListener {
        void onPage(int position);
    }

    /**
     * 建一个黑底 ViewPager，每页一张图片（点击关闭页面），翻页时回调下标
     */
    static ViewPager createPager(BaseActivity activity, List<String> urls, OnPageListener listener) {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PhotoPagerAdapter(activity, urls));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPage(position);
            }
        });
        return pager;
    }

    static class PhotoPagerAdapter extends PagerAdapter {
        private final Activity activity;
        private final List<String> urls;

        PhotoPagerAdapter(Activity activity, List<String> urls) {
            this.activity = activity;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setTag(urls.get(position));
            imageView.setOnClickListener(v -> activity.finish());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GlideUtils.loadDefault(activity, urls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 列表变化（如删除）后重建所有页
            return POSITION_NONE;
        }
    }
}
