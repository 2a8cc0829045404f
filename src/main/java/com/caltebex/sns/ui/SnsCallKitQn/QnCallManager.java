/*
 * Holds one shared Qiniu RTC client and the GlobalQNClientEventListener it was created with.
 * init(listener) initialises the SDK and creates the client. startCall instead creates a fresh
 * client, requests a room token with an empty user id and joins asynchronously.
 * setConnectionStateListener forwards to the stored global listener, so it only works after init
 * or startCall has been given a GlobalQNClientEventListener.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import android.content.Context;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNRTC;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNRTCEventListener;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class QnCallManager {
    private static String TAG = "SNS---" + QnCallManager.class.getSimpleName();
    //Rtc客户端
    private QNRTCClient mClient;
    //Rtc客户端事件监听器
    private GlobalQNClientEventListener mQnClientEventListener;
    private Context mContext;
    /**
     * Lazily created singleton; the context from the first getInstance call is kept for every SDK
     * init.
     */
    private static QnCallManager instance;

    private QnCallManager(Context context) {
        mContext = context;
    }

    public static QnCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new QnCallManager(context);
        }
        return instance;
    }

    /**
     * 初始化Rtc客户端
     */
    public void init() {
        // Initialises the SDK only; no client is created, so getClient returns whatever it
        // returned before.
        QNRTC.init(mContext, new QNRTCEventListener() {
            /**
             * 当前使用的音频设备发生变化时的回调
             */
            @Override
            public void onAudioRouteChanged(QNAudioDevice audioDevice) {

            }
        });
    }

    /**
     * Runs the same SDK initialisation, then creates a client, and each call replaces any previous
     * one.
     */
    public void init(QNClientEventListener qnClientEventListener) {
        QNRTC.init(mContext, new QNRTCEventListener() {
            /**
             * 当前使用的音频设备发生变化时的回调
             */
            @Override
            public void onAudioRouteChanged(QNAudioDevice audioDevice) {

            }
        });
        //创建的Rtc客户端
        mClient = QNRTC.createClient(qnClientEventListener);
        // Other listener types still get a client but are not stored, so an earlier global
        // listener stays the target of setConnectionStateListener.
        if (qnClientEventListener instanceof GlobalQNClientEventListener) {
            mQnClientEventListener = (GlobalQNClientEventListener) qnClientEventListener;
        }
    }

    public QNRTCClient getClient() {
        return mClient;
    }

    public void setConnectionStateListener(GlobalQNClientEventListener.ConnectionStateListener connectionStateListener) {
        // Has no effect when no global listener has been stored.
        if (mQnClientEventListener != null) {
            mQnClientEventListener.setConnectionStateListener(connectionStateListener);
        }
    }

    /**
     * Creates and stores a new client without calling QNRTC.init, and returns it before the token
     * request has finished.
     */
    public QNRTCClient startCall(QNClientEventListener qnClientEventListener) {
        //创建的Rtc客户端
        mClient = QNRTC.createClient(qnClientEventListener);
        if (qnClientEventListener instanceof GlobalQNClientEventListener) {
            mQnClientEventListener = (GlobalQNClientEventListener) qnClientEventListener;
        }

        KLog.i(TAG, "this.mClient =? null-->" + (mClient == null));


        Call call = SnsRepository.getInstance().getQnCallService().create_room_token("com.banniliao", "", 1);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(TAG, data);

                KLog.i(TAG, mClient);

                // Reads the mClient field when the callback runs, so a later init or startCall
                // that replaced it changes which client joins.
                mClient.join("" + data);

            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "errCode:" + errCode + ",message:" + message);

            }
        });

        // The returned client has not joined yet; joining happens in the asynchronous callback
        // above.
        return mClient;

    }


}
