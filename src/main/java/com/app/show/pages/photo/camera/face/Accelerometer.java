package com.app.show.pages.photo.camera.face;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tracks how the device is held, from the accelerometer, for face detection: direction is the
 * clockwise turn of the device (0, 90, 180 or 270 degrees) while started.
 */
public class Accelerometer {
    public static CLOCKWISE_ANGLE direction = CLOCKWISE_ANGLE.Deg0;

    private final SensorManager sensorManager;
    private boolean running;

    /** A turn of the device; getValue() gives 0 to 3 quarter turns. */
    public enum CLOCKWISE_ANGLE {
        Deg0(0), Deg90(1), Deg180(2), Deg270(3);

        private final int value;

        CLOCKWISE_ANGLE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    direction = x > 0 ? CLOCKWISE_ANGLE.Deg0 : CLOCKWISE_ANGLE.Deg180;
                } else {
                    direction = y > 0 ? CLOCKWISE_ANGLE.Deg90 : CLOCKWISE_ANGLE.Deg270;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (running || sensorManager == null) {
            return;
        }
        running = true;
        direction = CLOCKWISE_ANGLE.Deg90;
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (running) {
            running = false;
            sensorManager.unregisterListener(listener);
        }
    }
}
