/*
 * Runs a selfie verification screen. Photograph opens CameraActivity while the label shows its
 * start text; otherwise it moves to UnderReviewActivity and closes this screen. AgainPhotograph
 * takes a picture with the system camera. onActivityResult then shows the thumbnail, reveals
 * bt_sign_out and changes the label, so the next Photograph tap goes to review.
 */
package com.caltebex.sns.ui.init;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PersonAuthenticationActivity extends BaseActivity {
    @BindView(R.id.tv_photograph)
    TextView tv_photograph;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.bt_sign_out)
    QMUIRoundButton bt_sign_out;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_authentication);
        ButterKnife.bind(this);
        initTitle("真人认证");
    }

    /**
     * Branches on the clicked TextView's current text, so the label set in onActivityResult
     * decides whether a tap opens the camera screen or review.
     */
    public void Photograph(View view){
        TextView textView = (TextView) view;
       String on_button = textView.getText().toString();
       if (on_button.equals("开始自拍")){
           Intent intent1 = new Intent(this,CameraActivity.class);
           startActivity(intent1);
       }
       else {
           Intent intent2 = new Intent(this, UnderReviewActivity.class);
           startActivity(intent2);
           finish();
       }
    }
    public  void AgainPhotograph(View view){
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent starts only if some app can handle it; otherwise the tap does
        // nothing.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches AgainPhotograph. With no output URI given, the camera returns a
        // small thumbnail bitmap in the data extra.
        super.onActivityResult(requestCode, resultCode, data);
        //获取到bitmap图片更新到imageview
        if (requestCode == 0 && resultCode == RESULT_OK){
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            iv_photo.setImageBitmap(imageBitmap);
            bt_sign_out.setVisibility(View.VISIBLE);
            tv_photograph.setText("上传头像");
        }
    }
}
