/*
 * Previews one cached ID card photo and lets the user confirm or retake it. The "intType" extra
 * picks the file, back.jpeg for 0 and positive.jpeg for any other value. Confirming posts an
 * IdCardResuleEvent with the same type, the event IdCardAuthenticationActivity subscribes to, and
 * closes. Retaking starts IdCardCameraActivity and closes this screen.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.event.IdCardResuleEvent;
import com.caltebex.sns.ui.BaseActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CardPreviewActivity extends BaseActivity {

    @BindView(R.id.iv_picture_preview)
    ImageView ivPicturePreview;

    /**
     * Holds only the cache directory until onCreate appends the file name, so the full path exists
     * only after onCreate.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/CardCache";

    private int intType;//0:反面   其他：正面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_preview);

        ButterKnife.bind(this);
        isNotTitle(true);

        //获取前一个页面传过来的数据
        intType = this.getIntent().getIntExtra("intType", 0);
        if (intType == 0) {
            // For example, intType 0 gives ".../XinPan/CardCache/back.jpeg", while 1 or any other
            // nonzero value takes the else branch and gives positive.jpeg.
            path += "/back.jpeg";
        } else {
            path += "/positive.jpeg";
        }
        this.ivPicturePreview.setImageURI(Uri.fromFile(new File(this.path)));

    }

    @OnClick({R.id.iv_commit, R.id.iv_swat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_commit:
                // Carries intType so the receiver can tell which side the cached file belongs to.
                EventBus.getDefault().post(new IdCardResuleEvent(intType));
                finish();
                break;
            case R.id.iv_swat:
                // The new camera screen is started before this one finishes, so the user lands on
                // the camera and not on the screen beneath.
                startActivity(new Intent(this, IdCardCameraActivity.class));
                finish();
                break;
        }

    }
}
