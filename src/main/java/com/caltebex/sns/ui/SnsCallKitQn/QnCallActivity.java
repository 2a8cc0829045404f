/*
 * Shows a call screen with local and remote surface views, previews the camera and, for an
 * outgoing call, fetches a room token and joins the room with it. It takes the shared RTC client
 * from QnCallManager and registers a connection listener before any join. When
 * GlobalQNClientEventListener then reports CONNECTED, the local track is published, and a
 * successful publish sends a broadcast. Camera capture follows onResume and onPause, and onDestroy
 * leaves the room and destroys the camera track.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNPublishResultCallback;
import com.qiniu.droid.rtc.QNRTC;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNSurfaceView;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class QnCallActivity extends AppCompatActivity {
    private final String TAG = "SNS--" + QnCallActivity.class.getSimpleName();

    @BindView(R.id.local_surface_view)
    QNSurfaceView localSurfaceView;
    @BindView(R.id.remote_surface_view)
    QNSurfaceView remoteSurfaceView;


    /**
     * Camera track created in onCreate; if creation returns null, there is no preview, no capture
     * and no join.
     */
    QNCameraVideoTrack mCameraVideoTrack;
    QNMicrophoneAudioTrack mMicrophoneAudioTrack;

    QNMicrophoneAudioTrack mQNMicrophoneAudioTrack;

    //Rtc客户端
    QNRTCClient mClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qn_call);
        ButterKnife.bind(this);

        QnCallManager qnCallManager = QnCallManager.getInstance(this);
        // This is whatever client QnCallManager last created in init(listener) or startCall, and
        // it is null if neither has run.
        mClient = qnCallManager.getClient();
        // Registered before join, so the callback is in place when the connection completes; it
        // only takes effect if the manager has stored a GlobalQNClientEventListener.
        qnCallManager.setConnectionStateListener(new GlobalQNClientEventListener.ConnectionStateListener() {
            @Override
            public void connected() {
                QNLocalTrack[] tracks;
                // Publishes the camera track if one was created, otherwise the microphone track
                // field.
                if (mCameraVideoTrack != null) {
                    tracks = new QNLocalTrack[]{mCameraVideoTrack};
                } else {
                    tracks = new QNLocalTrack[]{mQNMicrophoneAudioTrack};
                }
                mClient.publish(new QNPublishResultCallback() {
                    @Override
                    public void onPublished() {
                        KLog.i(TAG, "呼叫中，请等待...");

                        //发送广播
                        Intent intent = new Intent();
                        intent.setAction("com.example.broadcast.MY_NOTIFICATION");
                        intent.putExtra("data", "Notice me senpai!");
                        // After a successful publish, broadcasts an intent with the fixed action
                        // and a "data" extra to any registered receiver.
                        sendBroadcast(intent);
                        KLog.i(TAG, "发送广播成功...");
                    }

                    @Override
                    public void onError(int code, String message) {
                        KLog.i(TAG, "呼叫失败，code" + code + ",message:" + message);
                    }


                }, tracks);


            }
        });

        // Created before join is requested, so mCameraVideoTrack is already set when the connected
        // callback reads it.
        mCameraVideoTrack = QNRTC.createCameraVideoTrack(new QNCameraVideoTrackConfig("camera"));
        if (mCameraVideoTrack != null) {
            //预览设置
            mCameraVideoTrack.play(localSurfaceView);
            // Only a "type" extra equal to "call" leads to a token request and a join; a missing
            // or different value just shows the preview, and the constant-first equals avoids a
            // null check.
            if ("call".equals(getIntent().getStringExtra("type"))) {
                KLog.i(TAG, mClient.getConnectionState() + "=?" + QNConnectionState.CONNECTED);
                String userId = SnsRepository.getInstance().getUserId();
                // Requests a room token for the current user id; the response is handled
                // asynchronously in the callback below.
                Call call = SnsRepository.getInstance().getQnCallService().create_room_token("com.banniliao", userId, 1);
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        KLog.i(TAG, data);
                        // Concatenating with "" turns the response object into the token string; a
                        // null response would become "null".
                        mClient.join("" + data);
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        KLog.i(TAG, "errCode:" + errCode + ",message:" + message);
                    }
                });
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Capture runs only while the activity is in the foreground and stops again in onPause.
        if (mCameraVideoTrack != null)
            mCameraVideoTrack.startCapture();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraVideoTrack != null)
            mCameraVideoTrack.stopCapture();
    }

    @Override
    protected void onDestroy() {
        // Leaves the room and frees the camera before super.onDestroy; the client object itself
        // stays held by QnCallManager.
        if (mClient != null) {
            mClient.leave();
        }
        if (mCameraVideoTrack != null) {
            mCameraVideoTrack.destroy();
        }

        super.onDestroy();
    }
}
