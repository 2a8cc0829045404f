// Stand-in for RongCloud CallLib (vendor SDK, not served): told of an incoming call invitation.
package io.rong.calllib;

public interface IRongReceivedCallListener {
    /** An invitation arrived and this device may use the microphone (and camera for video). */
    void onReceivedCall(RongCallSession callSession);

    /** An invitation arrived but a call permission is missing: the app asks for it, then calls
     * RongCallClient.onPermissionGranted() or onPermissionDenied(). */
    void onCheckPermission(RongCallSession callSession);
}
