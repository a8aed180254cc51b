/*
 * Checks a network transport type through dispatch, which calls hasTransport only for remainder 1;
 * unboxing a null result throws NullPointerException.
 */
package app.di;

import android.net.NetworkCapabilities;

public final class NetworkUtil {

    public static boolean hasTransport2(NetworkCapabilities c, int t) {
        return (boolean) dispatch(19497, c, t);
    }

    public static Object dispatch(int selector, Object... args) {
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 1:
                return ((NetworkCapabilities) args[0]).hasTransport((Integer) args[1]);
            default:
                return null;
        }
    }
}
