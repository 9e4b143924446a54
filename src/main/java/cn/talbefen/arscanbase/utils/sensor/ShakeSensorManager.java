/*
 * Listens to the gyroscope between openShakeSensor and closeShakeSensor and calls the listener
 * only when the moving/still state flips. The state starts as still. On a device without a
 * gyroscope nothing is registered, so the listener is never called.
 */
package cn.talbefen.arscanbase.utils.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the gyroscope and tells its listener when the phone starts moving (a turn rate above
 * SHAKE_THRESHOLD rad/s on any axis) and when it is still again.
 */
public class ShakeSensorManager implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 0.3f;

    private ShakeListener mShakeListener;
    private boolean mHasShake;

    public void setShakeListener(ShakeListener shakeListener) {
        mShakeListener = shakeListener;
    }

    public void openShakeSensor(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return;
        }
        Sensor gyroscope = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null) {
            manager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void closeShakeSensor(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean hasShake = false;
        // Only the first three values, the turn rates about x, y and z, are checked, and one axis
        // over the threshold is enough. For example, (0.1, -0.5, 0.0) counts as moving because
        // |-0.5| > 0.3.
        for (int i = 0; i < Math.min(3, event.values.length); i++) {
            if (Math.abs(event.values[i]) > SHAKE_THRESHOLD) {
                hasShake = true;
            }
        }
        // Events that leave the state as it was are dropped. A following event of (0.1, 0.2, 0.1)
        // flips the state back to still and reports false.
        if (hasShake != mHasShake) {
            mHasShake = hasShake;
            if (mShakeListener != null) {
                mShakeListener.onShakeChange(hasShake);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
