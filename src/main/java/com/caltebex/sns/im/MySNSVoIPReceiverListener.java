/*
 * Handles incoming-call callbacks from the call kit: both a received call and a permission check
 * go to callIn. callIn reports the call to the server through the repository's call service, then
 * records it in the local call log. Nothing here stops one session being reported once for each
 * callback.
 */
package com.caltebex.sns.im;

import android.app.Activity;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ApiBean;

import io.rong.callkit.SNSVoIPReceiverListener;
import io.rong.calllib.RongCallSession;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class MySNSVoIPReceiverListener implements SNSVoIPReceiverListener {
    public static String TAG = "SNS---MySNSVoIPReceiverListener";
    Activity activity;

    public MySNSVoIPReceiverListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedCall(RongCallSession callSession) {
        KLog.i(TAG, "onReceivedCall" + callSession.getCallId());
        callIn(callSession);
    }


    @Override
    public void onCheckPermission(RongCallSession callSession) {
        KLog.i(TAG, "onCheckPermission" + callSession.getCallId());
        callIn(callSession);
    }

    private void callIn(RongCallSession callSession) {
                // Sends the call id, the target id and the media type's int value; execute then
                // runs the request through the repository.
                Call<ApiBean<Object>> call = SnsRepository.getInstance().getCallService().callIn(
                        callSession.getCallId(),
                        callSession.getTargetId(),
                        callSession.getMediaType().getValue());
                SnsRepository.getInstance().execute(call);
        // The local record uses the same three values and is written right after the server
        // request is handed off.
        SnsRepository.getInstance().getDbCallLogService().newCallIn(callSession.getCallId(), callSession.getTargetId(), callSession.getMediaType().getValue());
    }
}
