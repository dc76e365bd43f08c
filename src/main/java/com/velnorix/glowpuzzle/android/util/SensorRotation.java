/*
 * Registers a listener for the orientation sensor at game rate, replacing any listener registered
 * before, and maps pitch and roll readings to a position code. onSensorChanged accepts at most one
 * reading per 500 ms and stores the code in orientation.
 */
package com.velnorix.glowpuzzle.android.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorRotation {
	
	
	public SensorRotation instance;
	private int orientation = 1;
	private boolean rightPosition = false;
	
	private SensorManager sensorManager;
	private long lastUpdateTime;
	
	private SensorEventListener sensorListener;
	
	private Activity activity;

	public SensorRotation(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		lastUpdateTime = 0;
	}
	
	public void register(Activity context, SensorEventListener sensorListener) {
		try {
			// Unregistering first keeps the old listener from receiving events alongside the new
			// one.
			if (this.sensorListener != null) sensorManager.unregisterListener(this.sensorListener);
			this.sensorListener = sensorListener;
			this.activity = context;
			sensorManager.registerListener(
					this.sensorListener, 
					sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_GAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void unregister() {
		sensorManager.unregisterListener(sensorListener);
	}
	
	// Maps the orientation sensor's pitch (y) and roll (z) to a position code, -1 if undetermined
	private int getCurrentOrientation(SensorEvent event) {
		float y = event.values[1];
		float z = event.values[2];
		// Roll is checked before pitch and the first matching range wins, so z = 80 with y = 70
		// gives 1. A reading exactly on a bound, such as z = 60, falls through to -1 because in
		// excludes both ends.
		if (in(z, 60, 100)) return 1;
		if (in(z, -20, 20) && y > 50) return 2;
		if (in(z, -20, 20) && y < -50) return 0;
		if (in(z, -100, -60)) return 3;
		return -1;
	}
	
	public boolean onSensorChanged(SensorEvent event) {
		// Events within 500 ms of the last accepted one are dropped without updating orientation.
		if (System.currentTimeMillis() - lastUpdateTime < 500) return false;
		lastUpdateTime = System.currentTimeMillis();
		
		boolean rotated = false;
		this.orientation = getCurrentOrientation(event);
		
		return rotated;
	}
	
	private boolean in(float z, int i, int j) {
		return z > i && z < j;
	}

}
