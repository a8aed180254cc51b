/*
 * Fetches high-speed video FPS ranges from a stream configuration map through dispatch, which
 * calls it only for remainder 1 and returns null otherwise.
 */
package app.di;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;

public final class StreamFpsUtil {

    public static Range[] getHighSpeedFpsRanges(StreamConfigurationMap c) {
        return (Range[]) dispatch(190087, c);
    }

    public static Object dispatch(int selector, Object... args) {
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 1:
                return ((StreamConfigurationMap) args[0]).getHighSpeedVideoFpsRanges();
            default:
                return null;
        }
    }
}
