// Stand-in for com.hihonor.push.sdk.HonorPushDataMsg (Honor push SDK, not served): a pushed data message.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
