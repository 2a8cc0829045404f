// Stand-in for RongCloud CallKit (vendor SDK, not served): the proximity (phone at the ear) detector of the call
// screen. The app only declares a field of this type; the sensor is a device.
package io.rong.callkit;

public class PickupDetector {
}
