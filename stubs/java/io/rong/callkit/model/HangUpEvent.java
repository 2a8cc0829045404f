// Stand-in for the app's customised RongCloud CallKit (vendor SDK, not served): posted (sticky, on the app's
// org.greenrobot EventBus) when the caller ends an incoming call before it was answered.
package io.rong.callkit.model;

public class HangUpEvent {
}
