package com.caltebex.sns.ui.me.faceunit.activity;

import android.view.View;
import android.widget.SeekBar;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.faceunity.nama.NewFURenderer;
import com.faceunity.nama.module.AccessBeautyParameterModel;

/**
 * 美颜设置：相机预览下方五个滑杆（磨皮、美白、红润、瘦脸、大眼），拖动即保存到美颜参数，
 * 视频通话时按这些参数开启美颜。是否已开通美颜、开通付费由 FUBaseActivity 处理。
 */
public class FUBeautyActivity extends FUBaseActivity {

    private AccessBeautyParameterModel mBeautyModel;

    @Override
    protected void onCreate() {
        mBeautyModel = SnsRepository.getInstance().getFaceBeautyModule();
        mBottomViewStub.setLayoutResource(R.layout.layout_fu_beauty_bottom);
        View bottom = mBottomViewStub.inflate();
        bind(bottom.findViewById(R.id.sb_beauty_blur), mBeautyModel.getmBlurLevel(), value -> mBeautyModel.setmBlurLevel(value));
        bind(bottom.findViewById(R.id.sb_beauty_color), mBeautyModel.getmColorLevel(), value -> mBeautyModel.setmColorLevel(value));
        bind(bottom.findViewById(R.id.sb_beauty_red), mBeautyModel.getmRedLevel(), value -> mBeautyModel.setmRedLevel(value));
        bind(bottom.findViewById(R.id.sb_beauty_cheek), mBeautyModel.getmCheekThinning(), value -> mBeautyModel.setmCheekThinning(value));
        bind(bottom.findViewById(R.id.sb_beauty_eye), mBeautyModel.getmEyeEnlarging(), value -> mBeautyModel.setmEyeEnlarging(value));
    }

    private interface LevelSetter {
        void set(float value);
    }

    /** 滑杆 0–100 对应参数 0–1。 */
    private void bind(SeekBar seekBar, float level, LevelSetter setter) {
        seekBar.setMax(100);
        seekBar.setProgress(Math.round(level * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    setter.set(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                Tracker.onStopTrackingTouch(bar);
                setter.set(bar.getProgress() / 100f);
            }
        });
    }

    @Override
    protected NewFURenderer initFURenderer() {
        return new NewFURenderer.Builder(this)
                .maxFaces(1)
                .inputImageOrientation(mFrontCameraOrientation)
                .inputTextureType(1)
                .setOnFUDebugListener(this)
                .setOnTrackingStatusChangedListener(this)
                .build();
    }

    @Override
    public void onFpsChange(double fps, double renderTime) {
    }
}
