/*
 * One mutable static double, zero until a caller assigns it.
 */
package app.di;

public class DoubleHolderC {
    public static double value;
}
