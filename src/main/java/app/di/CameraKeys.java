/*
 * Exposes the camera2 sensor sensitivity range key through dispatch, which returns it only for
 * remainder 1 and null otherwise.
 */
package app.di;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraKeys {
    public static Object dispatch(int selector, Object... args) {
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 1:
                return CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE;
            default:
                return null;
        }
    }

    /**
     * A null from dispatch passes through the cast unchanged to the caller.
     */
    public static CameraCharacteristics.Key getSensitivityRangeKey() {
        return (CameraCharacteristics.Key) dispatch(219331);
    }
}
