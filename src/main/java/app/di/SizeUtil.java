/*
 * Reads a Size width through dispatch for remainder 1; a null result fails when unboxed to int.
 */
package app.di;

import android.util.Size;

public final class SizeUtil {

    public static int getWidth2(Size s) {
        return (int) dispatch(143784, s);
    }

    public static Object dispatch(int selector, Object... args) {
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 1:
                return ((Size) args[0]).getWidth();
            default:
                return null;
        }
    }
}
