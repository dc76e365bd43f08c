// Stand-in for AndEngine's OrientationData: the device orientation an IOrientationListener is
// given; this engine reads no sensors, so none is ever made.
package org.andengine.input.sensor.orientation;

public class OrientationData {
}
