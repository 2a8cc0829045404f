// Stand-in for RongCloud CallKit (vendor SDK, not served): starts 1:1 calls through the app's call screen.
// startSingleCall opens the activity declared for io.rong.intent.action.voip.SINGLEAUDIO / SINGLEVIDEO with the
// extras callAction=ACTION_OUTGOING_CALL, targetId and conversationType; the screen then places the call with
// RongCallClient.startCall.
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.rong.calllib.RongCallClient;

public class RongCallKit {
    private static final String TAG = "RongCallKit";
    private static SNSVoIPReceiverListener voIPReceiverListener;

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        RongCallClient.init(context);
        if (RongCallClient.getInstance().getCallSession() != null) {
            Log.w(TAG, "a call is going on: no new call to " + targetId);
            return;
        }
        Intent intent = new Intent(mediaType == CallMediaType.CALL_MEDIA_TYPE_AUDIO
                ? "io.rong.intent.action.voip.SINGLEAUDIO" : "io.rong.intent.action.voip.SINGLEVIDEO");
        intent.putExtra("conversationType", "private");
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /** The listener told of every incoming call (in addition to the one that presents it); null removes it. */
    public static void setVoIPReceiverListener(SNSVoIPReceiverListener listener) {
        RongCallClient.removeReceivedCallListener(voIPReceiverListener);
        voIPReceiverListener = listener;
        RongCallClient.addReceivedCallListener(listener);
    }
}
