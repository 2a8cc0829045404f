// Stand-in for the app's customised RongCloud CallKit (vendor SDK, not served): told of every incoming call
// (besides the listener that presents it); set with RongCallKit.setVoIPReceiverListener.
package io.rong.callkit;

import io.rong.calllib.IRongReceivedCallListener;

public interface SNSVoIPReceiverListener extends IRongReceivedCallListener {
}
