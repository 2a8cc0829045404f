/*
 * Shows a ClipCamera preview and, through two View click handlers, either has the camera save a
 * photo under the XinPan folder of external storage or closes the screen.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.utils.idCardCammer.ClipCamera;

public class CardCammerActivity extends BaseActivity {

    @BindView(R.id.surface_view)
    ClipCamera surfaceView;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Never assigned after it is set here, so Shooting always picks idCard.jpg and passes true to
     * takePicture.
     */
    private boolean isIdCardBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_cammer);
        ButterKnife.bind(this);

        isNotTitle(true);
    }

    public void Shooting(View view) {
        String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/idCard2.jpg";
        // Overrides the idCard2.jpg default set just above whenever the flag is true.
        if (isIdCardBack)
            photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/idCard.jpg";
        //拍摄照片
        this.surfaceView.takePicture(photoPath, isIdCardBack);
    }

    public void Cancel(View view) {
        // Closes the screen without saving anything.
        finish();
    }
}
