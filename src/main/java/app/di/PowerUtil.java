/*
 * Reports whether the device is interactive through dispatch, which calls PowerManager only for
 * remainder 1; a null result fails when unboxed.
 */
package app.di;

import android.os.PowerManager;

public final class PowerUtil {

    public static boolean isInteractive2(PowerManager pm) {
        return (boolean) dispatch(34119, pm);
    }

    public static Object dispatch(int selector, Object... args) {
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 1:
                return ((PowerManager) args[0]).isInteractive();
            default:
                return null;
        }
    }
}
