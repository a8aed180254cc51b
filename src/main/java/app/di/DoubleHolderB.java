/*
 * One mutable static double, zero until a caller assigns it.
 */
package app.di;

public class DoubleHolderB {
    public static double value;
}
