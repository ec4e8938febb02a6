/*
 * Listens to the accelerometer from construction until destroyInstance unregisters it, and turns
 * each reading into screen-relative gravity components using the current display rotation.
 * createInstance must run with a context before getInstance returns anything but null. Readers
 * then poll getGX and getGY, which stay 0 until the first sensor event.
 */
package eu.syvonix.util.gravity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Accelerometer sensor handler.
 */
public class GravityRecorder implements SensorEventListener {

	private static GravityRecorder instance = null;

	private SensorManager sensorManager;
	private Display display;
	private Sensor gSensor;
	/**
	 * Gravity values.
	 */
	private float gX;
	private float gY;

	private GravityRecorder(Context context) {
		display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// Start listening sensor
		gSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, gSensor,
				SensorManager.SENSOR_DELAY_UI);
	}

	public static void createInstance(Context context) {
		instance = new GravityRecorder(context);
	}

	public static void destroyInstance() {
		if (instance != null) {
			// Stop listening to the sensor
			instance.sensorManager.unregisterListener(instance);
			instance = null;
		}
	}

	public static GravityRecorder getInstance() {
		return instance;
	}

	public float getGX() {
		return gX;
	}

	public float getGY() {
		return gY;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent evt) {
		if (evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Both components are written together under the instance lock.
			synchronized (this) {
				// Sensor axes are fixed to the device, so each reading is turned to match the
				// screen; at ROTATION_90, a reading of x=0, y=9.8 becomes gX=9.8, gY=0.
				switch (display.getRotation()) {
					case Surface.ROTATION_0:
						// At ROTATION_0 only x is negated, so a reading of x=9.8 gives gX=-9.8.
						gX = -evt.values[0];
						gY = evt.values[1];
						break;
					case Surface.ROTATION_90:
						gX = evt.values[1];
						gY = evt.values[0];
						break;
					case Surface.ROTATION_180:
						gX = evt.values[0];
						gY = -evt.values[1];
						break;
					case Surface.ROTATION_270:
						gX = -evt.values[1];
						gY = -evt.values[0];
				}
			}
		}
	}
}
