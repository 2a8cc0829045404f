/*
 * A full-screen capture screen for an ID card. It reads intType from the launching intent, and
 * when the shutter view is tapped it passes that type to the camera view and takes a picture.
 * After a fixed 600 ms delay it opens CardPreviewActivity with the same intType and closes itself,
 * so the preview screen is the next step in the flow.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.CameraSurfaceView;
import com.caltebex.sns.ui.task.View.CameraTopRectView;

public class IdCardCameraActivity extends BaseActivity {
    @BindView(R.id.cameraSurfaceView)
    CameraSurfaceView cameraSurfaceView;
    @BindView(R.id.iv_take_pic)
    ImageView ivTakePic;

    @BindView(R.id.rectOnCamera)
    CameraTopRectView rectOnCamera;
    /**
     * Defaults to 0 when the launching intent carries no intType extra.
     */
    private int intType = 0;


    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/CardCache";
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_camera);
        ButterKnife.bind(this);
        isNotTitle(true);
        intType = getIntent().getIntExtra("intType", 0);

    }

    @OnClick(R.id.iv_take_pic)
    public void onViewClicked(View view) {
        // Only iv_take_pic is bound to this handler; handler is set once a capture has started.
        if (view.getId() == R.id.iv_take_pic && handler == null) {
            //拍照
            cameraSurfaceView.pictureType(intType);
            cameraSurfaceView.takePicture();
            handler = new Handler();
            // The switch to the preview is timed by a fixed delay rather than by a
            // capture-complete callback. finish() runs in the same step, so the user cannot return
            // here with the back button.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(IdCardCameraActivity.this, CardPreviewActivity.class);
                    intent.putExtra("intType", intType);
                    startActivity(intent);
                    finish();
                }
            }, 600);
        }
    }
}
