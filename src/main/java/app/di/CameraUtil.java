/*
 * Fetches CameraCharacteristics for a camera id through dispatch, which calls CameraManager only
 * for remainder 1 and returns null otherwise; any throwable from that call propagates unchanged.
 */
package app.di;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public final class CameraUtil {

    public static CameraCharacteristics getCameraCharacteristics2(CameraManager m, String id) {
        return (CameraCharacteristics) dispatch(153532, m, id);
    }

    public static Object dispatch(int selector, Object... args) {
        try {
            switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
                case 1:
                    return ((CameraManager) args[0]).getCameraCharacteristics((String) args[1]);
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw here satisfies the compiler's flow check.
            throw rethrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object is thrown as is.
        throw (T) thrown;
    }
}
