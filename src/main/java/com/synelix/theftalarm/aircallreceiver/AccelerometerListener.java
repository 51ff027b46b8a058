/*
 * Callbacks for accelerometer readings and detected shakes; Gestur_list implements them.
 */
package com.synelix.theftalarm.aircallreceiver;

public interface AccelerometerListener {

	public void onAccelerationChanged(float x, float y, float z);
	
	public void onShake(float force);
	
}
