/*
 * Keeps one reader per sensor source, reachable by name, that listens to Android sensors and
 * records timestamped readings under a caller-given mark. start and stop share a reference count,
 * so the listener is registered on the first start and removed on the last stop. Events update the
 * reader's latest values, and recordSample later copies them on handler key 5. The gyro reader
 * instead combines accelerometer and magnetometer data into orientation angles.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import app.config.AppUtils;
import app.log2.CommonStrings;
import app.scheduler.HandlerScheduler;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SensorCollector {
    public SensorManager sensorManager;
    public Map<String, SensorProvider> readers;

    /**
     * Map keys match each reader's getName, so getReader("light") returns the light reader.
     * sensorManager stays null without an app context; every start and stop then returns at once
     * and getSensors returns an empty list.
     */
    private SensorCollector() {
        this.sensorManager = null;
        this.readers = new HashMap<>();
        readers.put("gyro", new GyroSensor());
        readers.put("light", new LightSensor());
        readers.put("gravity", new GravitySensor());
        if (AppUtils.appContext != null) {
            this.sensorManager = (SensorManager) AppUtils.appContext.getSystemService("sensor");
        }

    }

    public static class SensorCollectorHolder {
        public static final SensorCollector instance = new SensorCollector();
    }

    /**
     * Returns null for a null, empty or unregistered name.
     */
    public SensorProvider getReader(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return this.readers.get(name);
    }

    public interface SensorProvider {
        String getName();
    }

    public abstract class SensorReader implements SensorProvider {
        public String name;
        /**
         * Maps each mark point to readings keyed by System.currentTimeMillis(). Two readings in
         * the same millisecond share a key, and the later one wins.
         */
        public Map<String, Map<Long, Object>> samples;
        /**
         * recordSample stops rescheduling once the mark's map holds at least this many entries;
         * with 1, each call takes a single reading.
         */
        public int maxSamples;
        /**
         * Used both as the sensor delay (times 1000, in microseconds) and as the millisecond gap
         * between samples in recordSample.
         */
        public int samplingPeriod;
        /**
         * Counts start calls that succeeded and have no matching stop yet; the listener stays
         * registered only while this is positive.
         */
        public int refCount;
        /**
         * Volatile, so values written by the sensor callback are visible to readValue on the
         * handler thread.
         */
        public volatile float[] latest;

        public abstract List<Sensor> getSensors();

        public abstract SensorEventListener getListener();

        private SensorReader() {
            // getName is called here before subclass fields are set. That works only because each
            // subclass returns a constant, giving names such as "Sensor_light".
            this.name = CommonStrings.newBuilder("Sensor_").append(getName()).toString();
            this.samples = new ConcurrentHashMap<>();
            this.maxSamples = 1;
            this.samplingPeriod = 3;
            this.refCount = 0;
            this.latest = null;
        }

        public synchronized void start() {
            try {
                if (SensorCollector.this.sensorManager == null) {
                    return;
                }
                // Only the first start registers; later ones just raise the count. If any sensor
                // fails to register, the listener is removed from all of them and the count stays
                // unchanged, so the next start tries again.
                if (this.refCount == 0) {
                    List<Sensor> sensors = getSensors();
                    if (sensors == null || sensors.size() == 0) {
                        return;
                    }
                    // Delay in microseconds, falling back to SENSOR_DELAY_NORMAL (3)
                    int period = 3;
                    // Example: samplingPeriod 3 gives 3 * 1000 = 3000 microseconds. A value of 200
                    // or more gives at least 200000 and falls back to 3.
                    if (this.samplingPeriod * 1000 < 200000) {
                        period = this.samplingPeriod * 1000;
                    }
                    for (Sensor sensor : sensors) {
                        if (!SensorCollector.this.sensorManager.registerListener(getListener(), sensor, period)) {
                            SensorCollector.this.sensorManager.unregisterListener(getListener());
                            return;
                        }
                    }
                }
                this.refCount++;
            } catch (Exception e) {
            }
        }

        public synchronized void stop() {
            try {
                if (SensorCollector.this.sensorManager == null) {
                    return;
                }
                // Each call must pair with a successful start; the listener is dropped when the
                // count returns to zero.
                this.refCount -= 1;
                if (this.refCount == 0) {
                    SensorCollector.this.sensorManager.unregisterListener(getListener());
                }
            } catch (Exception e) {
            }
        }

        public void onSensorEvent(SensorEvent event) {
            if (event != null && event.values != null && event.values.length != 0) {
                // Stored as a copy, so the kept reading does not depend on the event's array.
                this.latest = Arrays.copyOf(event.values, event.values.length);
            }
        }

        /**
         * Posts a sampler to handler key 5 after samplingPeriod milliseconds. Each run stores one
         * reading under markPoint and reposts itself with the same delay until the mark holds
         * maxSamples entries.
         */
        public void recordSample(final String markPoint) {
            HandlerScheduler.getInstance().postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    Object sensorValue = SensorReader.this.readValue();
                    Map<Long, Object> markPoints = SensorReader.this.samples.get(markPoint);
                    if (markPoints == null) {
                        markPoints = new ConcurrentHashMap<>();
                        SensorReader.this.samples.put(markPoint, markPoints);
                    }
                    markPoints.put(System.currentTimeMillis(), sensorValue);
                    if (markPoints.size() < SensorReader.this.maxSamples) {
                        HandlerScheduler.getInstance().postDelayedTask(this, 5, SensorReader.this.samplingPeriod, false);
                    }
                }
            }, 5, this.samplingPeriod, false);
        }

        /**
         * Returns a copy, so callers cannot change latest. {-1,-1,-1} means no usable reading has
         * arrived yet.
         */
        public Object readValue() {
            if (this.latest == null) {
                return new float[]{-1.0f, -1.0f, -1.0f};
            }
            return Arrays.copyOf(this.latest, this.latest.length);
        }
    }

    /**
     * Reads the default sensor of type 5. Its listener ignores events of any other type and stores
     * values through onSensorEvent.
     */
    public class LightSensor extends SensorReader {
        public SensorEventListener listener;

        @Override
        public List<Sensor> getSensors() {
            if (SensorCollector.this.sensorManager == null) {
                return Collections.emptyList();
            }
            return Collections.singletonList(SensorCollector.this.sensorManager.getDefaultSensor(5));
        }

        private LightSensor() {
            super();
            this.listener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    try {
                        if (event.values != null && event.values.length != 0) {
                            if (event.sensor.getType() == 5) {
                                LightSensor.this.onSensorEvent(event);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };
        }

        @Override
        public String getName() {
            return "light";
        }

        @Override
        public SensorEventListener getListener() {
            return this.listener;
        }
    }

    /**
     * Listens to sensor types 1 and 2 and keeps the newest values of each separately. Its reading
     * is an orientation derived from both rather than a raw event.
     */
    public class GyroSensor extends SensorReader {
        public volatile float[] accelerometer;
        public volatile float[] magnetometer;
        public SensorEventListener listener;

        @Override
        public List<Sensor> getSensors() {
            if (SensorCollector.this.sensorManager == null) {
                return Collections.emptyList();
            }
            return Arrays.asList(new Sensor[]{SensorCollector.this.sensorManager.getDefaultSensor(1), SensorCollector.this.sensorManager.getDefaultSensor(2)});
        }

        private GyroSensor() {
            super();
            this.accelerometer = null;
            this.magnetometer = null;
            this.listener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    try {
                        if (event.values != null && event.values.length != 0) {
                            if (event.sensor.getType() == 2) {
                                GyroSensor.this.magnetometer = Arrays.copyOf(event.values, event.values.length);
                            }
                            if (event.sensor.getType() == 1) {
                                GyroSensor.this.accelerometer = Arrays.copyOf(event.values, event.values.length);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };
        }

        @Override
        public String getName() {
            return "gyro";
        }

        @Override
        public SensorEventListener getListener() {
            return this.listener;
        }

        /**
         * Each call consumes the stored pair by clearing both fields, so a second call before
         * fresh events of both types returns {-1,-1,-1}. Angles come out of getOrientation in
         * radians and are converted to degrees; an azimuth of π/2 becomes 90.
         */
        @Override
        public Object readValue() {
            if (this.accelerometer == null || this.magnetometer == null) {
                return new float[]{-1.0f, -1.0f, -1.0f};
            }
            float[] orientationValues = new float[3];
            float[] rotationMatrix = new float[9];
            float[] accCopy = Arrays.copyOf(this.accelerometer, this.accelerometer.length);
            float[] magCopy = Arrays.copyOf(this.magnetometer, this.magnetometer.length);
            this.accelerometer = null;
            this.magnetometer = null;
            SensorManager.getRotationMatrix(rotationMatrix, null, accCopy, magCopy);
            SensorManager.getOrientation(rotationMatrix, orientationValues);
            float azimuth = (float) Math.toDegrees(orientationValues[0]);
            float pitch = (float) Math.toDegrees(orientationValues[1]);
            float roll = (float) Math.toDegrees(orientationValues[2]);
            return new float[]{azimuth, pitch, roll};
        }
    }

    /**
     * Same pattern as the light reader, for sensor type 9.
     */
    public class GravitySensor extends SensorReader {
        public SensorEventListener listener;

        @Override
        public List<Sensor> getSensors() {
            if (SensorCollector.this.sensorManager == null) {
                return Collections.emptyList();
            }
            return Collections.singletonList(SensorCollector.this.sensorManager.getDefaultSensor(9));
        }

        private GravitySensor() {
            super();
            this.listener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    try {
                        if (event.values != null && event.values.length != 0) {
                            if (event.sensor.getType() == 9) {
                                GravitySensor.this.onSensorEvent(event);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };
        }

        @Override
        public String getName() {
            return "gravity";
        }

        @Override
        public SensorEventListener getListener() {
            return this.listener;
        }
    }
}
