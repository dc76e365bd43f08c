// Stand-in for AndEngine's IOrientationListener: told of orientation sensor changes.
package org.andengine.input.sensor.orientation;

public interface IOrientationListener {

    void onOrientationChanged(OrientationData pOrientationData);

    void onOrientationAccuracyChanged(OrientationData pOrientationData);
}
